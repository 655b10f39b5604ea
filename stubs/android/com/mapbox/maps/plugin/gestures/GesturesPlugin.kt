// Stand-in for the Mapbox Maps SDK gestures plugin (library not served here): the switches the
// MapView's touch handling reads (drag to pan, pinch and double tap to zoom; rotation, pitch and
// quick zoom have no gesture in the stand-in) and the map click listeners.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

class GesturesPlugin internal constructor() {
    var pinchToZoomEnabled = true
    var scrollEnabled = true
    var rotateEnabled = true
    var pitchEnabled = true
    var doubleTapToZoomInEnabled = true
    var quickZoomEnabled = true
}

/** Returns true when it consumed the click. */
fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin

fun MapboxMap.addOnMapClickListener(onMapClickListener: OnMapClickListener) {
    mapClickListeners.add(onMapClickListener)
}
