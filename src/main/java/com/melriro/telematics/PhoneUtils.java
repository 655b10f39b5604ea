package com.melriro.telematics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.melriro.utility.android.ImsPreferences;

import java.util.Locale;

/**
 * Phone makers that stop apps from starting in the background until the user allows it in their
 * own settings screen. Android offers no way to read that setting, so the app only knows whether
 * it has sent the user to that screen.
 */
public final class PhoneUtils {
    private static final String TAG = "PhoneUtils";
    private static final String PREF_AUTOSTART_OPENED = "background_autostart_settings_opened";

    /**
     * Maker (lower case) and the settings screens that manage auto-start on that maker's phones,
     * tried in this order.
     */
    private static final String[][] AUTOSTART_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
    };

    private PhoneUtils() {
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * The first auto-start screen of this maker that is installed on the phone, or null.
     */
    @Nullable
    private static Intent findAutostartIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String[] screen : AUTOSTART_SCREENS) {
            if (!screen[0].equals(manufacturer())) {
                continue;
            }
            Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]));
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * True on phones whose maker holds back background starts.
     */
    public static boolean isAutostartSettingsRequired() {
        String maker = manufacturer();
        for (String[] screen : AUTOSTART_SCREENS) {
            if (screen[0].equals(maker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once the user has been sent to the auto-start screen.
     */
    public static boolean isBackgroundAutostartOpened(Context context) {
        return ImsPreferences.getBoolean(context, PREF_AUTOSTART_OPENED, false);
    }

    /**
     * The permission row is shown only where the maker needs it and its screen can be opened.
     */
    public static boolean shouldShowAutostartWarning(Context context) {
        return isAutostartSettingsRequired() && findAutostartIntent(context) != null;
    }

    /**
     * Opens the maker's auto-start screen, or the app's own settings page when it has none, and
     * remembers that the user has been there.
     */
    public static void openAutoStartSettings(Activity activity) {
        Intent intent = findAutostartIntent(activity);
        if (intent == null) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
            ImsPreferences.putBoolean(activity, PREF_AUTOSTART_OPENED, true);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open the auto-start settings " + e);
        }
    }
}
