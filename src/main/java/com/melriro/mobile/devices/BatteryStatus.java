/*
 * Takes a one-time snapshot of the battery from the sticky ACTION_BATTERY_CHANGED broadcast: the
 * level as a 0 to 1 fraction, the raw status, a charging flag and a localized charge-state label,
 * all fixed when the object is built.
 */
package com.melriro.mobile.devices;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.norsatia.sdk.wrapper.R;

public class BatteryStatus {
    public final float level;
    public final int status;
    public final boolean isCharging;
    private final String chargeState;

    private BatteryStatus(@NonNull Context context) {
        Intent batteryStatus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Passing a null receiver registers nothing and just returns the last sticky battery
            // intent, or null if there is none.
            batteryStatus = context.registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            batteryStatus = context.registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        // These defaults give 50 / 100 = 0.5 when the intent or either extra is missing, so a
        // missing reading yields a level of 0.5.
        int scale = 100, batteryLevel = 50;
        if(batteryStatus != null) {
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        } else {
            status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        }
        // Example: level 42 with scale 100 gives 0.42, which formatBatteryLevel rounds back to
        // "42".
        level = ((float)batteryLevel / scale);
        // A full battery counts as charging, while an unknown status, as when no intent was found,
        // does not.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        chargeState = context.getString(isCharging?R.string.status_battery_charging:R.string.status_battery_not_charging);
    }

    public static BatteryStatus getBatteryStatus(@NonNull Context context) {
        return new BatteryStatus(context);
    }

    /**
     * @return batteryLevel as a percentage String e.g. "90"
     */
    public String formatBatteryLevel() {
        return Integer.toString (Math.round(level*100));
    }

    /**
     * @return chargeState as a localized String.
     */
    public String formatChargeState() {
        return chargeState;
    }

    /**
     * @return the battery level followed by "% " and the charge state.
     */
    @Override
    public String toString() {
        return formatBatteryLevel() + "% " + formatChargeState();
    }
}
