/*
 * Gson maps the statistics response into this class by the keys in SerializedName, and toLocal
 * turns it into StatisticsScoreLocal.
 */
package com.melriro.telematics.network.api.drivingsummary.model

import com.google.gson.annotations.SerializedName

data class StatisticsScoreRemote (
    @SerializedName("tripScoringDailyAggregate")
    val tripScoringDailyAggregate: List<TripScoringDailyAggregateRemote>,
    @SerializedName("highestScore")
    val highestScore: Double,
    @SerializedName("averageScore")
    val averageScore: Double
)

/**
 * Copies the three values field for field; the daily entries keep their remote type in the local
 * model.
 */
fun StatisticsScoreRemote.toLocal() = StatisticsScoreLocal(
    tripScoringDailyAggregate    = tripScoringDailyAggregate,
    highestScore                 = highestScore,
    averageScore                 = averageScore
)
