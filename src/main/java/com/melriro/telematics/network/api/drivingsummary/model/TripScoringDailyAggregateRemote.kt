/*
 * Carries one day's scoring entry as Gson reads it from the JSON keys named in SerializedName.
 */
package com.melriro.telematics.network.api.drivingsummary.model

import com.google.gson.annotations.SerializedName

/**
 * Only averageScore is declared nullable, so a null there is the one missing value the type
 * allows.
 */
data class TripScoringDailyAggregateRemote (
    @SerializedName("score")
    val score: Double,
    @SerializedName("averageScore")
    val averageScore: Double?,
    @SerializedName("date")
    val date: Long,
    @SerializedName("trackingType")
    val trackingType: String,
    @SerializedName("secondsOfDriving")
    val secondsOfDriving: Int,
    @SerializedName("componentScores")
    val componentScores: ComponentScoresRemote,
    @SerializedName("scoreType")
    val scoreType: Int
)
