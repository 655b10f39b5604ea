/*
 * Retrofit call loading a user's vehicles as a raw Response, so callers handle status codes
 * themselves.
 */
package com.melriro.telematics.network.api.vehicles

import com.melriro.telematics.network.api.vehicles.model.VehicleRemote
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VehiclesApi {

    /**
     * Retrofit sends the default expand values as repeated expand query parameters.
     */
    @GET("api/v2/users/{userId}/vehicles")
    suspend fun getVehicles(
        @Path("userId") userId: String,
        @Query("expand") expand: List<String> = listOf("usersByRole", "devices", "health")
    ): Response<List<VehicleRemote>>
}
