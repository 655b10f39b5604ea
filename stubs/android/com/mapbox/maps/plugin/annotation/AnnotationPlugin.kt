// Stand-in for the Mapbox Maps SDK annotation plugin (library not served here): the annotation
// managers of a MapView, which keep the point, line and polygon annotations the app creates and
// draw them on the stand-in map.
package com.mapbox.maps.plugin.annotation

import android.graphics.Canvas
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

class AnnotationPlugin internal constructor(internal val mapView: MapView) {
    internal val managers = mutableListOf<AnnotationManager<*>>()

    internal fun <M : AnnotationManager<*>> register(manager: M): M = manager.also { managers.add(it) }
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin

/** Keeps its annotations in creation order. */
abstract class AnnotationManager<A : Any> internal constructor(internal val plugin: AnnotationPlugin) {
    private val items = mutableListOf<A>()

    val annotations: List<A>
        get() = items.toList()

    internal fun add(annotation: A): A {
        items.add(annotation)
        plugin.mapView.invalidate()
        return annotation
    }

    /** Redraws after the app changed an annotation's fields. */
    fun update(annotation: A) {
        plugin.mapView.invalidate()
    }

    fun delete(annotation: A) {
        items.remove(annotation)
        plugin.mapView.invalidate()
    }

    internal abstract fun draw(canvas: Canvas, map: MapboxMap, density: Float)
}
