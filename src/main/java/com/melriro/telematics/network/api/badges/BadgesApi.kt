package com.melriro.telematics.network.api.badges

import com.melriro.telematics.network.api.badges.model.BadgeRemote
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Provides access to Badges services.
 */
interface BadgesApi {
    /**
     * Retrieves the badge yearly data for an explicit vehicle and interval.
     * @return The response holding a list of yearly badges.
     */
    @GET("api/v2/vehicles/{vehicleId}/badges")
    suspend fun getBadgesYearly(
        @Path("vehicleId") vehicleId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("type") type:String = BadgeRequestType.TYPE_YEAR.value
    ): Response<List<BadgeRemote>>

    /**
     * Retrieves the badge monthly data for an explicit vehicle and interval.
     * @return The response holding a list of monthly badges.
     */
    @GET("api/v2/vehicles/{vehicleId}/badges")
    suspend fun getBadgesMonthly(
        @Path("vehicleId") vehicleId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("type") type:String = BadgeRequestType.TYPE_MONTH.value
    ): Response<List<BadgeRemote>>

    /**
     * Retrieves the badge daily data for an explicit vehicle and interval.
     * @return The response holding a list of daily badges.
     */
    @GET("api/v2/vehicles/{vehicleId}/badges")
    suspend fun getBadgesDaily(
        @Path("vehicleId") vehicleId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("type") type:String = BadgeRequestType.TYPE_DAY.value
    ): Response<List<BadgeRemote>>

    /**
     * Represents a filter type to be applied on requests.
     */
    enum class BadgeRequestType(val value: String){
        // Each value string is sent unchanged as the type query parameter. It is the only thing
        // that tells the three BadgesApi calls apart, since all of them share one path. Each
        // call's type is only a default, so getBadgesYearly(id, s, e, TYPE_DAY.value) asks for
        // daily badges.
        TYPE_YEAR("yearly"),
        TYPE_MONTH("monthly"),
        TYPE_DAY("daily")
    }
}
