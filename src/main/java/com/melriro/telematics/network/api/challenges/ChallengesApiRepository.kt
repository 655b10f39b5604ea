package com.melriro.telematics.network.api.challenges

import com.melriro.telematics.network.api.challenges.model.TripFilterConditions
import java.util.Date

/**
 * The trip counts behind the challenges, as Results.
 */
interface ChallengesApiRepository {

    /**
     * Number of the user's trips from startDate to endDate (whole days) without events of the
     * kind that filterConditions names.
     */
    suspend fun getTripsCountWithoutEvents(
        userId: String,
        filterConditions: TripFilterConditions,
        startDate: Date,
        endDate: Date
    ): Result<Int>
}
