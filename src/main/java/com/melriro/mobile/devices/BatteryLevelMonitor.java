package com.melriro.mobile.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melriro.utility.log.Log;

/**
 * This class allows detection of a low Android device battery level.
 * The BatteryLevelListener allows subscribers to be notified of changes to the device battery level.
 * When a low battery broadcast is received and the level is below the threshold, the listener is
 * notified with false and a work is scheduled with WorkManager that runs once the device is charging;
 * the listener is then notified with true, meaning it is no longer low on battery.
 */
public class BatteryLevelMonitor {

    /**
     * Listeners are called on the main thread, from the receiver's onReceive, for both the
     * low-battery and the charging notification.
     */
    public interface BatteryLevelListener {
        /**
         * Called when the battery falls below the threshold level or when the device starts charging.
         * @param batteryGood is true when the battery level is ok or false otherwise
         */
        void onBatteryLevelChange(boolean batteryGood);
    }

    private static final String logTag = "BatteryLevelMonitor";
    /**
     * Action of the local broadcast the worker sends once charging starts. The class-name prefix
     * keeps it apart from other actions in the app.
     */
    private static final String okAction = BatteryLevelMonitor.class.getName() + "_OK";
    private BroadcastReceiver receiver;
    /**
     * A fraction of full charge, not a percent: 0.15 means 15%.
     */
    private float batteryThreshold = .15f;

    /**
     * Must stay public static with this constructor, because WorkManager creates the worker by
     * reflection.
     */
    public static class BatteryStatusWorker extends Worker {
        public BatteryStatusWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            // A local broadcast reaches only receivers in this process; here that is the receiver
            // registered for okAction.
            LocalBroadcastManager
                .getInstance(getApplicationContext())
                .sendBroadcast(new Intent(okAction));
            return Result.success();
        }
    }

    /**
     * @param context the Context to register.
     * @param listener the listener to notify, or null to stop monitoring.
     * @return this object to allow method chaining.
     */
    public BatteryLevelMonitor enableMonitor(@NonNull Context context, @Nullable BatteryLevelListener listener) {
        if (listener != null) {
            // Setup was requested
            if (receiver != null) {
                // Drop the earlier registrations so only the new listener is notified
                context.getApplicationContext().unregisterReceiver(receiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                receiver = null;
            }
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null && intent.getAction() != null) {
                            if (Intent.ACTION_BATTERY_LOW.matches(intent.getAction())) {
                                BatteryStatus status = BatteryStatus.getBatteryStatus(context);
                                Log.Debug(logTag, "Low battery broadcast received, actual level " +
                                        status.formatBatteryLevel());
                                // The system low-battery broadcast alone is not enough; the level
                                // must also be under this monitor's threshold. The comparison is
                                // strict, so exactly at the threshold counts as good, matching
                                // isBatteryGood.
                                if (status.level < batteryThreshold) {
                                    listener.onBatteryLevelChange(false);
                                    // Notify again once the device is charging
                                    OneTimeWorkRequest batteryStatusRequest = new OneTimeWorkRequest.Builder(BatteryStatusWorker.class)
                                            .setConstraints(new Constraints.Builder().setRequiresCharging(true).build())
                                            .build();
                                    // The request waits until the device is charging. Its worker
                                    // then sends okAction, which this same receiver turns into a
                                    // true notification.
                                    WorkManager.getInstance().enqueue(batteryStatusRequest);
                                }
                            } else if (okAction.matches(intent.getAction())) {
                                // The devices has reached acceptable battery level
                                listener.onBatteryLevelChange(true);
                            }
                        }
                    }
                };
            }
            // Register receiver on application level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Registered on the application context so it outlives the calling component;
                // unregistering must use that same context. API 33 added the overload taking an
                // export flag, and older levels use the two-argument form.
                context.getApplicationContext().registerReceiver(
                        receiver, new IntentFilter(Intent.ACTION_BATTERY_LOW), Context.RECEIVER_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
            }
            // For react to the background battery message work task
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(okAction));
        } else {
            // null listener means we should stop listen to battery level changes and clean
            if (receiver != null) {
                // Both registrations are removed. Clearing receiver makes the next enable call
                // build a new one.
                context.getApplicationContext().unregisterReceiver(receiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                receiver = null;
            }
        }
        return this;
    }

    /**
     * Returns true if battery level status is good or it is charging.
     * @param context the Context.
     * @return true if battery is good or charging, false otherwise.
     */
    public boolean isBatteryGood(@NonNull Context context) {
        BatteryStatus status = BatteryStatus.getBatteryStatus(context);
        // While charging, the battery counts as good whatever the level.
        return status.isCharging || status.level >= batteryThreshold;
    }

    /**
     * Sets the threshold for the low battery level, this value is in range 0.0 - 1.0
     * @param levelPercentage the threshold level.
     * @return this object to allow method chaining.
     */
    public BatteryLevelMonitor setBatteryThreshold(float levelPercentage) {
        // Not range checked. Above 1.0, every low-battery broadcast notifies false; below 0, none
        // does and isBatteryGood always returns true.
        this.batteryThreshold = levelPercentage;
        return this;
    }
}
