/*
 * Declares the Retrofit endpoints that read and update a user's consent flag, returning the raw
 * Response so callers can inspect status codes and error bodies.
 */
package com.melriro.telematics.network.api.ddr

import com.melriro.telematics.network.api.ddr.model.UserConsentInfoRemote
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface DdrApi {

    /**
     * Both calls default consentFlagName to distractedDriving, so callers pass only the user id
     * and, for updates, the value.
     */
    @GET("api/v2/users/{userId}/userConsentInfo")
    suspend fun getUserConsentInfo(
        @Path("userId") userId: String,
        @Query("consentFlagName") consentFlagName: String = "distractedDriving",
    ): Response<UserConsentInfoRemote>

    @POST("api/v2/users/{userId}/updateUserConsentInfo?")
    suspend fun setUserConsentInfo(
        @Path("userId") userId: String,
        @Query("consentFlagValue") consentFlagValue: Boolean,
        @Query("consentFlagName") consentFlagName: String = "distractedDriving",
    ): Response<UserConsentInfoRemote>
}
