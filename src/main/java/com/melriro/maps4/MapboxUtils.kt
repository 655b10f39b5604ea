/*
 * Converts between the app's location types and Mapbox geometry, turns drawables into bitmaps and
 * builds a ring of points around a centre. The methods keep no state, and the only one that calls
 * another is toPointList, which maps each location through toPoint in order.
 */
package com.melriro.maps4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.melriro.location.ImsLatLng
import com.melriro.location.ImsLatLngBounds
import com.mapbox.geojson.Point
import com.mapbox.maps.CoordinateBounds
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

object MapboxUtils {
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        var bitmap: Bitmap? = null

        if (drawable == null) {
            return null
        }

        // A BitmapDrawable hands back its own bitmap instead of being drawn into a new one.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // Drawables with no intrinsic size report zero or less, so 1 px is used because
        // createBitmap rejects a zero size.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This changes the caller's drawable bounds to cover the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    fun generateCircularPoints(center: Point, radius: Double): ArrayList<Point> {
        val points = ArrayList<Point>()
        // There are at least 45 points, or one per 5 units of radius: a radius of 100 gives 45 and
        // a radius of 1000 gives 200.
        val nPoints = max(45.0, (radius.toInt() / 5).toDouble()).toInt()
        val dlatRadians = 2 * PI / nPoints

        val seedPoints = DoubleArray(2)
        seedPoints[0] = 0.0
        seedPoints[1] = 0.0

        var clat = radius / 6371000.0 // convert dist to angle in radians

        // Sine and cosine of the angular step between points.
        var sinlat = sin(dlatRadians)
        var coslat = cos(dlatRadians)

        var sinlon = sin(seedPoints[1])
        var coslon = cos(seedPoints[1])

        // Each pass rotates the (sinlon, coslon) bearing by one step using the angle-sum
        // identities. Point i therefore sits at bearing (i+1) steps, and the last point lands back
        // on bearing 0, so no closing point is repeated.
        for (i in 0 until nPoints) {
            val dLng_n = sinlon * coslat + coslon * sinlat
            coslon = coslon * coslat - sinlon * sinlat
            sinlon = dLng_n

            // This is the spherical destination formula for moving clat radians from the centre
            // along the current bearing; the result is turned back into degrees below.
            var lat2 = asin(
                sin(PI * center.latitude() / 180.0) * cos(clat) + cos(PI * center.latitude() / 180.0) * sin(clat) * coslon
            )
            val dlon =
                atan2(sinlon * sin(clat) * cos(PI * center.latitude() / 180.0), cos(clat) - sin(PI * center.latitude() / 180.0) * sin(lat2))
            val lng = PI * center.longitude() / 180.0 + dlon

            lat2 = 180 * lat2 / PI
            val clon = 180 * lng / PI

            points.add(Point.fromLngLat(clon, lat2))
        }

        return points
    }

    fun toCoordinateBounds(bounds: ImsLatLngBounds): CoordinateBounds {
        // Point.fromLngLat takes longitude first, so each corner's coordinates are swapped from
        // latitude-longitude order.
        val sw = Point.fromLngLat(bounds.getSouthwest().longitude, bounds.getSouthwest().latitude)
        val ne = Point.fromLngLat(bounds.getNortheast().longitude, bounds.getNortheast().latitude)

        return CoordinateBounds(sw, ne)
    }

    fun toCoordinates(bounds: ImsLatLngBounds): List<Point> {
        val sw = Point.fromLngLat(bounds.getSouthwest().longitude, bounds.getSouthwest().latitude)
        val ne = Point.fromLngLat(bounds.getNortheast().longitude, bounds.getNortheast().latitude)

        return listOf(sw, ne)
    }

    fun toPoint(imsLatLng: ImsLatLng): Point = Point.fromLngLat(imsLatLng.longitude, imsLatLng.latitude)

    fun toPointList(locations: List<ImsLatLng>): List<Point> {
        var pointList = mutableListOf<Point>()

        for (location in locations) {
            pointList.add(toPoint(location))
        }

        return pointList
    }
}
