/*
 * Holds the user's remote notification and feature settings as Gson fills them from the server's
 * settings JSON, each entry a Setting with a value and description fields. Two static-style
 * lookups tie Android preference string resource IDs to server key names and to the stored values,
 * so a preference screen can read a value or name the key to post back. The same key constants
 * drive both the @SerializedName mapping and the lookups, so changing one changes the JSON field
 * and the key returned for posting together.
 */
package com.melriro.telematics.preferences.model;

import com.google.gson.annotations.SerializedName;
import com.melriro.telematics.R;

public class Settings {
    /**
     * Server JSON key names; each serves both as a Gson field name and as the key handed to
     * callers by getServerKeyForPreferenceKey.
     */
    private static final String KEY_END_TRIP = "enableTripEndNotification";
    private static final String KEY_START_TRIP = "enableTripStartNotification";
    private static final String KEY_INACTIVITY = "enableInactivityNotification";
    private static final String KEY_USER_ANALYTICS = "enableUserAnalytics";
    private static final String KEY_DRIVER_LEARNING_PERIOD_CARD = "enableDriverLearningPeriodCard";

    @SerializedName(KEY_END_TRIP)
    private Setting enableTripEndNotification;

    @SerializedName(KEY_START_TRIP)
    private Setting enableTripStartNotification;

    @SerializedName(KEY_INACTIVITY)
    private Setting enableInactivityNotification;

    @SerializedName(KEY_USER_ANALYTICS)
    private Setting enableUserAnalytics;

    @SerializedName(KEY_DRIVER_LEARNING_PERIOD_CARD)
    private Setting enableDriverLearningPeriodCard;

    /**
     * Compares the resource ID against four R.string IDs in turn; the trip-start key has no
     * branch, so it and any other ID yield null. For example, R.string.key_app_usage_pref returns
     * enableUserAnalytics.
     */
    public static String getServerKeyForPreferenceKey(final int preferenceKey) {
        if (preferenceKey == R.string.key_settings_trip_end_notification) {
            return KEY_END_TRIP;
        } else if (preferenceKey == R.string.key_settings_inactivity_notification) {
            return KEY_INACTIVITY;
        } else if(preferenceKey == R.string.key_app_usage_pref) {
            return KEY_USER_ANALYTICS;
        } else if (preferenceKey == R.string.key_driver_learning_card_enable_pref) {
            return KEY_DRIVER_LEARNING_PERIOD_CARD;
        }
        return null;
    }

    public Setting getEnableDriverLearningPeriodCard() {
        return enableDriverLearningPeriodCard;
    }

    public Setting getEnableInactivityNotification() {
        return enableInactivityNotification;
    }

    public Setting getEnableTripEndNotification() {
        return enableTripEndNotification;
    }

    public Setting getEnableTripStartNotification() {
        return enableTripStartNotification;
    }

    public Setting getEnableUserAnalytics() {
        return enableUserAnalytics;
    }

    /**
     * Covers the same four resource IDs as getServerKeyForPreferenceKey and returns null for any
     * other ID. The matching field must be non-null because its value is read directly; a Settings
     * whose JSON lacked that key throws NullPointerException here.
     */
    public String getValueForPreferenceKey(final int preferenceKey) {
        if (preferenceKey == R.string.key_settings_trip_end_notification) {
            return enableTripEndNotification.value;
        } else if (preferenceKey == R.string.key_settings_inactivity_notification) {
            return enableInactivityNotification.value;
        } else if (preferenceKey == R.string.key_app_usage_pref) {
            return enableUserAnalytics.value;
        } else if (preferenceKey == R.string.key_driver_learning_card_enable_pref) {
            return enableDriverLearningPeriodCard.value;
        }
        return null;
    }

    public void setEnableInactivityNotification(Setting enableInactivityNotification) {
        this.enableInactivityNotification = enableInactivityNotification;
    }

    public void setEnableTripEndNotification(Setting enableTripEndNotification) {
        this.enableTripEndNotification = enableTripEndNotification;
    }

    public void setEnableTripStartNotification(Setting enableTripStartNotification) {
        this.enableTripStartNotification = enableTripStartNotification;
    }

    public void setEnableUserAnalytics(Setting enableUserAnalytics) {
        this.enableUserAnalytics = enableUserAnalytics;
    }

    /**
     * One setting as read from the server; value is kept as a string, so callers compare or parse
     * it themselves.
     */
    public class Setting {
        public String descriptionMessageCode;
        public String value;
        public String resolvedDescriptionText;
    }
}
