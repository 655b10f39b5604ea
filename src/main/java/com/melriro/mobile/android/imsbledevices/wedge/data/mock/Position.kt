/*
 * One mock GPS fix with course, coordinates, speed in metres per second, time, satellite count and
 * accuracy.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data.mock

import androidx.annotation.Keep

@Keep
data class Position(
    val courseDegrees: Double,
    val latitude: Double,
    val longitude: Double,
    val speedMps: Double,
    val time: Long,
    val satelliteCount: Int,
    val accuracyValue: Double
)
