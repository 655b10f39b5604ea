/*
 * Static helpers that read device state and launch the system prompt for exempting the app from
 * battery optimization. The state they read is a persisted install identifier, the network
 * country, airplane mode, power-save mode and the battery-optimization exemption. getDeviceId
 * keeps its identifier in ImsPreferences, so repeated calls return the same value as long as that
 * preference is kept. requestBackgroundOperation relies on isAppAvailable and runExternalApp,
 * which each resolve the intent against installed activities before anything is started.
 */
package com.melriro.devices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.android.ImsPreferences;
import com.melriro.utility.log.Log;

import java.util.List;
import java.util.UUID;

public class ImsSmartphoneManager {
    private static final String LOG_TAG = "ImsSmartphoneManager";

    public static final String DEVICE_ID_KEY = "app.5.id.key";

    @SuppressLint("MissingPermission")
    @NonNull
    public static String getDeviceId(@NonNull final Context context) {
        // A random UUID with its dashes removed, 32 hex characters, is generated only when no
        // value is stored yet, then saved so later calls return it.
        String deviceId = ImsPreferences.getString(context, DEVICE_ID_KEY);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            Log.d(LOG_TAG, "Using random UUID " + deviceId);
            ImsPreferences.putString(context, DEVICE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    @Nullable
    public static String getMobileCountryCode(@NonNull final Context context) {
        final TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Gives the ISO country code of the registered network, which may be empty when the
            // device is not registered.
            return manager.getNetworkCountryIso();
        }
        return null;
    }

    public static boolean isAirplaneMode(@NonNull final Context context) {
        // A missing setting reads as 0, so airplane mode is then reported off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isBatterySaverMode(@NonNull final Context context) {
        final PowerManager manager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return (manager != null && manager.isPowerSaveMode());
    }

    public static boolean isBackgroundOperationEnabled(@NonNull final Context context) {
        final PowerManager manager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // When the power service is unavailable, the app is treated as already exempt and this
        // returns true.
        return (manager == null || manager.isIgnoringBatteryOptimizations(context.getPackageName()));
    }

    /**
     * Returns true if requested to disable battery optimization (background operation),
     * else false (app not present on device).
     */
    @SuppressLint("BatteryLife")
    public static boolean requestBackgroundOperation(@NonNull final Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Checking first lets this return false instead of starting an activity that nothing can
        // handle; runExternalApp repeats the same check.
        if (isAppAvailable(context, intent)) {
            runExternalApp(context, intent);
            return true;
        }
        return false;
    }

    public static boolean isAppAvailable(@NonNull final Context context, @NonNull final Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // Any activity that resolves the intent, queried with no flags, counts as available.
        return (list.size() > 0);
    }

    public static boolean runExternalApp(@NonNull final Context context, @NonNull final Intent intent) {
        if (isAppAvailable(context, intent)) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
