package com.norsatia.mobile.utility;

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

import com.norsatia.mobile.log.Log;

import org.tinylog.Logger;

/**
 * General utility functions.
 */
public class ImsAppUtils {

    /**
     * Tag passed to every Log.Error call in this class.
     */
    private static final String tag = "ImsAppUtils";

    /**
     * Gets metadata from the manifest file as bundle.
     *
     * @param context the context
     * @return the manifest metadata.
     */
    public static Bundle getManifestMetadata(Context context) {

        // Any lookup failure is logged and gives null. metaData is also null when the manifest
        // declares no meta-data, so callers must handle null either way.
        try {

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (Exception ex) {

            Log.Error(ex, tag, "Failed to load manifest metadata");
        }

        return null;
    }

    /**
     * Gets metadata from the manifest file provided by the key.
     *
     * @param context the context
     * @param key     the key
     * @return the value or null if none was found.
     */
    public static String getManifestMetadata(Context context, String key) {

        Bundle manifest = getManifestMetadata(context);
        if (manifest != null) {

            // getString gives null for a missing key or a value that is not a string, such as an
            // integer meta-data entry.
            return manifest.getString(key);
        }

        return null;
    }

    /**
     * Gets the class represented in the manifest metadata.
     *
     * @param context the context
     * @param key     the key
     * @return the manifest metadata class.
     */
    public static Class getManifestMetadataClass(Context context, String key) {

        // Get the value of the metadata
        String manifestClassName = getManifestMetadata(context, key);

        // A null or empty value skips the class lookup and returns null.
        if (!ImsText.isNullOrEmpty(manifestClassName)) {

            try {

                // Get the class of the value
                return Class.forName(manifestClassName);
            } catch (Exception error) {

                // The metadata is read again only to build the log message.
                Log.Error(error, tag, "Get class for manifest " + key + " value=" + getManifestMetadata(context, key));
            }
        }

        return null;
    }

    /**
     * Creates a class based on metadata value located in the manifest.
     *
     * @param context the context
     * @param key     the key
     * @return the class struct.
     */
    public static Object createManifestMetadataClass(Context context, String key) {

        // Get the manifest value
        String className = getManifestMetadata(context, key);

        // If value is not null or empty
        if (!ImsText.isNullOrEmpty(className)) {

            // newInstance needs an accessible no-argument constructor. Any failure is logged and
            // gives null.
            try {

                // Create the class
                return Class.forName(className).newInstance();
            } catch (Exception error) {

                Log.Error(error, tag, "Create class for manifest " + key + " value=" + getManifestMetadata(context, key));
            }
        }

        return null;
    }

    /**
     * Create Object from class name.
     *
     * @param className the callbackClass name.
     * @return the object instance.
     */
    public static Object createObjectFromClassName(String className) {

        // A null or unknown name throws inside the try, so the result is null after logging
        // through Logger rather than Log.
        try {

            Class clientClass = Class.forName(className);
            return clientClass.newInstance();
        } catch (Exception error) {

            Logger.error(error, "Create class " + className);
        }

        return null;
    }

    /**
     * Gets a non null safe action string from an intent.
     *
     * @param intent the intent
     * @return the action of the intent.
     */
    @NonNull
    public static String getActionForIntent(@Nullable Intent intent) {

        // Never null: a missing intent or action gives "".
        return (intent != null && intent.getAction() != null) ? intent.getAction() : "";
    }

    /**
     * Enable manifest defined broadcast receiver.
     *
     * @param context the context
     * @param clazz   the class of the broadcast receiver
     * @param enabled true to enable, otherwise false to disable.
     */
    public static void enableManifestReceiver(Context context, Class clazz, boolean enabled) {

        ComponentName receiver = new ComponentName(context, clazz);

        PackageManager pm = context.getPackageManager();
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the app process running when the state changes. The new state
        // persists until it is set again.
        pm.setComponentEnabledSetting(receiver, state, PackageManager.DONT_KILL_APP);
    }

    /**
     * Gets version name.
     *
     * @param context the context
     * @return the name of this build.
     */
    public static String getVersionName(Context context) {

        String name = null;
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {

            name = packageInfo.versionName;
        }

        return name;
    }

    /**
     * Get the name for this app.
     * @param context The context
     * @return the name for this app
     */
    public static String getAppName(@NonNull Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringRes = applicationInfo.labelRes;
        // A labelRes of 0 means the label is inline text held in nonLocalizedLabel, not a string
        // resource.
        return stringRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringRes);
    }

