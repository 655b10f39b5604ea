package com.melriro.telematics.network.api.challenges

import com.melriro.telematics.network.api.challenges.model.TripsCountResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Provides access to the trip statistics that the challenges read.
 */
interface ChallengesApi {
    /**
     * Counts the user's trips between two days (yyyy-MM-dd) that meet a filter condition, one of
     * TripFilterConditions, e.g. trips without braking events.
     */
    @GET("api/v2/users/{userId}/statistics/tripsCount")
    suspend fun getTripsCount(
        @Path("userId") userId: String,
        @Query("filterCondition") filterCondition: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<TripsCountResponse>
}
