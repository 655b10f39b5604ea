package com.melriro.telematics.network.api.appdetails

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit API for sending the app details of a user's device.
 **/
interface AppDetailsApi {

    /**
     * The path holds both ids and the other values go in the query string. The POST has no body,
     * and Response<Unit> exposes only the status.
     */
    @POST("api/v2/users/{userId}/devices/{deviceId}/details")
    suspend fun sendAppDetails(
        @Path("userId") userId: String,
        @Path("deviceId") deviceId: String,
        @Query("appVersion") appVersion: String,
        @Query("modelCode") modelCode: String,
        @Query("swVersion") swVersion: String
    ): Response<Unit>

}
