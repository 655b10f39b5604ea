/*
 * Immutable value holding one geofence's id, centre, radius, expiry and transition flags, which
 * GeofenceStore persists and which converts to a Play Services Geofence.
 */
package com.melriro.globaltrackingalgorithm.geofence;

import com.google.android.gms.location.Geofence;

class GeofenceEntry {
    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationDuration;
    private final int transitionTypes;

    public GeofenceEntry(String requestId, double latitude, double longitude, float radius, long expirationDuration, int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.transitionTypes = transitionTypes;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    /**
     * Builds a circular region from the stored fields; Geofence.Builder rejects the build if
     * required settings such as the id or transition types are unset.
     */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(requestId)
                .setTransitionTypes(transitionTypes)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(expirationDuration)
                .build();
    }
}
