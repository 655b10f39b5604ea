/*
 * Process-wide entry point for trip detection: a lazily created singleton that wraps one
 * TripDetectionManager and forwards most calls to it with a log line. The constructor wires the
 * detection manager to callbacks that cancel NOTIFICATION_ID on success, log failures and record
 * trip exceptions through TripEventLog. startTripDetectionifAllowed checks readiness, battery,
 * snooze and permissions. It then either configures the recorder with account and device identity
 * and starts detecting, or wakes a detector that is already running. Two status helpers gather
 * these conditions into a log line or a JSON string.
 */
package com.melriro.telematics.tripdetection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.GTAResult;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.location.ImsLocationManager;
import com.melriro.mobile.trips.TripEventListener;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.permissions.PermissionsHelper;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.api.ddr.DdrConsentManager;
import com.melriro.telematics.preferences.DefaultPreferenceManager;
import com.melriro.telematics.snooze.SnoozeData;
import com.melriro.telematics.utils.NotificationHelper;
import com.melriro.utility.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TripManager {

    /**
     * The notification cancelled when detection reports success. It is public and not final, so
     * any code can read or change it.
     */
    public static int NOTIFICATION_ID = 87654321;
    private static final String TAG = "TripManager";
    /**
     * Set on the first getInstance call and never cleared here.
     */
    private static TripManager instance;

    @NonNull
    private final TripDetectionManager tripDetectionManager; // Detection manager.

    /**
     * Create a new instance of Class
     *
     * @param context Application context
     */
    @VisibleForTesting
    TripManager(Context context) {
        // Both callbacks capture this application context rather than the caller's context,
        // because they live as long as the detection manager.
        final Context appContext = context.getApplicationContext(); // avoid context leak.
        this.tripDetectionManager = new TripDetectionManager(appContext, new GTACallbacks() {

            @Override
            public void onFailure(GTAResult result) {
                // A permission denial is not logged as an error; any other code is logged. Neither
                // case throws or retries.
                if (result.resultCode != GTAResult.PERMISSION_DENIED) {
                    Log.e(TAG, "onFailure " + result.resultCode);
                }
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess, cancelNotification");
                NotificationHelper.cancelNotification(appContext, NOTIFICATION_ID);
            }

        }, new TripEventListener() {
            @Override
            public void onTripException(@NonNull Context context, @NonNull String message, @Nullable String detail) {
                Log.d(TAG, "onTripException, eventType:" + message + " reason:" + detail);
                // The detail may be null and is passed on unchanged.
                TripEventLog.logTripEvent(context, message,detail);
            }
        });
    }

    /**
     * Get an instance of the Class (singleton)
     *
     * @param context Application context
     * @return Trip manager instance
     */
    @NonNull
    public static synchronized TripManager getInstance(final Context context) {
        // The class-level lock ensures only one instance is built. The first caller's context is
        // used, and contexts passed later are ignored.
        if (instance == null) {
            instance = new TripManager(context);
        }
        return instance;
    }

    /**
     * Connect to all configured devices.
     *
     * @param context Application context
     */
    public void connectToDevice(@NonNull Context context) {
        Log.d(TAG, "connectToDevice");
        tripDetectionManager.connectToDevices(context);
    }

    /**
     * Enable device detection on supported devices.
     *
     * @param context Application context
     */
    public void enableDeviceDetection(@NonNull Context context) {
        tripDetectionManager.enableDeviceDetection(context);
    }

    /**
     * Get the total count of upload files
     *
     * @return the number of files in the upload directory
     */
    public int getNumberOfFilesForUpload() {
        return tripDetectionManager.getNumberOfFilesForUpload();
    }

    /**
     * Get internal trip detection manager.
     *
     * @return Trip detection manager instance.
     */
    @Deprecated
    public TripDetectionManager getTripDetectionManager() {
        return tripDetectionManager;
    }

    /**
     * Check battery status.
     *
     * @param context Application context.
     * @return True if battery state is good.
     */
    public boolean isBatteryGood(@NonNull Context context) {
        return tripDetectionManager.isBatteryGood(context);
    }

    /**
     * Is the detection routine doing its work to start a new trip.
     *
     * @return True if detecting trips.
     */
    public boolean isDetectingTrips() {
        return tripDetectionManager.isDetectingTrips();
    }

    /**
     * Checks is ready to recording at any moment.
     *
     * @param context Application context
     * @return True if ready to record, battery is good, we aren't snoozed, and we have all required permissions.
     */
    public boolean isTripDetectionAllowed(Context context) {
        final boolean isReadyToRecord = GrantingTicketManager.isReadyToRecord(context);
        final boolean isPrimaryDevice = Session.getIsPrimaryDevice(context);
        final boolean isMobileCollectionOn = AppConfig.getInstance(context).isMobileDataCollectionEnabled();
        final boolean isSnoozed = SnoozeData.getInstance(context).isSnoozeActive();
        final boolean hasAllRequired = PermissionsHelper.hasAllRequiredPermissions(context);

        // Collects every condition for a single log line, including some that do not affect the
        // result.
        StringBuilder detectionStatus = new StringBuilder();
        detectionStatus.append("isTripDetectionAllowed status:\n")
            .append("\tBatteryState ").append(tripDetectionManager.isBatteryGood(context))
            .append("\tisReadyToRecord ").append(isReadyToRecord)
            .append("\tisPrimaryDevice ").append(isPrimaryDevice)
            .append("\tisSnoozed ").append(isSnoozed)
            .append("\tisMobileCollectionOn ").append(isMobileCollectionOn)
            .append("\tisBackgroundActivityOn ").append(ImsSmartphoneManager.isBackgroundOperationEnabled(context))
            .append("\thasAllRequiredPermissions ").append(hasAllRequired);

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // For example, versionName "4.2" and versionCode 57 are logged as "4.2.57".
            detectionStatus.append("\tApp Version ").append(String.format("%1$s.%2$s", packageInfo.versionName, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only drops the version from the log; the check continues.
            e.printStackTrace();
        }

        detectionStatus.append("\tisMobileCollectionOn ").append(isMobileCollectionOn);
        // Only four conditions decide: ready to record, good battery, not snoozed and all required
        // permissions. Primary device, mobile data collection and background operation appear only
        // in the log. The battery is queried again here, separately from the value logged above.
        boolean isAllowed = isReadyToRecord && tripDetectionManager.isBatteryGood(context)
        && !isSnoozed && hasAllRequired;

        // The monitoring flag is read through the singleton, not through this instance's field.
        String status = detectionStatus.append("\tisMonitoring ")
            .append(TripManager.getInstance(context).isDetectingTrips())
            .append("\n")
            .toString();

        Log.d(TAG, status);
        return isAllowed;
    }

    public String isTripDetectionAllowedStatus(Context context) {
        // Unlike isTripDetectionAllowed, the snooze state comes from the detection manager.
        // Bluetooth, location setting and location permission are added, and the
        // required-permissions check is left out.
        final boolean isReadyToRecord = GrantingTicketManager.isReadyToRecord(context);
        final boolean isPrimaryDevice = Session.getIsPrimaryDevice(context);
        final boolean isMobileCollectionOn = AppConfig.getInstance(context).isMobileDataCollectionEnabled();

        JSONObject baseJSONObject = new JSONObject();
        try {
            // The primary-device key includes a trailing colon, so readers must use that exact
            // key.
            baseJSONObject
                .put("BatteryState", tripDetectionManager.isBatteryGood(context))
                .put("isReadyToRecord", isReadyToRecord)
                .put("isPrimaryDevice:", isPrimaryDevice)
                .put("isSnoozed", tripDetectionManager.isSnooze(context))
                .put("isMobileCollectionOn", isMobileCollectionOn)
                .put("isBluetoothEnabled", ImsBluetoothManager.isBluetoothEnabled())
                .put("isGPSEnabled", ImsLocationManager.isLocationSettingEnabled(context))
                .put("hasLocationPermissions", ImsLocationManager.hasLocationPermission(context))
                .put("isMonitoring", TripManager.getInstance(context).isDetectingTrips());
        } catch (JSONException e) {
            // On failure, the JSON keeps the keys already put and is still returned.
            e.printStackTrace();
        }

        return baseJSONObject.toString();
    }


    /**
     * Check if we are currently recording a trip.
     *
     * @param context Application context
     * @return True if a trip is being recorded.
     */
    public boolean isTripStarted(Context context) {
        // The context is unused; the answer comes only from the detection manager.
        return tripDetectionManager.isTripStarted();
    }

    /**
     * Check if user is ready for trip detection.
     *
     * @param context Application context.
     * @return true if mobile data collection, is_ready_to_record, and present as primary mobile
     */
    public boolean isUserReadyForTripDetection(@NonNull Context context) {
        final boolean isMobileDataCollectionEnabled = AppConfig.getInstance(context).isMobileDataCollectionEnabled();
        final boolean isReadyToRecord = GrantingTicketManager.isReadyToRecord(context);
        final boolean isPrimaryDevice = Session.getIsPrimaryDevice(context);

        // Includes primary device and mobile data collection, unlike isTripDetectionAllowed, and
        // leaves out battery, snooze and permissions.
        return isMobileDataCollectionEnabled && isReadyToRecord && isPrimaryDevice;
    }

    /**
     * Schedules a snooze.
     *
     * @param context       Application context.
     * @param snoozeStart   Snooze start time.
     * @param snoozeDuration Snooze duration.
     */
    public void scheduleSnooze(@NonNull Context context, long snoozeStart, long snoozeDuration) {
        Log.d(TAG, "scheduleSnooze " + snoozeStart + " for " + snoozeDuration);
        tripDetectionManager.scheduleSnooze(context, snoozeStart, snoozeDuration);
    }

    public void setTransportMode(Trip.TransportMode transportMode) {
        tripDetectionManager.setTransportMode(transportMode);
    }

    public void startTrip(@NonNull Context context, String eventTrigger) {
        Log.d(TAG, "startTrip " + eventTrigger);
        tripDetectionManager.startTrip(context, eventTrigger);
    }

    /**
     * Initialize trip detection routine if allowed
     * @param context Application context
     */
    public synchronized void startTripDetectionifAllowed(final Context context) {
        Log.d(TAG, "startTripDetectionifAllowed");
        // Start time for the duration logged at the end; it covers both allowed and refused calls.
        long timeStamp = System.currentTimeMillis();
        if (isTripDetectionAllowed(context)) {
            // Bluetooth enabling follows the startTripByBluetooth setting. Notification channels
            // are created on every allowed call, whether or not detection is already running.
            ImsBluetoothManager.setEnableBluetooth(context, AppConfig.getInstance(context).startTripByBluetooth());
            NotificationHelper.createNotificationChannels(context);

            // The recorder is configured only on this path, immediately before detection starts.
            // While detection runs, this method just wakes it and applies no new identity or DDR
            // consent.
            if (!tripDetectionManager.isDetectingTrips()) {
                DefaultPreferenceManager manager = DefaultPreferenceManager.INSTANCE;
                // DDR consent is read from the preferences stored for the current user id.
                SharedPreferences prefs = DefaultPreferenceManager.getCustomSharedPreferences(context, Session.getUserId(context));
                DdrConsentManager ddrConfig = new DdrConsentManager(prefs);
                Boolean isDdr = ddrConfig.isDdrEnabled();

                Log.d(TAG, "configureTripRecorder, DDR: " + isDdr);

                tripDetectionManager.configureTripRecorder(context,
                    GrantingTicketManager.getTGTid(context),
                    ImsSmartphoneManager.getDeviceId(context),
                    Session.getUserId(context),
                    GrantingTicketManager.getUserName(context),
                    isDdr);

                tripDetectionManager.startDetectingTrips(context);
            } else {
                Log.d(TAG, "Already detecting trips, wake up");
                tripDetectionManager.wakeUp(context);
            }
        } else {
            Log.e(TAG, "Trip detection not allowed");
        }

        // Elapsed milliseconds; for example, a start at 1000 and an end at 1042 logs 42 ms.
        timeStamp = System.currentTimeMillis() - timeStamp;
            Log.d(TAG, "startTripDetectionifAllowed completed in " + timeStamp + " ms");
    }

    public void stopTrip(@NonNull Context context, String eventTrigger) {
        Log.d(TAG, "stopTrip " + eventTrigger);
        tripDetectionManager.stopTrip(context, eventTrigger);
    }

    /**
     * Stop trip detection routine.
     *
     * @param context Application context
     */
    public synchronized void stopTripDetection(@NonNull final Context context) {
        Log.d(TAG, "stopTripDetection()");
        // Synchronized on the same instance as startTripDetectionifAllowed, so a stop cannot run
        // between its configure and start steps.
        tripDetectionManager.stopDetectingTrips(context);
    }

    public void wakeUp(@NonNull Context context) {
        Log.d(TAG, "wakeUp");
        tripDetectionManager.wakeUp(context);
    }
}
