/*
 * Plain in-app record of one violation event, with its position, time, level, speed and transport
 * mode.
 */
package com.melriro.telematics.network.api.logbook.model

/**
 * Average speed, geometry, seconds of driving and speed limit default to null, so callers may
 * leave them out; every other property must be supplied.
 */
data class ViolationEventLocal(
    val latitude: Double,
    val longitude: Double,
    val timeStamp: Long,
    val level: Int,
    val kmPerHour: Double,
    val averageKmPerHour: Double? = null,
    val geometry: String? = null,
    val secondsOfDriving: Int? = null,
    val kmSpeedLimit: Double? = null,
    val timeZoneOffsetMillis: Int,
    val transportMode: String,
)
