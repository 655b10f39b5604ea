package com.norsatia.mobile.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.Nullable;

/**
 * Utility class for battery status.
 */
public class ImsBatteryUtils {
    public static class BatteryState {
        /**
         * The charge state.
         */
        public final ChargeState chargeState;

        /**
         * The charge level, 0.0 to 1.0.
         */
        public final float       level;

        /**
         * The battery temperature as reported by the system.
         */
        public final float       temperature;

        private BatteryState(ChargeState chargeState,
                             float       level,
                             float       temperature) {
            this.chargeState = chargeState;
            this.level = level;
            this.temperature = temperature;
        }
    }

    /**
     * Various charge level states.
     */
    public enum ChargeState {
        UNKNOWN,
        NOT_CHARGING,
        CHARGING,
        FULL
    }

    /**
     * Gets the current battery state.
     * @param context Current context.
     * @return Returns battery state information.
     */
    @Nullable
    public static BatteryState getBatteryState(Context context) {
        BatteryState state = null;
        Intent       intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        }
        else {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        if (intent != null) {
            // Read as float so level / scale below is float division. Example: 42 / 100 gives
            // 0.42, not 0.
            float       level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float       scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            ChargeState chargeState = ChargeState.UNKNOWN;
            int         status;
            float       temperature;

            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            // Statuses not listed here stay UNKNOWN; discharging counts as NOT_CHARGING.
            switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING :
                chargeState = ChargeState.CHARGING;
                break;

            case BatteryManager.BATTERY_STATUS_FULL :
                chargeState = ChargeState.FULL;
                break;

            case BatteryManager.BATTERY_STATUS_DISCHARGING :
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                chargeState = ChargeState.NOT_CHARGING;
                break;
            }

            // Stored as the raw reported value, which BatteryManager gives in tenths of a degree
            // Celsius; for example, 312 means 31.2 °C. A missing extra yields 0.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            // A scale of 0 gives a level of 0 instead of dividing by zero.
            state = new BatteryState(chargeState, scale != 0 ? level / scale : 0, temperature);
        }

        return state;
    }

    /**
     * Checks if local battery level is low.
     * @param context The current context.
     * @return Returns true if the battery level is low, false otherwise.
     */
    public static boolean isBatteryLow(Context context) {
        BatteryState  batteryState = getBatteryState(context);
        boolean       result = false;

        // Low only below 15% and only when the status is exactly NOT_CHARGING; an UNKNOWN status
        // or missing state gives false.
        if (batteryState != null &&
            batteryState.level < 0.15f &&
            batteryState.chargeState == ChargeState.NOT_CHARGING) {
            result = true;
        }

        return result;
    }

    /**
     * Checks if local battery level is good.
     * @param context The current context.
     * @return Returns true if the battery level is good (20%+ or charging), false otherwise.
     */
    public static boolean isBatteryOk(Context context) {
        BatteryState batteryState = getBatteryState(context);
        // True when no battery state is available.
        boolean      result = true;

        if (batteryState != null) {
            // False only for NOT_CHARGING below 20%. A level from 15% to just under 20% while not
            // charging is neither low nor ok.
            result = batteryState.level >= 0.2f || batteryState.chargeState != ChargeState.NOT_CHARGING;
        }

        return result;
    }
}
