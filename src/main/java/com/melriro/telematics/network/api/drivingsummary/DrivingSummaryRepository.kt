package com.melriro.telematics.network.api.drivingsummary

import com.melriro.telematics.network.api.drivingsummary.model.DrivingSummary
import com.melriro.telematics.network.api.drivingsummary.model.StatisticsScoreLocal
import java.util.Date

/**
 * Callers pass Date values, so converting them to the API's query strings happens behind this
 * interface.
 */
internal interface DrivingSummaryRepository {
    suspend fun getDrivingSummary(
        userId: String,
        startDate: Date,
        endDate: Date
    ): Result<DrivingSummary>

    suspend fun getStatisticScores(
        userId: String,
        startDate: Date,
        endDate: Date
    ): Result<StatisticsScoreLocal>
}
