package com.melriro.globaltrackingalgorithm;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class used to configure GTA options.
 *
 */
public class Configuration {
    /**
     * These values are map keys, not bit flags. For example 0x09 is its own feature, not 0x08
     * combined with 0x01, and every value must stay distinct.
     */
    public static final int FEATURE_DISTRACTED_DRIVER_RECOGNITION = 0x01;
    public static final int FEATURE_DISTRACTED_DRIVER_GRAVITY = 0x02;
    public static final int FEATURE_DISTRACTED_DRIVER_PHONE_STATE = 0x20;

    public static final int FEATURE_HIGH_RATE_SENSORS = 0x04;
    public static final int FEATURE_LINEAR_ACCELERATION = 0x08;
    public static final int FEATURE_MAGNETOMETER = 0x09;
    public static final int FEATURE_START_ACTIVITY_BY_BLUETOOTH = 0x1F;

    /**
     * 0 is a real feature key here, not "no feature".
     */
    public static final int GPS_TRIGGER_ALARM = 0;
    public static final int FEATURE_START_STOP_DETECTOR_AND_GPS = 0x0C;
    public static final int FEATURE_START_STOP_DETECTOR = 0x0D;
    public static final int FEATURE_GEOFENCE_MONITOR = 0x0A;
    public static final int FEATURE_AWARENESS_API_MONITOR = 0x0B;
    public static final int FEATURE_DEBUG_MODE = 0x40000000;
    public static final int FEATURE_BLUETOOTH_MONITOR = 0x0E;
    public static final int FEATURE_CONNECTIVITY_MONITOR = 0x0F;
    public static final int FEATURE_EXPERIMENTAL_SPEED_STOP = 0x10;
    public static final int FEATURE_ACTIVITY_MONITOR = 0x11;
    public static final int FEATURE_START_TRANSITION_ACTIVITY = 0x12;
    public static final int FEATURE_STOP_TRANSITION_ACTIVITY = 0x13;
    public final String UUID;
    public final String userName;
    public final String userID;
    public String vehicleID;

    //TODO remove the following entries
    @Deprecated
    public final boolean persistTripOnDisk = false;
    @Deprecated
    public final int highRateSensorsFrequency = 10;
    @Deprecated
    public Notification tripRecordingNotification;
    @Deprecated
    public boolean useNewStartDetector = false;

    /**
     * Static, so the setting is shared by every Configuration instance.
     */
    public static boolean ALLOW_MOCK_LOCATION;

    private float minimumDistanceBeforeAdvertisingTrips = 100;
    private int tripCounter = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Feature {
    }

    /**
     * @param UUID     Specific UUID from customer
     * @param userName Username from customer
     * @param userID   UserID from customer
     */
    public Configuration(String UUID, String userName, String userID) {
        this.UUID = UUID;
        this.userName = userName;
        this.userID = userID;
        featureNames = createFeatureNames();
        mFeaturePairs = createFeaturePairs(null);
    }

    /**
     * @param context  context is needed to retrieve Configurations of GTA saved on SharedPreferences. can be null
     * @param UUID     Specific UUID from customer
     * @param userName Username from customer
     * @param userID   UserID from customer
     */
    public Configuration(Context context, String UUID, String userName, String userID) {
        this.UUID = UUID;
        this.userName = userName;
        this.userID = userID;
        featureNames = createFeatureNames();
        // featureNames must already be set, because the stored values are looked up by feature
        // name.
        mFeaturePairs = createFeaturePairs(context);
    }

    /**
     * Feature Pairs setup,<br>
     * key - feature id,<br>
     * value - parameter flag default value to be one otherwise zero.
     *
     * @param context context is needed to retrieve Configurations of GTA saved on SharedPreferences. Use null to initialize with default value
     */
    private HashMap<Integer, Integer> createFeaturePairs(@Nullable Context context) {
        // Defaults: 1 means enabled, 0 disabled. isFeatureEnabled treats any value above 0 as
        // enabled.
        HashMap<Integer, Integer> feature = new HashMap<>();
        int defaultValue;
        feature.put(FEATURE_DISTRACTED_DRIVER_RECOGNITION, defaultValue = 1);
        feature.put(FEATURE_DISTRACTED_DRIVER_GRAVITY, defaultValue = 0);
        feature.put(FEATURE_HIGH_RATE_SENSORS, defaultValue = 0);
        feature.put(FEATURE_LINEAR_ACCELERATION, defaultValue = 0);
        feature.put(FEATURE_MAGNETOMETER, defaultValue = 0);
        feature.put(FEATURE_START_STOP_DETECTOR_AND_GPS, defaultValue = 1);
        feature.put(FEATURE_START_STOP_DETECTOR, defaultValue = 0);
        feature.put(GPS_TRIGGER_ALARM, defaultValue = 0);
        feature.put(FEATURE_GEOFENCE_MONITOR, defaultValue = 1);
        feature.put(FEATURE_AWARENESS_API_MONITOR, defaultValue = 1);
        feature.put(FEATURE_DEBUG_MODE, defaultValue = 0);
        feature.put(FEATURE_BLUETOOTH_MONITOR, defaultValue = 0);
        feature.put(FEATURE_CONNECTIVITY_MONITOR, defaultValue = 0);
        feature.put(FEATURE_EXPERIMENTAL_SPEED_STOP, defaultValue = 0);
        feature.put(FEATURE_ACTIVITY_MONITOR, defaultValue = 1);

        feature.put(FEATURE_START_TRANSITION_ACTIVITY, defaultValue = 0);
        feature.put(FEATURE_STOP_TRANSITION_ACTIVITY, defaultValue = 0);

        feature.put(FEATURE_DISTRACTED_DRIVER_PHONE_STATE, defaultValue = 0);
        feature.put(FEATURE_START_ACTIVITY_BY_BLUETOOTH, defaultValue = 0);

        if (context != null) {
            // Stored values are keyed by the display name from createFeatureNames. Renaming a
            // feature makes its saved value fall back to the default.
            SharedPreferences settings = context.getSharedPreferences("gta", Context.MODE_PRIVATE);
            for (int key : feature.keySet()) {
                // Replacing the value of an existing key is not a structural change, so iterating
                // keySet while calling put does not throw.
                defaultValue = feature.get(key);
                feature.put(key, settings.getInt(getFeatureName(key), defaultValue));
            }
        }

        return feature;
    }

