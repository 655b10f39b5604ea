/*
 * Declares the Retrofit endpoints that list, register, update and delete a user's wedge devices
 * under the user's path.
 */
package com.melriro.telematics.network.api.wedge

import com.melriro.telematics.network.api.wedge.model.WedgeRemote
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WedgesApi {

    /**
     * Returns Retrofit's Response, so an HTTP error status arrives as an unsuccessful Response,
     * not an exception.
     */
    @GET("api/v3/users/{userId}/devices/wedge")
    suspend fun getWedges(
        @Path("userId") userId: String,
    ): Response<List<WedgeRemote>>

    /**
     * Fields go as query parameters, not a body; the MAC travels as mobileDetectionId, and a null
     * battery or firmware is dropped from the URL.
     */
    @POST("api/v3/users/{userId}/devices/wedge")
    suspend fun registerWedge(
        @Path("userId") userId: String,
        @Query("name") name: String,
        @Query("vehicleId") vehicleId: Long,
        @Query("mobileDetectionId") macAddress: String,
        @Query("type") type: String,
        @Query("battery") battery: Int?,
        @Query("firmware") firmware: String?,
    ): Response<WedgeRemote>

    /**
     * Here battery and firmware are required, while a null type or MAC is left out of the request.
     */
    @PUT("api/v3/users/{userId}/devices/wedge/{deviceAssociationId}")
    suspend fun updateWedge(
        @Path("userId") userId: String,
        @Path("deviceAssociationId") deviceAssociationId: String,
        @Query("battery") battery: Int,
        @Query("firmware") firmware: String,
        @Query("type") type: String?,
        @Query("mobileDetectionId") macAddress: String?,
    ): Response<WedgeRemote>

    @DELETE("api/v3/users/{userId}/devices/wedge/{deviceAssociationId}")
    suspend fun deleteWedge(
        @Path("userId") userId: String,
        @Path("deviceAssociationId") deviceAssociationId: String,
    ): Response<Unit>
}
