// Stand-in for the Mapbox Maps SDK line annotations (library not served here): lines through
// their points with a colour, a width in dp, and the cap and join of their manager.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolylineAnnotation internal constructor(
    var points: List<Point>,
    var lineColorInt: Int?,
    var lineWidth: Double?,
    val lineJoin: LineJoin?
)

class PolylineAnnotationOptions {
    private var points: List<Point> = emptyList()
    private var color: Int? = null
    private var width: Double? = null
    private var join: LineJoin? = null

    fun withPoints(points: List<Point>): PolylineAnnotationOptions = apply { this.points = points }
    fun withLineColor(lineColor: Int): PolylineAnnotationOptions = apply { color = lineColor }
    fun withLineWidth(lineWidth: Double): PolylineAnnotationOptions = apply { width = lineWidth }
    fun withLineJoin(lineJoin: LineJoin): PolylineAnnotationOptions = apply { join = lineJoin }

    internal fun build() = PolylineAnnotation(points.toList(), color, width, join)
}

class PolylineAnnotationManager internal constructor(plugin: AnnotationPlugin) : AnnotationManager<PolylineAnnotation>(plugin) {
    var lineCap: LineCap? = null
    var lineJoin: LineJoin? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun create(options: PolylineAnnotationOptions): PolylineAnnotation = add(options.build())

    override fun draw(canvas: Canvas, map: MapboxMap, density: Float) {
        for (line in annotations) {
            if (line.points.size < 2) continue
            val path = Path()
            line.points.forEachIndexed { i, point ->
                val pixel = map.pixelForCoordinate(point)
                if (i == 0) path.moveTo(pixel.x, pixel.y) else path.lineTo(pixel.x, pixel.y)
            }
            paint.color = line.lineColorInt ?: android.graphics.Color.BLACK
            paint.strokeWidth = ((line.lineWidth ?: 1.0) * density).toFloat()
            paint.strokeCap = if (lineCap == LineCap.ROUND) Paint.Cap.ROUND else Paint.Cap.BUTT
            paint.strokeJoin = if ((line.lineJoin ?: lineJoin) == LineJoin.ROUND) Paint.Join.ROUND else Paint.Join.MITER
            canvas.drawPath(path, paint)
        }
    }
}

fun AnnotationPlugin.createPolylineAnnotationManager(): PolylineAnnotationManager = register(PolylineAnnotationManager(this))
