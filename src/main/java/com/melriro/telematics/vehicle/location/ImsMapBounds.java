package com.melriro.telematics.vehicle.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.location.ImsLatLng;
import com.melriro.location.ImsLatLngBounds;
import com.melriro.maps4.ImsMap;
import com.melriro.telematics.utils.LatLngUtils;

public class ImsMapBounds {
    // Scale the bounds (side length) by one plus the given factor.
    private static ImsLatLngBounds scaleBounds(ImsLatLngBounds bounds, float scaleFactor) {
        // The center stays fixed. For example, scaleFactor 0.2 turns a 1.0-degree latitude range
        // into 1.2 degrees, 0.6 on each side.
        double newLatitudeRange = (1.0F + scaleFactor) * bounds.getLatitudeRange();
        double newLongitudeRange = (1.0F + scaleFactor) * bounds.getLongitudeRange();
        ImsLatLng center = bounds.getCenter();
        ImsLatLng swCorner = new ImsLatLng(center.latitude - (newLatitudeRange / 2), center.longitude - (newLongitudeRange / 2));
        ImsLatLng neCorner = new ImsLatLng(center.latitude + (newLatitudeRange / 2), center.longitude + (newLongitudeRange / 2));
        return new ImsLatLngBounds(swCorner, neCorner);
    }

    // Scale the bounds so that it has the minimum distance radius.
    private static ImsLatLngBounds expandToMinimumDistance(ImsLatLngBounds bounds, float minimumDistance) {
        // Only the east-west half-width at the center latitude is measured and compared.
        double radius = LatLngUtils.calcGreatCircleDistance(bounds.getCenter(), new ImsLatLng(bounds.getCenter().latitude, bounds.getNortheast().longitude));
        if (radius < minimumDistance) {
            // When that half-width is too short, the east-west half-span is replaced by the degree
            // offset of minimumDistance due east, and the north-south half-span is widened to the
            // offset of minimumDistance due north when it is shorter. The result is at least twice
            // minimumDistance across each way, in the units calcGreatCircleDistance uses.
            ImsLatLng east = LatLngUtils.calcLatLngFromDistanceAndBearing(bounds.getCenter(), minimumDistance, 90);
            ImsLatLng north = LatLngUtils.calcLatLngFromDistanceAndBearing(bounds.getCenter(), minimumDistance, 0);
            double longitudeDelta = Math.abs(bounds.getCenter().longitude - east.longitude);
            double latitudeDelta = Math.max(Math.abs(bounds.getCenter().latitude - north.latitude), bounds.getLatitudeRange() / 2);
            ImsLatLng swCorner = new ImsLatLng(bounds.getCenter().latitude - latitudeDelta, bounds.getCenter().longitude - longitudeDelta);
            ImsLatLng neCorner = new ImsLatLng(bounds.getCenter().latitude + latitudeDelta, bounds.getCenter().longitude + longitudeDelta);
             bounds = new ImsLatLngBounds(swCorner, neCorner);
        }
        return bounds;
    }

    // Set the map zoom and bounds to display the given point and bounds with a scaling factor and minimum distance.
    public static void zoomToBounds(@NonNull ImsMap map, @Nullable ImsLatLng point, @Nullable ImsLatLngBounds bounds, float minimumDistance, float scaleFactor) {
        // With neither a point nor bounds, the map is left unchanged.
        if (point != null || bounds != null) {
            if (bounds == null) {
                bounds = new ImsLatLngBounds(point);
            }
            ImsLatLngBounds displayBounds = bounds;
            if (point != null) {
                displayBounds = displayBounds.including(point);
            }
            // Scaling comes before the minimum check, so the minimum applies to the scaled result.
            // A lone point has zero range, stays zero after scaling, and is then expanded.
            displayBounds = scaleBounds(displayBounds, scaleFactor);
            displayBounds = expandToMinimumDistance(displayBounds, minimumDistance);
            map.setBounds(displayBounds);
        }
    }
}
