// Stand-in for the Mapbox Maps SDK polygon annotations (library not served here): filled rings
// with a fill colour, a fill opacity and an outline colour.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolygonAnnotation internal constructor(
    var points: List<List<Point>>,
    var fillColorInt: Int?,
    var fillOpacity: Double?,
    var fillOutlineColorInt: Int?
)

class PolygonAnnotationOptions {
    private var points: List<List<Point>> = emptyList()
    private var fillColor: Int? = null
    private var fillOpacity: Double? = null
    private var outlineColor: Int? = null

    fun withPoints(points: List<List<Point>>): PolygonAnnotationOptions = apply { this.points = points }
    fun withFillColor(fillColor: Int): PolygonAnnotationOptions = apply { this.fillColor = fillColor }
    fun withFillOpacity(fillOpacity: Double): PolygonAnnotationOptions = apply { this.fillOpacity = fillOpacity }
    fun withFillOutlineColor(fillOutlineColor: Int): PolygonAnnotationOptions = apply { outlineColor = fillOutlineColor }

    internal fun build() = PolygonAnnotation(points.map { it.toList() }, fillColor, fillOpacity, outlineColor)
}

class PolygonAnnotationManager internal constructor(plugin: AnnotationPlugin) : AnnotationManager<PolygonAnnotation>(plugin) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun create(options: PolygonAnnotationOptions): PolygonAnnotation = add(options.build())

    override fun draw(canvas: Canvas, map: MapboxMap, density: Float) {
        for (polygon in annotations) {
            val path = Path().apply { fillType = Path.FillType.EVEN_ODD }
            for (ring in polygon.points) {
                ring.forEachIndexed { i, point ->
                    val pixel = map.pixelForCoordinate(point)
                    if (i == 0) path.moveTo(pixel.x, pixel.y) else path.lineTo(pixel.x, pixel.y)
                }
                path.close()
            }
            paint.style = Paint.Style.FILL
            paint.color = polygon.fillColorInt ?: android.graphics.Color.BLACK
            paint.alpha = ((polygon.fillOpacity ?: 1.0) * 255).toInt().coerceIn(0, 255)
            canvas.drawPath(path, paint)
            polygon.fillOutlineColorInt?.let {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = density
                paint.color = it
                canvas.drawPath(path, paint)
            }
        }
    }
}

fun AnnotationPlugin.createPolygonAnnotationManager(): PolygonAnnotationManager = register(PolygonAnnotationManager(this))
