// Stand-in for the Mapbox Maps SDK camera types (library not served here): CameraOptions and its
// Builder, CameraState, EdgeInsets, CoordinateBounds, ScreenCoordinate, as the app's map code uses them.
package com.mapbox.maps

import com.mapbox.geojson.Point

/** A camera change: every null field leaves that part of the camera as it is. */
class CameraOptions private constructor(
    val center: Point?,
    val zoom: Double?,
    val bearing: Double?,
    val pitch: Double?
) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var pitch: Double? = null

        fun center(center: Point?): Builder = apply { this.center = center }
        fun zoom(zoom: Double?): Builder = apply { this.zoom = zoom }
        fun bearing(bearing: Double?): Builder = apply { this.bearing = bearing }
        fun pitch(pitch: Double?): Builder = apply { this.pitch = pitch }
        fun build(): CameraOptions = CameraOptions(center, zoom, bearing, pitch)
    }

    override fun toString() = "CameraOptions(center=$center, zoom=$zoom, bearing=$bearing, pitch=$pitch)"
}

/** The camera the map currently shows. */
class CameraState(val center: Point, val zoom: Double, val bearing: Double, val pitch: Double) {
    override fun toString() = "CameraState(center=$center, zoom=$zoom, bearing=$bearing, pitch=$pitch)"
}

fun CameraState.toCameraOptions(): CameraOptions =
    CameraOptions.Builder().center(center).zoom(zoom).bearing(bearing).pitch(pitch).build()

/** Insets in screen pixels. */
class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

/** Screen position in pixels. */
class ScreenCoordinate(val x: Double, val y: Double)

class CoordinateBounds(val southwest: Point, val northeast: Point) {
    override fun toString() = "CoordinateBounds(southwest=$southwest, northeast=$northeast)"
}