    /**
     * Gets the launcher icon of the application.
     *
     * @param context the context
     * @return the launcher icon
     */
    public static Drawable getApplicationIcon(Context context) {

        try {

            if (context.getPackageManager() != null) {

                return context.getPackageManager().getApplicationIcon(
                        context.getApplicationInfo());
            }
        } catch (Exception ex) {

            Log.Error(ex, tag, "Get launcher icon");
        }

        return null;
    }

    /**
     * Gets main activity class for the app.
     *
     * @param context the context
     * @return the main activity class.
     */
    public static Class getLauncherActivityClass(Context context) {

        try {

            String packageName = context.getPackageName();
            if (context.getPackageManager() != null) {


                // Returns null when the package has no launcher activity; that case falls through
                // to null.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

                if (launchIntent != null) {

                    ComponentName component = launchIntent.getComponent();
                    if (component != null) {

                        return Class.forName(component.getClassName());
                    }
                }
            }
        } catch (Exception ex) {

            Log.Error(ex, tag, "Get main activity class");
        }

        return null;
    }

    /**
     * Checks the device to see if it is running it Airplane mode
     *
     * @param context the context
     * @return true if on Airplane mode, otherwise false.
     */
    public static boolean isAirplaneMode(Context context) {

        // A missing setting defaults to 0, which reads as not in airplane mode.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Gets version code.
     *
     * @param context the context
     * @return the version code of this build.
     */
    public static int getVersionCode(@NonNull Context context) {

        // 0 when package info cannot be read.
        return (getPackageInfo(context) != null) ? getPackageInfo(context).versionCode : 0;
    }

    /**
     * Gets version name and code.
     *
     * @param context the context
     * @return the name and code of this build.
     */
    public static String getVersionNameAndCode(@NonNull Context context) {

        String versionName = getVersionName(context);
        int versionCode = getVersionCode(context);

        StringBuilder sb = new StringBuilder();
        // Example: name "2.1" with code 45 gives "2.1 (45)"; with no name the result is just "45".
        if (versionName == null || versionName.isEmpty()) {

            sb.append(versionCode);
        } else {

            sb.append(versionName)
                    .append(" (").append(versionCode).append(")");
        }

        return sb.toString();
    }

    /**
     * Is developer build boolean.
     *
     * @param context The context
     * @return true if version code is 1 or lower, such as a developer build.
     */
    public static boolean isDeveloperBuild(@NonNull Context context) {

        int versionCode = getVersionCode(context);
        // Also true for 0, which getVersionCode returns when package info cannot be read.
        return versionCode <= 1;
    }

    /**
     * Tests the action of an intent safely.
     *
     * @param intent        the intent
     * @param expectedValue one or more expected values
     * @return True if the values match
     */
    public static boolean isIntentForAction(@Nullable Intent intent, @NonNull String... expectedValue) {

        // A null intent or action is compared as an empty string.
        String actualValue = ImsAppUtils.getActionForIntent(intent);
        for (String expected : expectedValue) {

            if (expected.equals(actualValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets target SDK.
     *
     * @param context The context
     * @return the target SDK.
     */
    public static int getTargetSdk(@NonNull Context context) {

        // Reads from the application context, not from the given context itself.
        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        if (applicationInfo != null) {

            return applicationInfo.targetSdkVersion;
        }

        return 0;
    }

    /**
     * Gets package info.
     *
     * @param context the context
     * @return the package info.
     */
    public static PackageInfo getPackageInfo(Context context) {

        // A null context or package manager gives null without logging. Lookup failures are logged
        // and also give null. Flags 0 ask for basic info only.
        if (context != null && context.getPackageManager() != null) {

            try {

                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception ex) {

                Log.Error(ex, tag, "Get package info");
            }
        }

        return null;
    }
}
