/*
 * Static shortcuts for reading and writing the app's default SharedPreferences, with each call
 * fetching that store through PreferenceManager. When a key is missing, the read defaults are
 * false, 0 or null unless the caller passes its own default. Writes go through apply(), which
 * updates the in-memory values at once and saves them to disk in the background, without reporting
 * whether the save succeeded.
 */
package com.melriro.utility.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.StringRes;

/**
 * @noinspection unused, WeakerAccess, BooleanMethodIsAlwaysInverted
 */
public class ImsPreferences {
    public static boolean getBoolean(Context context, String preference) {
        return getPreferences(context).getBoolean(preference, false);
    }

    /**
     * The key is the text of a string resource, so the same resource always names the same key.
     */
    public static boolean getBoolean(Context context, @StringRes int preference, boolean defaultValue) {
        return getBoolean(context, context.getString(preference), defaultValue);
    }

    public static boolean getBoolean(Context context, String preference, boolean defaultValue) {
        return getPreferences(context).getBoolean(preference, defaultValue);
    }

    public static long getLong(Context context, String preference) {
        return getPreferences(context).getLong(preference, 0);
    }

    public static long getLong(Context context, String preference, long defaultValue) {
        return getPreferences(context).getLong(preference, defaultValue);
    }

    public static String getString(Context context, String preference) {
        // The default is null, so callers must handle a missing key.
        return getString(context, preference, null);
    }

    public static String getString(Context context, String preference, String defaultValue) {
        return getPreferences(context).getString(preference, defaultValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putBoolean(Context context, String preference, boolean value) {
        getPreferences(context).edit().putBoolean(preference, value).apply();
    }

    public static void putInt(Context context, String preference, int value) {
        getPreferences(context).edit().putInt(preference, value).apply();
    }

    public static void putLong(Context context, String preference, long value) {
        getPreferences(context).edit().putLong(preference, value).apply();
    }

    public static void putString(Context context, String preference, String value) {
        getPreferences(context).edit().putString(preference, value).apply();
    }

    /**
     * Removes the key whatever type its value has, not only strings.
     */
    public static void removeString(Context context, String preference) {
        getPreferences(context).edit().remove(preference).apply();
    }
}
