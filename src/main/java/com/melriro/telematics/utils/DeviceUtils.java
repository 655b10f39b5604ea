/*
 * Device information helpers: a one-line text of model and OS version, and a check whether this
 * app's own process is currently in the top foreground state.
 */
package com.melriro.telematics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.melriro.utility.log.Log;

import java.lang.reflect.Field;
import java.util.Locale;

public class DeviceUtils {
    public static final String TAG = "DeviceUtils";

    public static String getDeviceModelAndOSVersion() {

        // Starts with a newline and a space, then model, API level, codename and release,
        // separated by spaces.
        return String.format(Locale.US, "\n %s api %d %s %s", Build.MODEL,
                Build.VERSION.SDK_INT, Build.VERSION.CODENAME, Build.VERSION.RELEASE);
    }

    /**
     * Try to determine whether the app's activity is on top
     *
     * @return true if app is on top of stack, false - otherwise
     */
    @Deprecated
    public static boolean isAppTopActivity(Context context) {

        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // processState is read through reflection; a missing field throws, and the
                    // catch logs it and the method returns false.
                    Field processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    if (processStateField != null && am.getRunningAppProcesses() != null) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                            // All four must hold for the app's own process: foreground importance,
                            // an unknown importance reason, a process name equal to the package
                            // name, and a process state of 2.
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    && appProcess.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN
                                    && context.getPackageName().equals(appProcess.processName) &&
                                    processStateField.getInt(appProcess) == 2) { // 2: process state top
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "isAppTopActivity error", e);
            }
        }
        return false;
    }
}
