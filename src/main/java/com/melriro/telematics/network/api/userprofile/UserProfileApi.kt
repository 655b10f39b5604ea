/*
 * Retrofit interface that fetches one user's profile and returns the raw Response so callers can
 * inspect the status and error body.
 */
package com.melriro.telematics.network.api.userprofile

import com.melriro.telematics.network.api.userprofile.model.UserProfileRemote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserProfileApi {

    @GET("api/v2/users/{userId}")
    suspend fun getUserProfile(
        @Path("userId") userId: String,
        @Query("expand") expand: List<String> = listOf("sharedInformation", "associatedAccount", "role", "associatedUsers", "customFields")
    ): Response<UserProfileRemote>
}
