/*
 * Holds the totals of one driving summary as plain values, built from the parsed remote model by
 * toDrivingSummary.
 */
package com.melriro.telematics.network.api.drivingsummary.model

data class DrivingSummary(
    val startDate: Long,
    val endDate: Long,
    val secondsOfDriving: Long,
    val secondsOfIdling: Long,
    val kmOfDriving: Double,
    val litresOfFuel: Long,
    val numberOfTrips: Int,
    val avgKmPerHour: Int,
    val secondsInMotion: Long
)