    /**
     * Needs one entry for every key in createFeaturePairs; both maps currently hold 19.
     */
    private HashMap<Integer, String> createFeatureNames() {
        HashMap<Integer, String> featureNames = new HashMap<>();
        featureNames.put(FEATURE_DISTRACTED_DRIVER_RECOGNITION, "DDR");
        featureNames.put(FEATURE_DISTRACTED_DRIVER_GRAVITY, "DDR GRAVITY");
        featureNames.put(FEATURE_HIGH_RATE_SENSORS, "High rate sensors");
        featureNames.put(FEATURE_LINEAR_ACCELERATION, "Linear Acc.");
        featureNames.put(FEATURE_MAGNETOMETER, "Calibrated Mag.");
        featureNames.put(FEATURE_START_STOP_DETECTOR, "Old Start/Stop");
        featureNames.put(GPS_TRIGGER_ALARM, "GPS WAKEUP Start/Stop");
        featureNames.put(FEATURE_START_STOP_DETECTOR_AND_GPS, "New Start/Stop");
        featureNames.put(FEATURE_GEOFENCE_MONITOR, "Geofence");
        featureNames.put(FEATURE_AWARENESS_API_MONITOR, "Awareness API");
        featureNames.put(FEATURE_DEBUG_MODE, "Debug Mode");
        featureNames.put(FEATURE_BLUETOOTH_MONITOR, "Bluetooth");
        featureNames.put(FEATURE_CONNECTIVITY_MONITOR, "WIFI");
        featureNames.put(FEATURE_EXPERIMENTAL_SPEED_STOP, "SpeedStop");
        featureNames.put(FEATURE_ACTIVITY_MONITOR, "ActivityMonitor");
        featureNames.put(FEATURE_START_TRANSITION_ACTIVITY, "Transition start");
        featureNames.put(FEATURE_STOP_TRANSITION_ACTIVITY, "Transition stop");
        featureNames.put(FEATURE_DISTRACTED_DRIVER_PHONE_STATE, "FEATURE_DISTRACTED_DRIVER_PHONE_STATE");
        featureNames.put(FEATURE_START_ACTIVITY_BY_BLUETOOTH, "FEATURE_START_ACTIVITY_BY_BLUETOOTH");

        return featureNames;
    }

    @VisibleForTesting
    protected HashMap<Integer, Integer> mFeaturePairs;

    private HashMap<Integer, String> featureNames;

    @VisibleForTesting
    public Configuration(Context context) {
        UUID = "TestUUID-ANDROID_GTA";
        userName = "TestUserName-ANDROID_GTA";
        userID = "TestUserID-ANDROID_GTA";
        vehicleID = "TestVehicleID-ANDROID_GTA";

        // feature names must exist before the pairs are read from SharedPreferences
        featureNames = createFeatureNames();
        mFeaturePairs = createFeaturePairs(context);

        // Adding a feature to only one of the two maps makes this throw.
        if (mFeaturePairs.size() != featureNames.size()) {
            throw new RuntimeException("Developer issue -- The list of features available to the client app has an inconsistency -- Check the list of features and the list of feature names");
        }
    }

    /**
     * Enable a feature to be run <br>
     * Note that GTA need to be restarted for the change to be applied. <br>
     * enablig future for the session does not writes the change to SharePreferences
     *
     * @param feature flag
     * @return true if the feature is known (enabled now or already enabled), false otherwise
     */
    public boolean addFeature(@Feature int feature) {
        // An already enabled feature keeps its current value, even one above 1.
        if (mFeaturePairs.containsKey(feature)) {
            if (!isFeatureEnabled(feature)) mFeaturePairs.put(feature, 1);
            return true;
        }
        return false;
    }

