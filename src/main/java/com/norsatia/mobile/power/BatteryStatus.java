package com.norsatia.mobile.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.norsatia.mobile.sdk.wedge.R;

/**
 * Battery status container.
 */
public class BatteryStatus {
    private final String chargeStateLabel;

    /**
     * Whether the battery is charging.
     */
    public final boolean isCharging;

    /**
     * The battery charge level (0.0 - 1.0).
     */
    public final float   level;

    /**
     * The current battery status.
     */
    public final int     status;

    /**
     * Initializes battery status information.
     *
     * @param context The current context.
     */
    public BatteryStatus(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus;
        // Defaults for a missing battery broadcast: unknown status and 50 of 100, so level reads
        // 0.5.
        int statusCode = BatteryManager.BATTERY_STATUS_UNKNOWN;
        int scale = 100;
        int level = 50;

        // With a null receiver, registerReceiver only returns the last sticky battery intent and
        // leaves nothing registered; from API 33 the overload taking an export flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            batteryStatus = context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED);
        }
        else {
            batteryStatus = context.registerReceiver(null, filter);
        }

        if (batteryStatus != null) {
            statusCode = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        }

        this.status = statusCode;

        // Float division after the cast. Example: level 87, scale 100 gives 0.87.
        this.level = (float)level / scale;

        // A full battery counts as charging; unknown and every other status count as not charging.
        this.isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);

        // Cache charge state at time of instantiation.
        //
        chargeStateLabel = this.isCharging ? context.getString(R.string.status_battery_charging) : context.getString(R.string.status_battery_not_charging);
    }

    /**
     * Gets the battery status information.
     * @param context The current context.
     * @return Returns a new BatteryStatus object containing the status information.
     */
    public static BatteryStatus getBatteryStatus(@NonNull Context context) {
        return new BatteryStatus(context);
    }

    /**
     * Gets the formatted battery level as a percentage.
     * @return Returns the formatted battery level as a percentage.
     */
    public String formatBatteryLevel() {
        // Rounds to a whole percent. Example: 0.874 becomes "87".
        return Integer.toString(Math.round(this.level * 100));
    }

    /**
     * Gets the formatted charge state.
     * @return Returns the formatted charge state.
     */
    public String formatChargeState() {
        return chargeStateLabel;
    }

    /**
     * Formats the battery status as a string.
     * @return Returns a string describing the battery status, e.g. 100% charging.
     */
    @NonNull
    @Override
    public String toString() {
        return formatBatteryLevel() + "% " + formatChargeState();
    }
}
