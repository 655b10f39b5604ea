/*
 * Persists GeofenceEntry fields into private SharedPreferences under keys made from the request
 * id. It rebuilds an entry only when every field is present, using the -999 sentinels from
 * Constants as read defaults to spot missing keys.
 */
package com.melriro.globaltrackingalgorithm.geofence;

import android.content.Context;
import android.content.SharedPreferences;

class GeofenceStore {
    private final SharedPreferences preferences;

    public GeofenceStore(Context context) {

        // The store uses a fixed preferences file name, so every instance in the app reads and
        // writes the same data.
        preferences =  context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The suffix passed in is itself a full constant that starts with KEY_PREFIX, so a key is
     * prefix, "_", id, "_", then the prefixed field name.
     */
    private String buildKey(String requestId, String suffix) {
        return Constants.KEY_PREFIX + "_" + requestId + "_" + suffix;
    }

    /**
     * Returns null if any one of the five fields reads back as its sentinel, whether because it
     * was never saved or because it really equals -999.
     */
    public GeofenceEntry loadGeofence(String requestId) {
        double latitude = preferences.getFloat(buildKey(requestId, Constants.KEY_LATITUDE), Constants.INVALID_FLOAT_VALUE);
        double longitude = preferences.getFloat(buildKey(requestId, Constants.KEY_LONGITUDE), Constants.INVALID_FLOAT_VALUE);
        float radius = preferences.getFloat(buildKey(requestId, Constants.KEY_RADIUS), Constants.INVALID_FLOAT_VALUE);
        long expirationDuration = preferences.getLong(buildKey(requestId, Constants.KEY_EXPIRATION_DURATION), Constants.INVALID_LONG_VALUE);
        int transitionType = preferences.getInt(buildKey(requestId, Constants.KEY_TRANSITION_TYPE), Constants.INVALID_INT_VALUE);
        if (latitude == Constants.INVALID_FLOAT_VALUE || longitude == Constants.INVALID_FLOAT_VALUE
                || radius == Constants.INVALID_FLOAT_VALUE || expirationDuration == Constants.INVALID_LONG_VALUE
                || transitionType == Constants.INVALID_INT_VALUE) {
            return null;
        } else {
            return new GeofenceEntry(requestId, latitude, longitude, radius, expirationDuration, transitionType);
        }
    }


    public void saveGeofence(String requestId, GeofenceEntry entry) {

        SharedPreferences.Editor editor = preferences.edit();
        // Coordinates are narrowed to float for storage, so loaded latitude and longitude keep
        // only float precision.
        editor.putFloat(buildKey(requestId, Constants.KEY_LATITUDE), (float) entry.getLatitude());
        editor.putFloat(buildKey(requestId, Constants.KEY_LONGITUDE), (float) entry.getLongitude());
        editor.putFloat(buildKey(requestId, Constants.KEY_RADIUS), entry.getRadius());
        editor.putLong(buildKey(requestId, Constants.KEY_EXPIRATION_DURATION), entry.getExpirationDuration());

        editor.putInt(buildKey(requestId, Constants.KEY_TRANSITION_TYPE), entry.getTransitionTypes());

        // apply writes asynchronously, so a load straight after a save in another process may not
        // see the new values yet.
        editor.apply();
    }
}
