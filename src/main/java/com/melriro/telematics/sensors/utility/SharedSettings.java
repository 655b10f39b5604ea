/*
 * Static helpers read and write app settings in the default SharedPreferences, each key being a
 * string resource resolved through the Context. Other helpers query the package manager for the
 * launcher activity class, the package info and the version name. Unset strings read as null and
 * unset boolean flags read as false. The package-manager helpers catch any exception and return
 * null, so callers get null rather than an exception. The IMEI comes from GrantingTicketManager,
 * not from these preferences.
 */
package com.melriro.telematics.sensors.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.melriro.telematics.R;
import com.melriro.telematics.data.GrantingTicketManager;

public class SharedSettings
{
    /**
     * Resolves the resource id to the key text first, so the stored key is the string resource's
     * value, not its id.
     */
    private static String getPreferenceString(Context context, int storeKeyId)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(storeKeyId);
        return preferences.getString(key, null);
    }

    private static void putPreferenceString(Context context, int storeKeyId, String value)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(storeKeyId);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getAppVersion already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static String getAppVersion(Context context)
    {
        return getPreferenceString(context, R.string.preference_app_version);
    }

    public static boolean getDontUploadTrips(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.key_settings_dontUploadTrips);
        return sp.getBoolean(key, false);
    }

    public static String getIMEI(Context context)
    {
        return GrantingTicketManager.getSavedIMEI(context);
    }

    /**
     * Returns the class named by the package's launch intent. It returns null when there is no
     * package manager, no launch intent, no component, or when loading the class throws.
     */
    public static Class getLauncherActivityClass(Context context)
    {
        try
        {
            String packageName = context.getPackageName();

            if (context.getPackageManager() != null)
            {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null)
                {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null)
                    {
                        return Class.forName(componentName.getClassName());
                    }
                }
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context)
    {
        // A null context is checked before anything dereferences it.
        if (context == null || context.getPackageManager() == null)
        {
            return null;
        }

        try
        {
            // Flags of 0 request the basic package info with no extra sections.
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static boolean getUrgentlyDisableCountryCheck(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.key_rsa_country_check);
        return sp.getBoolean(key, false);
    }

    public static String getVersionName(Context context)
    {
        // Null whenever getPackageInfo returns null.
        return getPackageInfo(context) != null ? getPackageInfo(context).versionName : null;
    }

    public static void saveAppVersion(Context context, String version)
    {
        putPreferenceString(context, R.string.preference_app_version, version);
    }


}
