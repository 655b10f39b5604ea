package com.melriro.telematics.utils;

import com.melriro.location.ImsLatLng;

public class LatLngUtils {

    /**
     * Mean Earth radius in meters (6371 km); every distance in this class is in meters.
     */
    public static final double EARTH_RADIUS = 6371 * 1000;

    /**
     * Calculates the distance in meters to a point considering the shortest distance
     * between two points on a sphere calculation.
     *
     * @return Distance in meters
     */
    public static double calcGreatCircleDistance(ImsLatLng sourceLatLng, ImsLatLng destinationLatLng) {
        // Difference in latitude, longitude representing the change in coordinates in radians
        double difLatitudeRad = Math.toRadians(destinationLatLng.latitude - sourceLatLng.latitude);
        // Scale the difference in longitude with the cos of the source latitude to get a sense
        // for closer we are to the pole
        double difLongitudeRadScaledByLatitudeRad = Math.toRadians(destinationLatLng.longitude - sourceLatLng.longitude) * Math.cos(Math.toRadians(sourceLatLng.latitude));

        // Pythagoras for the scaled distance
        double scaledDistance = Math.sqrt((difLatitudeRad * difLatitudeRad) + (difLongitudeRadScaledByLatitudeRad * difLongitudeRadScaledByLatitudeRad));

        // Flat-plane approximation, good for short distances. Example: points one degree of
        // latitude apart give 0.01745 rad × 6,371,000 ≈ 111,195 m.
        return scaledDistance * EARTH_RADIUS;
    }


    /**
     * Calculate a {@link ImsLatLng} based on source {@link ImsLatLng}, given distance and bearing
     * @param sourceLatLng source
     * @param distance distance in meters
     * @return destinationLatLng calculated {@link ImsLatLng}
     */
    public static ImsLatLng calcLatLngFromDistanceAndBearing(ImsLatLng sourceLatLng, double distance, double bearing) {
        // Bearing is in degrees clockwise from north: 0 moves only north, 90 only east. Example:
        // 1000 m at bearing 0 adds 1000 / 6,371,000 rad ≈ 0.009 degrees of latitude.
        double latitude =  sourceLatLng.latitude + Math.toDegrees((distance/EARTH_RADIUS) * Math.cos(Math.toRadians(bearing)));
        // Longitude is scaled by the new latitude, not the source one. Near the poles cos
        // approaches zero, so the longitude offset grows without bound.
        double longitude = sourceLatLng.longitude + Math.toDegrees((distance / (EARTH_RADIUS * Math.cos(Math.toRadians(latitude)))) * Math.sin(Math.toRadians(bearing)));

        return new ImsLatLng(latitude, longitude);
    }
}
