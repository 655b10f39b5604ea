/*
 * Holds one statistics result: the per-day score entries with their highest and average scores,
 * kept by @Keep.
 */
package com.melriro.telematics.network.api.drivingsummary.model

import androidx.annotation.Keep

@Keep
data class StatisticsScoreLocal (
    val tripScoringDailyAggregate: List<TripScoringDailyAggregateRemote>,
    val highestScore: Double,
    val averageScore: Double
)
