// Stand-in for the Mapbox Maps SDK view annotations (library not served here): views added over
// the map as children of the MapView, kept at the screen point of their geometry when the camera
// or the layout changes. Also the options DSL (viewAnnotationOptions, geometry, annotationAnchor).
package com.mapbox.maps.viewannotation

import android.view.View
import android.widget.FrameLayout
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig
import com.mapbox.maps.ViewAnnotationOptions

class ViewAnnotationManager internal constructor(private val mapView: MapView) {

    private val annotations = LinkedHashMap<View, ViewAnnotationOptions>()

    fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
        annotations[view] = options
        mapView.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        mapView.requestLayout()
    }

    fun removeAllViewAnnotations() {
        annotations.keys.forEach { mapView.removeView(it) }
        annotations.clear()
    }

    /** Places every view at its geometry: centred on it, or above it for a BOTTOM anchor. */
    internal fun positionViews() {
        for ((view, options) in annotations) {
            val point = options.geometry as? Point ?: continue
            val pixel = mapView.mapboxMap.pixelForCoordinate(point)
            val anchor = options.variableAnchors?.firstOrNull()
            val x = pixel.x - view.width / 2f + (anchor?.offsetX ?: 0.0).toFloat()
            val y = when (anchor?.anchor) {
                ViewAnnotationAnchor.BOTTOM -> pixel.y - view.height
                null -> pixel.y - view.height / 2f
            } - (anchor?.offsetY ?: 0.0).toFloat()
            view.x = x
            view.y = y
        }
    }
}

fun viewAnnotationOptions(block: ViewAnnotationOptions.Builder.() -> Unit): ViewAnnotationOptions =
    ViewAnnotationOptions.Builder().apply(block).build()

fun ViewAnnotationOptions.Builder.geometry(geometry: Geometry): ViewAnnotationOptions.Builder =
    apply { this.geometry = geometry }

/** Adds one anchor to the annotation's anchors. */
fun ViewAnnotationOptions.Builder.annotationAnchor(block: ViewAnnotationAnchorConfig.Builder.() -> Unit): ViewAnnotationOptions.Builder =
    apply { variableAnchors = (variableAnchors ?: emptyList()) + ViewAnnotationAnchorConfig.Builder().apply(block).build() }