    /**
     * Disables a feature to be run <br>
     * Note that GTA need to be restarted for the change to be applied. <br>
     * When request to remove a feature checks it confirms whether at least one of the start/stop detector is enabled.
     * It also confirms if debug mode is enabled.
     * It not it restores the feature back to it's previous state<br>
     * Disabling feature for the session does not writes the change to SharePreferences
     *
     * @param feature flag
     * @return whether feature was successfully removed
     */
    public boolean removeFeature(@Feature int feature) {
        // previous is null when the feature is unknown.
        final Integer previous = mFeaturePairs.get(feature);
        if (isFeatureEnabled(feature)) mFeaturePairs.put(feature, 0);
        // At least one start/stop detector, or debug mode, must stay on. With the defaults,
        // removing FEATURE_START_STOP_DETECTOR_AND_GPS is refused and its value stays 1.
        if (isFeatureEnabled(FEATURE_START_STOP_DETECTOR_AND_GPS) || isFeatureEnabled(FEATURE_START_STOP_DETECTOR) || isFeatureEnabled(FEATURE_DEBUG_MODE)) {
            return true;
        } else {
            mFeaturePairs.put(feature, previous);
            return false;
        }
    }

    /**
     * Enable a feature to be run <br>
     * Note that this call updates the SharePreferences in the application<br>
     * GTA needs to restart for the change to be applied <br>
     *
     * @param feature flag
     * @param context used to writes the change to SharePreferences the optional preferred
     * @return true if the feature is known and was enabled. false if the feature is unknown / or context is null
     */
    public boolean addFeature(@NonNull Context context, @Feature int feature) {
        // The saved value is read back only when a Configuration is built with a Context.
        if (context != null && addFeature(feature)) {
            SharedPreferences settings = context.getSharedPreferences("gta", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            settings.edit().putInt(getFeatureName(feature), 1).apply();
            return true;
        }
        return false;
    }

    /**
     * Disables a feature to be run <br>
     * Note that this call updates the SharePreferences in the application
     *
     * @param feature flag
     * @param context used to write the change to SharePreferences
     * @return true if the feature was removed. false if it could not be removed / or context is null
     */
    public boolean removeFeature(Context context, @Feature int feature) {
        // Nothing is written when the in-memory removal is refused.
        if (context != null && removeFeature(feature)) {
            SharedPreferences settings = context.getSharedPreferences("gta", Context.MODE_PRIVATE);
            settings.edit().putInt(getFeatureName(feature), 0).apply();
            return true;
        }
        return false;
    }

    /**
     * get the list of all possible features to be enabled
     *
     * @return feature flags
     */
    public List<Integer> getFeatureList() {
        // Order follows the HashMap and is not guaranteed.
        ArrayList<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : mFeaturePairs.entrySet()) {
            list.add(entry.getKey());
        }
        return list;
    }

    /**
     * get the String name representation of a given feature
     *
     * @param feature feature flag
     * @return feature name
     */
    public String getFeatureName(@Feature int feature) {
        // Returns null for an unknown feature.
        return featureNames.get(feature);
    }

    /**
     * set how much a user should move before a trip is considered a real trip
     */
    public void setMinimumDistanceBeforeAdvertisingTrips(float distance){
        this.minimumDistanceBeforeAdvertisingTrips = distance;
    }

    /**
     * get how much a user should move before a trip is considered a real trip
     */
    public float getMinimumDistanceBeforeAdvertisingTrips(){
        return minimumDistanceBeforeAdvertisingTrips;
    }

    /**
     * returns whether a given feature is enabled
     *
     * @param feature feature flag
     * @return true if the feature is enabled
     */
    public boolean isFeatureEnabled(@Feature int feature) {
        Integer value = mFeaturePairs.get(feature);
        // Unknown features, 0 and negative values all count as disabled.
        return (value != null && value > 0);
    }


    /**
     * Set a feature with int value <br>
     * Note that this call does not updates the SharePreferences in the application<br>
     * GTA needs to restart for the change to be applied <br>
     *
     * @param feature flag
     * @return true if the feature is known, false otherwise
     */
    public boolean addFeatureWithValue(@Feature int feature, int value) {
        if (mFeaturePairs.containsKey(feature)) {
            // The value is written only when the feature is currently disabled. If
            // FEATURE_GEOFENCE_MONITOR already holds 1, passing 5 leaves it at 1 and still returns
            // true.
            if (!isFeatureEnabled(feature)) mFeaturePairs.put(feature, value);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("GTA Configurations: ");
        //UUID
        result.append("UUID " + UUID);
        result.append(" userName " + userName);
        result.append(" userID " + userID);
        result.append(" vehicleID " + vehicleID);
        result.append("\nFeatures:");
        //Features
        for (Integer featureFlag : getFeatureList()) {
            result.append(getFeatureName(featureFlag));
            result.append(" ");
            result.append(isFeatureEnabled(featureFlag));
            result.append("\n");
            result.append(" ");
        }
        result.append("\n");
        return result.toString();
    }

}
