// Stand-in for the Mapbox Maps SDK point annotations (library not served here): markers with an
// icon bitmap and a text, drawn centred on their point; a tap on the icon goes to the click
// listeners of their manager.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotation internal constructor(
    var point: Point,
    var iconImageBitmap: Bitmap?,
    var textField: String?
) {
    var iconOpacity: Double? = null
}

class PointAnnotationOptions {
    var point: Point? = null
        private set
    private var icon: Bitmap? = null
    private var text: String? = null

    fun withPoint(point: Point): PointAnnotationOptions = apply { this.point = point }
    fun withIconImage(bitmap: Bitmap): PointAnnotationOptions = apply { icon = bitmap }
    fun withTextField(textField: String): PointAnnotationOptions = apply { text = textField }

    internal fun build() = PointAnnotation(requireNotNull(point) { "A point annotation needs a point" }, icon, text)
}

/** Returns true when it consumed the click. */
fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

class PointAnnotationManager internal constructor(plugin: AnnotationPlugin) : AnnotationManager<PointAnnotation>(plugin) {
    private val clickListeners = mutableListOf<OnPointAnnotationClickListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun create(options: PointAnnotationOptions): PointAnnotation = add(options.build())

    fun addClickListener(listener: OnPointAnnotationClickListener) {
        clickListeners.add(listener)
    }

    /** Hands a tap at that pixel to the listeners of the topmost annotation under it. */
    internal fun click(x: Float, y: Float, map: MapboxMap, density: Float): Boolean {
        val hit = annotations.lastOrNull { iconBounds(it, map, density).contains(x, y) } ?: return false
        return clickListeners.any { it.onAnnotationClick(hit) }
    }

    private fun iconBounds(annotation: PointAnnotation, map: MapboxMap, density: Float): RectF {
        val pixel = map.pixelForCoordinate(annotation.point)
        val halfW = (annotation.iconImageBitmap?.width ?: (DEFAULT_SIZE_DP * density).toInt()) / 2f
        val halfH = (annotation.iconImageBitmap?.height ?: (DEFAULT_SIZE_DP * density).toInt()) / 2f
        return RectF(pixel.x - halfW, pixel.y - halfH, pixel.x + halfW, pixel.y + halfH)
    }

    override fun draw(canvas: Canvas, map: MapboxMap, density: Float) {
        for (annotation in annotations) {
            val bounds = iconBounds(annotation, map, density)
            paint.alpha = ((annotation.iconOpacity ?: 1.0) * 255).toInt().coerceIn(0, 255)
            annotation.iconImageBitmap?.let { canvas.drawBitmap(it, null, bounds, paint) }
            annotation.textField?.takeIf { it.isNotEmpty() }?.let {
                paint.textSize = TEXT_SIZE_DP * density
                paint.textAlign = Paint.Align.CENTER
                paint.color = android.graphics.Color.BLACK
                canvas.drawText(it, bounds.centerX(), bounds.bottom + paint.textSize, paint)
            }
        }
    }

    private companion object {
        const val DEFAULT_SIZE_DP = 24f
        const val TEXT_SIZE_DP = 12f
    }
}

fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager = register(PointAnnotationManager(this))
