/*
 * Takes a one-off snapshot of the device battery by reading the sticky battery-changed broadcast,
 * computing a level fraction from 0 to 1, a charging flag and a localized charge-state label.
 * Instances are built only through getBatteryStatus and never update after construction, so
 * callers need a new instance for fresh values.
 */
package com.melriro.devices;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.melriro.imslib.core.R;

/**
 * Returns battery status information for the given context.
 */
@SuppressWarnings("unused")
public class BatteryStatus {

    public final float level;
    public final int status;
    public final boolean isCharging;

    private final String chargeState;

    private BatteryStatus(@NonNull final Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registering a null receiver returns the last sticky broadcast without subscribing;
            // from TIRAMISU the overload taking an export flag is used.
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) : BatteryManager.BATTERY_STATUS_UNKNOWN;
        // With no intent, the defaults of 50 and 100 give a level of 0.5.
        final int rawLevel = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50) : 50;
        final int scale = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) : 100;
        level = (float) rawLevel / (float) scale;
        // A full battery counts as charging too.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                     status == BatteryManager.BATTERY_STATUS_FULL;
        chargeState = context.getString(isCharging ? R.string.status_battery_charging : R.string.status_battery_not_charging);
    }

    @NonNull
    public static BatteryStatus getBatteryStatus(@NonNull final Context context) {
        return new BatteryStatus(context);
    }

    public String formatBatteryLevel() {
        // Rounds the fraction to a whole percent, so 0.876 becomes 87.6 and then 88.
        return Integer.toString((Math.round(level * 100)));
    }

    public String formatChargeState() {
        return chargeState;
    }

    @Override
    @NonNull
    public String toString() {
        return formatBatteryLevel() + "% " + formatChargeState();
    }
}
