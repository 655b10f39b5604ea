// Stand-in for the Mapbox Maps SDK MapboxMap (library not served here). No map is rendered: this
// keeps the camera and the loaded style, and projects between coordinates and the pixels of its
// MapView with the Web Mercator projection (512 px tiles, scaled by the screen density).
package com.mapbox.maps

import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan

class MapboxMap internal constructor(private val mapView: MapView, initial: CameraOptions?) {

    var cameraState: CameraState = CameraState(
        initial?.center ?: Point.fromLngLat(0.0, 0.0),
        initial?.zoom ?: 0.0,
        initial?.bearing ?: 0.0,
        initial?.pitch ?: 0.0
    )
        private set

    private var style: Style? = null
    private val styleWaiters = mutableListOf<(Style) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())
    internal val mapClickListeners = mutableListOf<OnMapClickListener>()

    /**
     * Loads a style: "asset://name" reads the style JSON from the app's assets; any other URI
     * (a remote style) gives an empty style, since nothing is fetched. The callback runs on the
     * main thread after the call returns, as a style load does; a style that can't be read is
     * logged and never reported loaded.
     */
    fun loadStyle(styleUri: String, onStyleLoaded: (Style) -> Unit) {
        style = null
        mainHandler.post {
            val loaded = Style.load(mapView.context, styleUri) ?: return@post
            style = loaded
            mapView.invalidate()
            onStyleLoaded(loaded)
            val waiting = styleWaiters.toList()
            styleWaiters.clear()
            waiting.forEach { it(loaded) }
        }
    }

    /** Hands over the style once it is loaded (at once if it already is). */
    fun getStyle(onStyleLoaded: (Style) -> Unit) {
        val current = style
        if (current != null) onStyleLoaded(current) else styleWaiters.add(onStyleLoaded)
    }

    fun setCamera(cameraOptions: CameraOptions) {
        val now = cameraState
        cameraState = CameraState(
            cameraOptions.center ?: now.center,
            (cameraOptions.zoom ?: now.zoom).coerceIn(MIN_ZOOM, MAX_ZOOM),
            cameraOptions.bearing ?: now.bearing,
            cameraOptions.pitch ?: now.pitch
        )
        mapView.onCameraChanged()
    }

    /**
     * The camera that shows all coordinates inside the view less the padding, keeping the
     * bearing and pitch of [camera]. The zoom is capped by [maxZoom]; a view that is not laid out
     * yet keeps the zoom of [camera].
     */
    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        coordinatesPadding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?,
        result: (CameraOptions) -> Unit
    ) {
        if (coordinates.isEmpty()) {
            result(camera)
            return
        }
        val xs = coordinates.map { unitX(it.longitude()) }
        val ys = coordinates.map { unitY(it.latitude()) }
        val minX = xs.min(); val maxX = xs.max(); val minY = ys.min(); val maxY = ys.max()
        val padding = coordinatesPadding ?: EdgeInsets(0.0, 0.0, 0.0, 0.0)
        val width = mapView.width - padding.left - padding.right
        val height = mapView.height - padding.top - padding.bottom
        val tile = TILE_SIZE * density()
        var zoom = camera.zoom ?: cameraState.zoom
        if (width > 0 && height > 0) {
            val spanX = maxX - minX
            val spanY = maxY - minY
            if (spanX > 0 || spanY > 0) {
                val scaleX = if (spanX > 0) width / (spanX * tile) else Double.MAX_VALUE
                val scaleY = if (spanY > 0) height / (spanY * tile) else Double.MAX_VALUE
                zoom = log2(min(scaleX, scaleY))
            } else if (maxZoom != null) {
                zoom = maxZoom
            }
        }
        if (maxZoom != null) zoom = min(zoom, maxZoom)
        zoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        val world = worldSize(zoom)
        // The coordinates sit in the middle of the padded area, and the offset moves them further.
        val centerX = (minX + maxX) / 2 * world - (padding.left - padding.right) / 2 - (offset?.x ?: 0.0)
        val centerY = (minY + maxY) / 2 * world - (padding.top - padding.bottom) / 2 - (offset?.y ?: 0.0)
        result(
            CameraOptions.Builder()
                .center(Point.fromLngLat(longitude(centerX / world), latitude(centerY / world)))
                .zoom(zoom)
                .bearing(camera.bearing ?: cameraState.bearing)
                .pitch(camera.pitch ?: cameraState.pitch)
                .build()
        )
    }

    /** The area the view shows for that camera (fields left null are taken from the current one). */
    fun coordinateBoundsForCamera(camera: CameraOptions): CoordinateBounds {
        val center = camera.center ?: cameraState.center
        val zoom = camera.zoom ?: cameraState.zoom
        val bearing = Math.toRadians(camera.bearing ?: cameraState.bearing)
        val world = worldSize(zoom)
        val cx = unitX(center.longitude()) * world
        val cy = unitY(center.latitude()) * world
        val halfW = mapView.width / 2.0
        val halfH = mapView.height / 2.0
        var west = Double.MAX_VALUE; var east = -Double.MAX_VALUE
        var south = Double.MAX_VALUE; var north = -Double.MAX_VALUE
        for ((dx, dy) in listOf(-halfW to -halfH, halfW to -halfH, halfW to halfH, -halfW to halfH)) {
            val x = cx + dx * cos(bearing) - dy * sin(bearing)
            val y = cy + dx * sin(bearing) + dy * cos(bearing)
            val lon = longitude(x / world)
            val lat = latitude((y / world).coerceIn(0.0, 1.0))
            west = min(west, lon); east = max(east, lon)
            south = min(south, lat); north = max(north, lat)
        }
        return CoordinateBounds(Point.fromLngLat(west, south), Point.fromLngLat(east, north))
    }

    /** Screen pixel of a coordinate for the current camera. */
    internal fun pixelForCoordinate(point: Point): PointF {
        val state = cameraState
        val world = worldSize(state.zoom)
        val dx = (unitX(point.longitude()) - unitX(state.center.longitude())) * world
        val dy = (unitY(point.latitude()) - unitY(state.center.latitude())) * world
        val bearing = Math.toRadians(state.bearing)
        val x = dx * cos(bearing) + dy * sin(bearing)
        val y = -dx * sin(bearing) + dy * cos(bearing)
        return PointF((mapView.width / 2.0 + x).toFloat(), (mapView.height / 2.0 + y).toFloat())
    }

    /** Coordinate under a screen pixel for the current camera. */
    internal fun coordinateForPixel(px: Float, py: Float): Point {
        val state = cameraState
        val world = worldSize(state.zoom)
        val x = px - mapView.width / 2.0
        val y = py - mapView.height / 2.0
        val bearing = Math.toRadians(state.bearing)
        val dx = x * cos(bearing) - y * sin(bearing)
        val dy = x * sin(bearing) + y * cos(bearing)
        val ux = unitX(state.center.longitude()) + dx / world
        val uy = (unitY(state.center.latitude()) + dy / world).coerceIn(0.0, 1.0)
        return Point.fromLngLat(longitude(ux), latitude(uy))
    }

    /** Moves the camera by a screen distance (a drag). */
    internal fun panBy(dxPx: Float, dyPx: Float) {
        val target = coordinateForPixel(mapView.width / 2f + dxPx, mapView.height / 2f + dyPx)
        setCamera(CameraOptions.Builder().center(target).build())
    }

    private fun density(): Double = mapView.resources.displayMetrics.density.toDouble()

    private fun worldSize(zoom: Double): Double = TILE_SIZE * density() * 2.0.pow(zoom)

    private companion object {
        const val TILE_SIZE = 512.0
        const val MIN_ZOOM = 0.0
        const val MAX_ZOOM = 22.0
        const val MAX_LATITUDE = 85.051128779806

        fun unitX(longitude: Double) = (longitude + 180.0) / 360.0

        fun unitY(latitude: Double): Double {
            val lat = Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
            return (1.0 - ln(tan(lat) + 1.0 / cos(lat)) / PI) / 2.0
        }

        fun longitude(unitX: Double) = unitX * 360.0 - 180.0

        fun latitude(unitY: Double) = Math.toDegrees(2.0 * atan(exp(PI * (1.0 - 2.0 * unitY))) - PI / 2.0)
    }
}
