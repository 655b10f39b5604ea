package com.melriro.utility.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.Nullable;

/**
 * @noinspection WeakerAccess, unused
 */
public class ImsBatteryUtils {
    /**
     * Battery charge state
     */
    public enum ChargeState {
        UNKNOWN,
        NOT_CHARGING,
        CHARGING,
        FULL
    }

    /**
     * Battery state
     */
    public static class BatteryState {
        public final ChargeState chargeState;
        public final float level;
        public final float temperature;

        private BatteryState(ChargeState chargeState, float level, float temperature) {
            this.chargeState = chargeState;
            this.level = level;
            this.temperature = temperature;
        }
    }

    /**
     * Battery is low, less than 15% and we're not charging
     */
    public static boolean isBatteryLow(Context context) {
        BatteryState batteryState = getBatteryState(context);
        // level is a 0..1 fraction, so 0.15F is 15%; only NOT_CHARGING counts, and discharging is
        // reported as NOT_CHARGING.
        return ((batteryState != null) && (batteryState.level < 0.15F) && (batteryState.chargeState == ChargeState.NOT_CHARGING));
    }

    /**
     * Battery is ok: at least 20%, or not reported as not charging.
     */
    public static boolean isBatteryOk(Context context) {
        BatteryState batteryState = getBatteryState(context);
        // Missing battery info counts as OK. Between 15% and 20% while NOT_CHARGING the battery is
        // neither low nor OK.
        return ((batteryState == null) || (batteryState.level >= 0.20F) || (batteryState.chargeState != ChargeState.NOT_CHARGING));
    }

    /**
     * Get current platform battery state and level
     *
     * @param context Current class context
     * @return Battery state or null if not present
     */
    @Nullable
    public static BatteryState getBatteryState(Context context) {
        // From API 33 on, pass an export flag when registering
        Intent batteryStatus;
        // A null receiver returns the last sticky battery broadcast without keeping a
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        else
            batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            // Missing extras read as -1; when both are missing, level / scale is -1 / -1 = 1.0.
            float level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            ChargeState status = ChargeState.UNKNOWN;

            switch (batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    status = ChargeState.CHARGING;
                    break;

                // Discharging is reported as NOT_CHARGING, so the low and OK checks treat it as
                // not charging.
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    status = ChargeState.NOT_CHARGING;
                    break;

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    status = ChargeState.NOT_CHARGING;
                    break;

                case BatteryManager.BATTERY_STATUS_FULL:
                    status = ChargeState.FULL;
                    break;
            }

            // Raw value from the extra, in tenths of a degree Celsius, e.g. 312 is 31.2 degrees.
            float temp = (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            // e.g. level 45 and scale 100 give 0.45; a scale of 0 gives 0.
            return new BatteryState(status, (scale != 0) ? level / scale : 0.0f, temp);
        }

        return null;
    }
}
