/*
 * Reads and writes device-local settings in a SharedPreferences file named after the current user
 * id, so each user id keeps its own values. Writes go through saveLocalPreference, which picks the
 * storage type from the value's runtime class and applies changes asynchronously.
 */
package com.melriro.telematics.preferences.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.melriro.telematics.R;
import com.melriro.telematics.data.users.Session;

/**
 * Manager is in charge of storing/loading local settings locally
 */
public class LocalSettingsManager {

    public static boolean getNonRecordingNotificationState(Context context) {

        // A null context gives the default of showing the notification instead of failing.
        if (context == null) {
            return true;
        }

        SharedPreferences sp = context.getSharedPreferences(Session.getUserId(context), Context.MODE_PRIVATE);
        return sp.getBoolean(context.getString(R.string.key_settings_non_recording_phone_notification), true);
    }

    public static void saveIncidentSeverity(Context context, int severity) {

        LocalSettingsManager.saveLocalPreference(
                context,
                R.string.key_settings_voice_alerts_incident_severity,
                severity
        );
    }

    public static void saveLocalPreference(Context context, int prefKey, Object value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(Session.getUserId(context), Context.MODE_PRIVATE).edit();

        // The stored type must match the getter used later. A Boolean or Integer keeps its type;
        // anything else is stored as its string form, so 5L becomes "5" and null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(context.getString(prefKey), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(context.getString(prefKey), (Integer) value);
        } else {
            editor.putString(context.getString(prefKey), String.valueOf(value));
        }

        // apply updates the in-memory values at once and writes to disk in the background, so no
        // result is reported.
        editor.apply();
    }

    public static void saveNonRecordingNotificationState(Context context, Boolean value) {
        LocalSettingsManager.saveLocalPreference(context, R.string.key_settings_non_recording_phone_notification, value);
    }

    public static boolean getUserDismissedDrivingLearningPeriodCard(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Session.getUserId(context), Context.MODE_PRIVATE);
        // The stored flag means the card is enabled, so the result is inverted: unset or true
        // gives false, and only an explicit false counts as dismissed.
        return !sp.getBoolean(context.getString(R.string.key_driver_learning_card_enable_pref), true);
    }

}
