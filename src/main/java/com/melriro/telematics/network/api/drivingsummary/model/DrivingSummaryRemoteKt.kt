@file:JvmName("DrivingSummaryRemoteKt")

package com.melriro.telematics.network.api.drivingsummary.model

/**
 * Arguments are positional; several neighbouring Long fields would silently swap if reordered.
 */
fun DrivingSummaryRemote.toDrivingSummary() = DrivingSummary(
    startDate,
    endDate,
    secondsOfDriving,
    secondsOfIdling,
    kmOfDriving,
    litresOfFuel,
    numberOfTrips,
    avgKmPerHour,
    secondsInMotion
)
