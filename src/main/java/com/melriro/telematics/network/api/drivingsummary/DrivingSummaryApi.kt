/*
 * Retrofit interface for a user's driving summaries and statistic scores over a date range; both
 * calls put userId in the path and pass the dates as query strings.
 */
package com.melriro.telematics.network.api.drivingsummary

import com.melriro.telematics.network.api.drivingsummary.model.DrivingSummaryRemote
import com.melriro.telematics.network.api.drivingsummary.model.StatisticsScoreRemote
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface DrivingSummaryApi {
    /**
     * Returning a raw Response lets callers read the HTTP status and error body instead of getting
     * an exception on non-2xx codes.
     */
    @GET("api/v2/users/{userId}/drivingSummary")
    suspend fun getDrivingSummary(
        @Path("userId")
        userId: String,
        @Query("startDate")
        startDate: String,
        @Query("endDate")
        endDate: String
    ): Response<List<DrivingSummaryRemote>>

    /**
     * Same path and query shape as getDrivingSummary, but it yields one score object, not a list.
     */
    @GET("api/v2/users/{userId}/statisticScores")
    suspend fun getStatisticScores(
        @Path("userId")
        userId: String,
        @Query("startDate")
        startDate: String,
        @Query("endDate")
        endDate: String
    ): Response<StatisticsScoreRemote>
}
