/*
 * Static helpers that read and write the app's default SharedPreferences. Each overload taking a
 * @StringRes int resolves it to its key string with context.getString and then acts like the
 * String-key form, so a resource and a literal with equal text address the same entry. Getters
 * without a default return false, 0 or null when the key is absent. Writers go through an editor
 * and apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package com.melriro.globaltrackingalgorithm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Locale;
import java.util.Set;

public class ImsPreferences {

    public static boolean containsKey(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static boolean getBoolean(Context context, @StringRes int stringRes) {
        return getBoolean(context, context.getString(stringRes));
    }

    public static boolean getBoolean(Context context, @StringRes int stringRes, boolean defValue) {
        return getBoolean(context, context.getString(stringRes), defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key yields false; a value of another type stored under the key makes
        // SharedPreferences throw ClassCastException.
        return getPreferences(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, @StringRes int stringRes, float defValue) {
        return getPreferences(context).getFloat(context.getString(stringRes), defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static int getInt(Context context, @StringRes int stringRes) {
        // Resource-key form with 0 as the default when the key is absent.
        return getPreferences(context).getInt(context.getString(stringRes), 0);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static int getInt(Context context, @StringRes int stringRes, int defValue) {
        return getPreferences(context).getInt(context.getString(stringRes), defValue);
    }

    public static long getLong(Context context, @StringRes int stringRes) {
        return getPreferences(context).getLong(context.getString(stringRes), 0);
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static long getLong(Context context, @StringRes int stringRes, long defValue) {
        return getPreferences(context).getLong(context.getString(stringRes), defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static String getString(Context context, @StringRes int stringRes) {
        // Delegates with a null default, so an absent key returns null.
        return getString(context, stringRes, null);
    }

    public static String getString(Context context, @StringRes int stringRes, String defValue) {
        return getPreferences(context).getString(context.getString(stringRes), defValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static void putBoolean(Context context, @StringRes int stringRes, boolean value) {
        putBoolean(context, context.getString(stringRes), value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() returns before the disk write finishes, but a read right afterwards already sees
        // the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putFloat(Context context, @StringRes int stringRes, float value) {
        putFloat(context, context.getString(stringRes), value);
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void putInt(Context context, @StringRes int stringRes, int value) {
        putInt(context, context.getString(stringRes), value);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putLocation(Context context, @StringRes int stringRes, @Nullable Location l) {
        putLocation(context, context.getString(stringRes), l);
    }

    /**
     * Stores the location as one pipe-separated string of time, latitude, longitude and provider.
     * Locale.US keeps '.' as the decimal mark and %f keeps six decimals, so time 1000, 52.5, 13.4,
     * "gps" gives "1000|52.500000|13.400000|gps". Any precision beyond six decimals is lost.
     */
    public static void putLocation(Context context, String key, @Nullable Location l) {
        if (l != null) {
            putString(
                    context,
                    key,
                    String.format(
                            Locale.US,
                            "%d|%f|%f|%s",
                            l.getTime(),
                            l.getLatitude(),
                            l.getLongitude(),
                            l.getProvider()));
        } else {
            // Writing a null string through the editor removes the key, so a null location clears
            // whatever was stored before.
            putString(context, key, null);
        }
    }

    public static void putLong(Context context, @StringRes int stringRes, long value) {
        putLong(context, context.getString(stringRes), value);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, @StringRes int stringRes, String string) {
        putString(context, context.getString(stringRes), string);
    }

    public static void putString(Context context, String key, String string) {
        getPreferences(context).edit().putString(key, string).apply();
    }

    /**
     * All helpers share this one file; each call fetches it again from PreferenceManager rather
     * than holding a reference.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Set<String> getStringSet(Context context, String key) {
        // Returns null when the key is absent; the returned set belongs to SharedPreferences and
        // should not be changed in place.
        return getPreferences(context).getStringSet(key, null);
    }

    /**
     * Same check as containsKey, with both arguments marked non-null.
     */
    public static boolean hasPreference(@NonNull Context context, @NonNull String key) {
        return getPreferences(context).contains(key);
    }

    /**
     * Same as putString with a resource key.
     */
    public static void putPreference(Context context, @StringRes int key, String value) {
        putString(context, context.getString(key), value);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getPreferences(context).edit().putStringSet(key, value).apply();
    }

    /**
     * Removes the entry under the key whatever its type, not only strings.
     */
    public static void removeString(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
