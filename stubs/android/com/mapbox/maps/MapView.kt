// Stand-in for the Mapbox Maps SDK MapView (library not served here). A map renderer is not
// rebuilt: this view paints a plain background with the app's annotations (polygons, lines,
// markers) projected by its MapboxMap, holds the view annotations and the plugin settings, pans
// on drag, zooms on pinch and double tap, and hands taps to the marker and map click listeners.
package com.mapbox.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.AttributionPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.plugin.logo.LogoPlugin
import com.mapbox.maps.plugin.scalebar.ScaleBarPlugin
import com.mapbox.maps.viewannotation.ViewAnnotationManager
import kotlin.math.log2

class MapView(context: Context, mapInitOptions: MapInitOptions) : FrameLayout(context) {

    val mapboxMap: MapboxMap = MapboxMap(this, mapInitOptions.cameraOptions)
    val viewAnnotationManager = ViewAnnotationManager(this)

    internal val annotationPlugin = AnnotationPlugin(this)
    internal val gesturesPlugin = GesturesPlugin()
    internal val locationPlugin = LocationComponentPlugin()
    internal val scaleBarPlugin = ScaleBarPlugin()
    internal val logoPlugin = LogoPlugin()
    internal val attributionPlugin = AttributionPlugin()

    private val density = resources.displayMetrics.density

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            click(e.x, e.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!gesturesPlugin.doubleTapToZoomInEnabled) return false
            mapboxMap.setCamera(CameraOptions.Builder().zoom(mapboxMap.cameraState.zoom + 1).build())
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!gesturesPlugin.scrollEnabled) return false
            mapboxMap.panBy(distanceX, distanceY)
            return true
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!gesturesPlugin.pinchToZoomEnabled) return false
            val zoom = mapboxMap.cameraState.zoom + log2(detector.scaleFactor.toDouble())
            mapboxMap.setCamera(CameraOptions.Builder().zoom(zoom).build())
            return true
        }
    })

    init {
        setWillNotDraw(false)
        setBackgroundColor(BACKGROUND)
    }

    /** Draws what the view shows into a bitmap; null while the view has no size. */
    fun snapshot(callback: (Bitmap?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (width <= 0 || height <= 0) {
                callback(null)
            } else {
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                draw(Canvas(bitmap))
                callback(bitmap)
            }
        }
    }

    /**
     * A tap: the topmost marker under it gets it first; when no marker listener consumes it, the
     * map click listeners get the tapped coordinate.
     */
    internal fun click(x: Float, y: Float) {
        val pointManagers = annotationPlugin.managers.filterIsInstance<PointAnnotationManager>()
        if (pointManagers.asReversed().any { it.click(x, y, mapboxMap, density) }) return
        val point = mapboxMap.coordinateForPixel(x, y)
        mapboxMap.mapClickListeners.toList().any { it.onMapClick(point) }
    }

    internal fun onCameraChanged() {
        viewAnnotationManager.positionViews()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewAnnotationManager.positionViews()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Polygons below lines below markers, each kind in the order its manager was created.
        annotationPlugin.managers
            .sortedBy { manager ->
                when (manager) {
                    is PolygonAnnotationManager -> 0
                    is PolylineAnnotationManager -> 1
                    else -> 2
                }
            }
            .forEach { it.draw(canvas, mapboxMap, density) }
    }

    private companion object {
        val BACKGROUND = Color.rgb(0xEE, 0xEF, 0xED)
    }
}
