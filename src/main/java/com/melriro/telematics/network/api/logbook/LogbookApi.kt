/*
 * Retrofit endpoints for reading and editing logbook trips on the server. Four reads share the
 * user logbook path and return a LogbookPageRemote, differing only in which query parameters they
 * send. The vehicle-scoped reads return either a plain trip list or a single TripDetailsRemote.
 * Every call is a suspend function returning the raw Response, so callers check success and read
 * the body themselves. The default expand lists decide which related objects the server is asked
 * to embed.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.api.logbook.model.EditTripRemote
import com.melriro.telematics.network.api.logbook.model.LogbookPageRemote
import com.melriro.telematics.network.api.logbook.model.TripDetailsRemote
import com.melriro.telematics.network.api.logbook.model.TripRemote
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LogbookApi {
    /**
     * Retrofit sends each expand entry as its own parameter, as in expand=vehicle&expand=user, and
     * leaves vehicle out of the URL when vehicleId is null.
     */
    @GET("api/v2/users/{userId}/logbook/trips")
    suspend fun getTrips(
        @Path("userId") userId: String,
        @Query("vehicle") vehicleId: String?,
        @Query("limit") limit: Int,
        @Query("expand") expand: List<String> = listOf(
            "vehicle",
            "user"
        )
    ): Response<LogbookPageRemote>

    /**
     * startDate and endDate go out exactly as the caller formats them, and a null limit is dropped
     * from the URL.
     */
    @GET("api/v2/users/{userId}/logbook/trips")
    suspend fun getTripsByDate(
        @Path("userId") userId: String,
        @Query("vehicle") vehicleId: String?,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("limit") limit: Int?,           //limit of data
        @Query("expand") expand: List<String> = listOf("vehicle", "user")
    ): Response<LogbookPageRemote>

    /**
     * Obtiene los viajes de un vehículo específico para un usuario y un rango de fechas.
     * @param vehicleId ID del vehículo
     * @param expand expansión de campos
     */
    @GET("api/v2/vehicles/{vehicleId}/trips")
    suspend fun getTripsByVehicleAndDate(
        @Path("vehicleId") vehicleId: String,
        @Query("user") userId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("expand") expand: List<String> = listOf("scores", "vehicle", "user")
    ): Response<List<TripRemote>>

    /**
     * Obtiene los detalles de un viaje en el formato esperado por TripDetailsRemote, usando expand.
     * @param vehicleId ID del vehículo
     * @param tripId ID del viaje
     * @param expand expansión de campos
     */
    @GET("api/v2/vehicles/{vehicleId}/trips/{tripId}")
    suspend fun getTripDetails(
        @Path("vehicleId") vehicleId: String,
        @Path("tripId") tripId: String,
        @Query("expand") expand: List<String> = listOf("events", "points", "scores", "user", "vehicle", "alerts")
    ): Response<TripDetailsRemote>

    /**
     * Obtiene una página de viajes.
     */
    @GET("api/v2/users/{userId}/logbook/trips")
    suspend fun getTripsPage(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("expand") expand: List<String> = listOf(
            "vehicle",
            "user"
        )
    ): Response<LogbookPageRemote>

    /**
     * The edit travels only as path and query parameters with no request body, and unless
     * overridden every call sends private=true and purpose=personal.
     */
    @POST("api/v2/users/{myUserId}/trips/{tripId}")
    @Suppress("UNUSED")
    suspend fun changeTripDriver(
        @Path("myUserId") myUserId: String,
        @Path("tripId") tripId: String,
        @Query("userId") newUserId: String,
        @Query("private") isPrivate: Boolean = true,
        @Query("purpose") purpose: String = "personal"
    ): Response<EditTripRemote>

    /**
     * Null limit, vehicle, driver and date values are omitted, and each list element becomes a
     * repeated parameter, so listOf("a", "b") for vehiclesId yields vehicle=a&vehicle=b. The sort
     * value defaults to local_startdate;desc.
     */
    @GET("api/v2/users/{userId}/logbook/trips")
    suspend fun getTripsRemote(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int? = null,
        @Query("vehicle") vehiclesId: List<String>?,
        @Query("driver") driversId: List<String>?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("sort") sort: String = "local_startdate;desc",
        @Query("expand") expand: List<String> = listOf(
            "vehicle",
            "user"
        )
    ): Response<LogbookPageRemote>

}
