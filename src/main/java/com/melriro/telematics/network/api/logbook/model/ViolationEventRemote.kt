/*
 * Carries one violation event's position, timestamp, level and speed, plus nullable average speed,
 * geometry, driving seconds and speed limit that default to null.
 */
package com.melriro.telematics.network.api.logbook.model

data class ViolationEventRemote(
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
    val transportMode: String
)
