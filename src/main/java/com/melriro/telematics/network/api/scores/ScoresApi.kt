/*
 * Declares a Retrofit suspend endpoint that fetches one vehicle's score list for a date range and
 * returns the raw HTTP response.
 */
package com.melriro.telematics.network.api.scores

import com.melriro.telematics.network.api.scores.model.ScoreRemote
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ScoresApi {

    /**
     * vehicleId fills the path segment, and both dates are sent unchanged as query strings.
     */
    @GET("api/v2/vehicles/{vehicleId}/scores")
    suspend fun getScores(
        @Path(value = "vehicleId") vehicleId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<List<ScoreRemote>>

}
