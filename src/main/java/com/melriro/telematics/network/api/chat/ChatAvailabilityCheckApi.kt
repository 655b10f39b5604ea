/*
 * Declares a Retrofit POST call whose endpoint is passed in on each call. It returns the raw HTTP
 * response so callers can see the status along with the parsed chat availability body.
 */
package com.melriro.telematics.network.api.chat

import com.melriro.telematics.network.api.chat.model.ChatAvailabilityRemote
import com.melriro.telematics.network.api.chat.model.ChatAvailabilityRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit API for chat availability check
 */
interface ChatAvailabilityCheckApi {

    @POST
    suspend fun getChatAvailability(
        @Url url: String,
        @Body body: ChatAvailabilityRequest = ChatAvailabilityRequest()
    ): Response<ChatAvailabilityRemote>
}
