/*
 * Declares the Retrofit endpoints for listing and deleting a user's invitations. They return raw
 * Retrofit responses, which the repository runs through its network requester and maps to Result.
 */
package com.melriro.telematics.network.api.invitations

import com.melriro.telematics.network.api.invitations.model.InvitationRemote
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface InvitationsApi {

    /**
     * Unless a caller overrides them, the request sends filtered=true and type=vehicle. The
     * repository passes only userId.
     */
    @GET("api/v2/users/{userId}/invitations")
    suspend fun getInvitations(
        @Path("userId") userId: String,
        @Query("filtered") filtered: Boolean = true,
        @Query("type") type: String = "vehicle",
    ): Response<List<InvitationRemote>>

    @DELETE("api/v2/users/{userId}/invitations/{invitationId}")
    suspend fun cancelInvitation(
        @Path("userId") userId: String,
        @Path("invitationId") invitationId: String
    ): Response<Unit>
}
