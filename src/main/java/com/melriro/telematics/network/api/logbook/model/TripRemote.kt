/*
 * Gson shape of one trip from the logbook API, with nested remote vehicle, user and score objects
 * alongside distance, duration and UTC start and end times.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

/**
 * Each serialized key equals its property name, and tripScore holds a single overall value apart
 * from the breakdown in tripScores.
 */
data class TripRemote(
    @SerializedName("tripId")
    val tripId: String,
    @SerializedName("kilometers")
    val kilometers: Float,
    @SerializedName("vehicle")
    val vehicle: LogbookVehicleRemote,
    @SerializedName("user")
    val user: LogbookUserRemote,
    @SerializedName("tripStartTimestampUtc")
    val tripStartTimestampUtc: Long,
    @SerializedName("tripEndTimestampUtc")
    val tripEndTimestampUtc: Long,
    @SerializedName("seconds")
    val seconds: Int,
    @SerializedName("tripScore")
    val tripScore: Double,
    @SerializedName("tripScores")
    val tripScores: TripScoresRemote,
    @SerializedName("timeZoneOffsetMillis")
    val timeZoneOffsetMillis: Long,
)
