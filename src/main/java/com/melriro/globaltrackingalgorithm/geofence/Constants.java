/*
 * Geofencing constants: a log tag, preference key names, distance limits, and -999 sentinels that
 * mark a stored value as absent.
 */
package com.melriro.globaltrackingalgorithm.geofence;

public class Constants {
    public static final String TAG = "Geofencing";

    public static final float GEOFENCE_RADIUS_IN_METERS = 100f;

    /**
     * GeofenceStore passes these as read defaults, so getting one back means the key was never
     * saved.
     */
    public static final long INVALID_LONG_VALUE = -999l;
    public static final float INVALID_FLOAT_VALUE = -999f;
    public static final int INVALID_INT_VALUE = -999;
    public static final String KEY_PREFIX = "com.melriro.telematics.geofencing.KEY";
    public static final String KEY_LATITUDE = KEY_PREFIX + "_LATITUDE";
    public static final String KEY_LONGITUDE = KEY_PREFIX + "_LONGITUDE";
    public static final String KEY_RADIUS = KEY_PREFIX + "_RADIUS";
    public static final String KEY_EXPIRATION_DURATION = KEY_PREFIX + "_EXPIRATION_DURATION";
    public static final String KEY_TRANSITION_TYPE = KEY_PREFIX + "_TRANSITION_TYPE";

    /**
     * Distance in meters from the geofence center beyond which a location counts as outside
     */
    public static final float GEOFENCE_VALID_THRESHOLD = 50;
}
