/*
 * Holds one trip with its distance, vehicle, user, UTC start and end, time-zone offset and scores.
 */
package com.melriro.telematics.network.api.logbook.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so a Trip can be passed in a Bundle or Intent.
 */
@Parcelize
data class Trip(
    val tripId: String,
    val kilometers: Float,
    val vehicleId: String,
    val vehicle: LogbookVehicleLocal?,
    val userId: String,
    val user: LogbookUserLocal?,
    val tripStartTimestampUtc: Long,
    val tripEndTimestampUtc: Long,
    val timeZoneOffsetMillis: Long,
    val seconds: Int,
    val tripScore: Int,
    val distractedScore: Int,
): Parcelable
