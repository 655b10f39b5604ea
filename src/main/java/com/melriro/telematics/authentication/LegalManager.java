/*
 * Keeps EULA acceptance as one boolean in the default shared preferences under KEY_PREFS_EULA; an
 * unset key reads as not accepted.
 */
package com.melriro.telematics.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * <p>Handler to support system EULA.
 */
public class LegalManager {

    public static final String KEY_PREFS_EULA = "com.melriro.telematics.EULA";

    public boolean hasAcceptedEULA(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY_PREFS_EULA, false);
    }

    public void setAcceptedEULA(Context context, boolean acceptedEula) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs.edit().putBoolean(KEY_PREFS_EULA, acceptedEula).apply();
    }

}
