/*
 * Handles geofence broadcasts from Play Services. It pulls the event from the intent, logs errors
 * and the transition type, and looks up each triggering geofence in GeofenceStore. It then
 * measures how far the triggering location lies from that stored centre. Processing stops early on
 * a null or error event.
 */
package com.melriro.globaltrackingalgorithm.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import org.tinylog.Logger;

/**
 * Listener for geofence transition changes.
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition, and logs them.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "Geofence";


    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder sb = new StringBuilder();
        // fromIntent can return null for an intent that holds no geofencing data; that case is
        // logged and ignored.
        final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            Logger.error("Geofence transition but the geofencing event was null");
            return;
        }
        if (event.hasError()) {
            sb.append("\nLocation Services error: " + event.getErrorCode());
            Logger.error(sb.toString());
            return;
        }
        final Location lastKnownLocation = event.getTriggeringLocation();
        final List<Geofence> triggerList = event.getTriggeringGeofences();
        // A new store is created on each broadcast; it only reads shared preferences and keeps no
        // state of its own.
        GeofenceStore geofenceStore = new GeofenceStore(context);
        int transition = event.getGeofenceTransition();
        sb.append("GeofenceTransition transition type " + transition);
        if (triggerList != null) {
            for (Geofence singleGeo: triggerList ) {
                Logger.debug("Just broke geofence " + singleGeo.getRequestId() );
                sb.append(singleGeo.toString() + "\n");
                // Returns null when the id was never saved or any of its fields is missing.
                GeofenceEntry entry = findGeofence(geofenceStore, singleGeo.getRequestId());
                isOutsideGeofence(entry, lastKnownLocation);
            }
        } else {
            sb.append(" GeofenceTransition transition location NULL");
            // No Triggered list.
        }
        Logger.info(sb.toString());
    }

    private GeofenceEntry findGeofence(GeofenceStore geofenceStore, String requestId) {
        if (geofenceStore != null) {
            return geofenceStore.loadGeofence(requestId);
        }
        return null;
    }

    /**
     * Measures the straight-line distance from the stored centre to the triggering location. The
     * result is true only when it is strictly more than 50 m; an unknown entry counts as not
     * outside.
     */
    private boolean isOutsideGeofence(GeofenceEntry entry, Location lastKnownLocation) {
        boolean isOutside = false;
        if (entry != null) {
            // The provider string is only a label; the Location is used solely as a point to
            // measure distance from.
            Location geoLocation = new Location(
                    "not_a_location_provider");
            geoLocation.setLatitude(entry.getLatitude());
            geoLocation.setLongitude(entry.getLongitude());

            float distanceFromGeocenter =geoLocation.distanceTo(lastKnownLocation);
            if (distanceFromGeocenter > Constants.GEOFENCE_VALID_THRESHOLD) {
                isOutside = true;
            }
        }
        return isOutside;
    }
}
