/*
 * Gson fills this model from a JSON driving summary whose keys match the property names. The
 * toDrivingSummary extension then copies it into the DrivingSummary model.
 */
package com.melriro.telematics.network.api.drivingsummary.model

import com.google.gson.annotations.SerializedName

data class DrivingSummaryRemote(
    @SerializedName("startDate")
    val startDate: Long,
    @SerializedName("endDate")
    val endDate: Long,
    @SerializedName("secondsOfDriving")
    val secondsOfDriving: Long,
    @SerializedName("secondsOfIdling")
    val secondsOfIdling: Long,
    @SerializedName("kmOfDriving")
    val kmOfDriving: Double,
    @SerializedName("litresOfFuel")
    val litresOfFuel: Long,
    @SerializedName("numberOfTrips")
    val numberOfTrips: Int,
    @SerializedName("avgKmPerHour")
    val avgKmPerHour: Int,
    @SerializedName("secondsInMotion")
    val secondsInMotion: Long
)

/**
 * Fields are passed by position, so their order must match DrivingSummary's constructor. Swapping
 * two fields of the same type, such as startDate and endDate, would still compile.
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
