/*
 * Answers events from the trip-details map with fixed values. It gives no custom info view and
 * does nothing on moves, readiness or closed info views. Line and marker clicks return true, and
 * map clicks and long clicks return false.
 */
package com.melriro.telematics.map

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.melriro.location.ImsLatLng
import com.melriro.maps4.ImsMapLine
import com.melriro.maps4.ImsMapListener
import com.melriro.maps4.ImsMapMarker

/**
 * Mostly standard map implementation.
 */
internal class TelematicsMapFragmentTripDetailsMapListener : ImsMapListener {
    override fun onCreateInfoView(
        context: Context,
        marker: ImsMapMarker,
        root: ViewGroup,
        defaultView: View
    ) : View? {
        // Null is returned for every marker, and the supplied default view is not passed back.
        return null
    }

    override fun onInfoViewClosed(marker: ImsMapMarker) {
    }

    override fun onLineClick(polyline: ImsMapLine): Boolean {
        return true
    }

    override fun onMapClick(latLng: ImsLatLng): Boolean {
        return false
    }

    override fun onMapLongClick(location: ImsLatLng): Boolean {
        return false
    }

    override fun onMapMoved(cameraPosition: ImsLatLng, zoom: Float, rotation: Float) {
    }

    override fun onMapReady() {
    }

    override fun onMarkerClick(marker: ImsMapMarker): Boolean {
        return true
    }
}
