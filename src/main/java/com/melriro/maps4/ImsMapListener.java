package com.melriro.maps4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melriro.location.ImsLatLng;

/**
 * Callbacks a map implementation delivers to the application. The boolean click callbacks return
 * true when the application handled the event; for line clicks that also keeps the map from
 * running its default action.
 */
public interface ImsMapListener
{
    void onMapReady();

    // Called when the map is clicked at the given point.
    boolean onMapClick(ImsLatLng point);

    // Called when the map is long-clicked at the given point.
    boolean onMapLongClick(ImsLatLng point);

    /**
     * Called when a marker is clicked.
     * @param marker Clicked marker.
     * @return True if the click was handled.
     */
    boolean onMarkerClick(ImsMapMarker marker);

    /**
     * Called when markers info view is asked to be displayed.
     * @param context Current context.
     * @param marker The marker the info view is shown for.
     * @param parent Parent view of the info view.
     * @param infoWindow Old window to reuse (won't reuse always).
     * @return Old or new info window, depending on map support and filling of marker information.
     */
    View onCreateInfoView(Context context, ImsMapMarker marker, ViewGroup parent, View infoWindow);

    /**
     * Called when markers info view is asked to be hidden.
     * @param marker Which marker's info view was closed.
     */
    void onInfoViewClosed(ImsMapMarker marker);

    /**
     * Called when line is clicked.
     * @param line Clicked line.
     * @return True if line click was processed and shall not be further processed by map (default action).
     */
    boolean onLineClick(ImsMapLine line);

    /**
     * Called when map is moved so that camera is in new position.
     * @param point Center of camera in new position.
     * @param azimuth Current azimuth
     * @param tilt Current tilt.
     */
    void onMapMoved(ImsLatLng point, float azimuth, float tilt);
}
