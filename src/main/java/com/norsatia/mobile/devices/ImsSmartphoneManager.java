/*
 * Opens the airplane-mode or battery-saver settings screen from an Activity or Fragment, and maps
 * the returned request code to whether that mode is now off. It also reads both modes directly and
 * keeps a random per-install device id in preferences. The two request codes come from the class
 * hash so onActivityResult can tell the screens apart.
 */
package com.norsatia.mobile.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.utility.ImsPreferences;

import java.util.UUID;

public class ImsSmartphoneManager {
    public static final String DEVICE_ID_KEY = "app.5.id.key";

    /**
     * Masking with 0xffff keeps each code within the low 16 bits, the range Fragment request codes
     * must fit; the two values differ by one before masking, so they stay distinct after it.
     */
    private static final int airplaneRequestCode = (ImsSmartphoneManager.class.hashCode() + 1) & 0xffff;
    private static final int batterySaverRequestCode = (ImsSmartphoneManager.class.hashCode() + 2) & 0xffff;

    public static void showAirplaneModeSettings(@NonNull Activity activity) {
        try {
            // If no activity handles the specific action, starting it throws and the general
            // settings screen opens instead under the same request code.
            activity.startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), airplaneRequestCode);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), airplaneRequestCode);
        }
    }

    public static void showBatterySaverSettings(@NonNull Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS), batterySaverRequestCode);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), batterySaverRequestCode);
        }
    }

    public static void showAirplaneModeSettings(@NonNull Fragment fragment) {
        try {
            // The Fragment variants use the same codes, so the fragment's result can go through
            // the same onActivityResult mapping.
            fragment.startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), airplaneRequestCode);
        } catch (Exception e) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), airplaneRequestCode);
        }
    }

    public static void showBatterySaverSettings(@NonNull Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS), batterySaverRequestCode);
        } catch (Exception e) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), batterySaverRequestCode);
        }
    }

    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        String id = ImsPreferences.getString(context, DEVICE_ID_KEY);

        if (id == null) {
            // The id is a random UUID with its dashes removed, 32 hex characters, created on the
            // first call and read back from preferences afterwards.
            id = UUID.randomUUID().toString().replace("-", "");
            ImsPreferences.putString(context, DEVICE_ID_KEY, id);
        }
        return id;
    }

    public static boolean isAirplaneMode(@NonNull Context context) {
        // A missing setting counts as 0, which is read as airplane mode off.
        int mode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);

        return mode != 0;
    }

    public static boolean isBatterySaverMode(@NonNull Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // A missing PowerManager counts as not in battery saver.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    /**
     * Returns true if the mode for that screen is now off, false if it is still on, and null for
     * any other request code; resultCode is not used.
     */
    public static Boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode) {
        if (requestCode == airplaneRequestCode) {
            return !isAirplaneMode(activity);
        } else if (requestCode == batterySaverRequestCode) {
            return !isBatterySaverMode(activity);
        }
        return null;
    }
}
