/*
 * Static helpers for reading the app's own package data: manifest meta-data, version, target SDK,
 * label, icon and launcher activity. They also toggle manifest components, read the airplane-mode
 * setting and match intent actions. getManifestMetadata is the base for the string, class and
 * instance lookups; each of these reads the bundle again from the PackageManager on every call.
 * Most lookups catch exceptions, log them and return null or 0 rather than throwing.
 */
package com.melriro.utility.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

import org.tinylog.Logger;

public class ImsAppUtils {
    private static final String logTag = "ImsAppUtils";

    @Nullable
    public static Bundle getManifestMetadata(Context context) {
        Bundle bundle = null;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in. Without it the
            // field is null.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;
        } catch (Exception e) {
            Log.Error(e, logTag, "Failed to load manifest metadata");
        }

        return bundle;
    }

    @Nullable
    public static String getManifestMetadata(Context context, String name) {
        Bundle bundle = getManifestMetadata(context);
        // Returns null when there is no bundle, the key is missing, or its value is not a String.
        return bundle != null ? bundle.getString(name) : null;
    }

    @Nullable
    public static Object createManifestMetadataClass(Context context, String name) {
        String className = getManifestMetadata(context, name);
        // Null and empty class names are skipped without logging. Only a failed lookup of a named
        // class reaches the error log.
        if (ImsText.isNullOrEmpty(className) == false) {
            try {
                // Creating the object needs a no-argument constructor the code can reach.
                // Otherwise the exception is caught, logged, and null is returned.
                return Class.forName(className).newInstance();
            } catch (Exception e) {
                Log.Error(e, logTag, "Create class for manifest " + name + " value=" + getManifestMetadata(context, name));
            }
        }

        return null;
    }

    /**
     * Unlike the manifest helpers, this logs failures through the tinylog Logger directly rather
     * than through Log.
     */
    @Nullable
    public static Object createObjectFromClassName(final String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.error(e, "Create class " + className);
        }

        return null;
    }

    public static void enableManifestReceiver(Context context, Class<?> receiverClass, boolean enabled) {
        // DONT_KILL_APP changes the receiver's enabled state without stopping the app's running
        // process.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, receiverClass),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @NonNull
    public static String getActionForIntent(@Nullable Intent intent) {
        // Never returns null; a null intent or a null action both give an empty string.
        return ((intent != null) && (intent.getAction() != null)) ? intent.getAction() : "";
    }

    public static String getAppName(@NonNull Context context) {
        String name;

        // Application Name
        ApplicationInfo info = context.getApplicationInfo();

        // A nonzero labelRes means the label is a string resource, which is resolved for the
        // current locale. Otherwise the plain text label from the manifest is used.
        if (info.labelRes != 0) {
            // From string resource
            name = context.getString(info.labelRes);
        } else {
            // Non-localized string from manifest
            name = info.nonLocalizedLabel.toString();
        }

        return name;
    }

    @Nullable
    public static Drawable getApplicationIcon(final Context context) {
        try {
            if (context.getPackageManager() != null)
                return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        } catch (Exception e) {
            Log.Error(e, logTag, "Get launcher icon");
        }

        return null;
    }

    /**
     * Get launcher activity for this package
     */
    @Nullable
    public static Class<?> getLauncherActivityClass(final Context context) {
        try {
            final String packageName = context.getPackageName();
            if (context.getPackageManager() != null) {
                // This is null when the package has no launcher activity, and the method then
                // returns null.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    ComponentName component = intent.getComponent();
                    if (component != null) {
                        // Loads the activity class by its name through the default class loader. A
                        // name that cannot be loaded is caught and logged.
                        return Class.forName(component.getClassName());
                    }
                }
            }
        } catch (Exception e) {
            Log.Error(e, logTag, "Get main activity class");
        }

        return null;
    }

    @Nullable
    public static Class<?> getManifestMetadataClass(Context context, String name) {
        String className = getManifestMetadata(context, name);
        // Unlike createManifestMetadataClass, this returns the Class without creating an instance
        // of it.
        if (!ImsText.isNullOrEmpty(className)) {
            try {
                return Class.forName(className);
            } catch (Exception e) {
                Log.Error(e, logTag, "Get class for manifest " + name + " value=" + getManifestMetadata(context, name));
            }
        }

        return null;
    }

    @Nullable
    public static PackageInfo getPackageInfo(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    // Flags of 0 request only the basic package fields, such as versionCode and
                    // versionName.
                    return pm.getPackageInfo(context.getPackageName(), 0);
                } catch (Exception e) {
                    Log.Error(e, logTag, "Get package info");
                }
            }
        }

        return null;
    }

    public static int getTargetSdk(@NonNull Context context) {
        int ret = 0;
        // Reads the application context's info and falls back to 0 when it is null.
        ApplicationInfo info = context.getApplicationContext().getApplicationInfo();
        if (info != null)
            ret = info.targetSdkVersion;

        return ret;
    }

    public static int getVersionCode(@NonNull Context context) {
        // Returns 0 when the package info cannot be read.
        return getPackageInfo(context) != null ? getPackageInfo(context).versionCode : 0;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context) != null ? getPackageInfo(context).versionName : null;
    }

    /**
     * Check if airplane mode is present and enabled
     */
    public static boolean isAirplaneMode(Context context) {
        // Uses 0 when the setting is absent, so a missing setting counts as airplane mode off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Get whether this is a developer build
     */
    public static boolean isDeveloperBuild(@NonNull Context context) {
        // Version codes 0 and 1 both count as developer builds. This includes the 0 that
        // getVersionCode returns when the package info cannot be read.
        return getVersionCode(context) <= 1;
    }

    public static boolean isIntentForAction(@Nullable Intent intent, @NonNull String... actions) {
        String action = getActionForIntent(intent);
        for (String candidate : actions) {
            // String.matches treats each candidate as a regular expression that must match the
            // whole action. So "android.intent.action.*" matches
            // "android.intent.action.BOOT_COMPLETED". A null intent gives an empty action, which
            // only patterns such as ".*" accept.
            if (action.matches(candidate))
                return true;
        }

        return false;
    }
}
