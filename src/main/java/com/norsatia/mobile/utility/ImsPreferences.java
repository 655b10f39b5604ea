/*
 * Static one-key wrappers over the app's default SharedPreferences. Every call fetches the store
 * through getPreferences, then reads or writes a single key. Overloads taking a string resource id
 * resolve it with context.getString and use the result as the key. Reading a key stored with a
 * different type makes SharedPreferences throw ClassCastException.
 */
package com.norsatia.mobile.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.StringRes;

import java.util.Set;

public class ImsPreferences {

	public static boolean getBoolean(Context context, @StringRes int resId, boolean defaultVal) {
		return getBoolean(context, context.getString(resId), defaultVal);
	}

	/**
	 * Gives null when the key is absent.
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static void putBoolean(Context context, @StringRes int resId, boolean value) {
		putBoolean(context, context.getString(resId), value);
	}

	public static void putInt(Context context, @StringRes int resId, int value) {
		putInt(context, context.getString(resId), value);
	}

	/**
	 * Gives false when the key is absent.
	 */
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean(key, false);
	}

	public static String getString(Context context, String key, String defaultVal) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getString(key, defaultVal);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences preferences = getPreferences(context);
		// apply updates the in-memory store at once and writes to disk in the background, so a
		// read right after sees the new value.
		preferences.edit().putBoolean(key, value).apply();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * Gives 0 when the key is absent.
	 */
	public static long getLong(Context context, String key) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getLong(key, 0);
	}

	/**
	 * All methods share this one store.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	public static Set<String> getStringSet(Context context, String key) {
		SharedPreferences preferences = getPreferences(context);
		// Gives null, not an empty set, when the key is absent.
		return preferences.getStringSet(key, null);
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putLong(key, value).apply();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putString(key, value).apply();
	}

	/**
	 * Stores the set passed in; changing it afterwards is not a supported way to update the stored
	 * value.
	 */
	public static void putStringSet(Context context, String key, Set<String> values) {
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putStringSet(key, values).apply();
	}
}
