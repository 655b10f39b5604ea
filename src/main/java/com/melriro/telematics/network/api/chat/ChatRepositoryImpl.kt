/*
 * Fetches chat availability through NetworkRequester and the Retrofit API, turns the wrapped
 * response into a Kotlin Result of the local model, and logs either outcome. A network failure
 * keeps its IOException inside ChatRepositoryError.NetworkError, and every other non-success
 * response becomes UnknownError. The working-hours check makes no network call and reads the hours
 * from AppConfigProvider.
 */
package com.melriro.telematics.network.api.chat

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.chat.model.ChatAvailabilityLocal
import com.melriro.telematics.network.api.chat.model.ChatAvailabilityRemote
import com.melriro.telematics.network.api.chat.model.isChatAvailable
import com.melriro.telematics.network.api.chat.model.toLocal
import java.io.IOException

/**
 * Implementation of [ChatRepository] for fetching chat availability
 */
class ChatRepositoryImpl(
    private val api: ChatAvailabilityCheckApi,
    private val networkRequester: NetworkRequester,
    private val appConfigProvider: AppConfigProvider
) : ChatRepository {

    override suspend fun getChatAvailability(): Result<ChatAvailabilityLocal> {
        // The URL is read from app config on each call, and makeApiCall wraps the outcome in the
        // app's own Response type.
        val remote = networkRequester.makeApiCall {
            api.getChatAvailability(
                appConfigProvider.chatAvailabilityUrl()
            )
        }
        // onSuccess and onFailure only log and then return the same Result, so callers receive the
        // outcome unchanged.
        return remote.toResult().onSuccess {
            Log.d(TAG, "Chat availability: $it")
        }.onFailure {
            Log.e(TAG, "Unable to check chat availability:$it")
        }
    }

    override fun isChatWorkingHours(): Boolean {
        // When the chat API is disabled in config, this returns false without reading the
        // availability hours.
        return if (appConfigProvider.isChatApiEnabled()) {
            appConfigProvider.getChatAvailabilityHours().chatAvailability.isChatAvailable()
        } else {
            false
        }
    }

    /**
     * Any Response variant other than Success or NetworkError becomes UnknownError, and its
     * details are dropped.
     */
    private fun Response<ChatAvailabilityRemote>.toResult(): Result<ChatAvailabilityLocal> {
        return when (this) {
            is Response.Success -> Result.success(body.toLocal())
            is Response.NetworkError -> Result.failure(ChatRepositoryError.NetworkError(error))
            else -> Result.failure(ChatRepositoryError.UnknownError)
        }
    }

    /**
     * Extends Exception so that these errors can be carried by Result.failure.
     */
    sealed class ChatRepositoryError : Exception() {
        data object UnknownError : ChatRepositoryError()
        data class NetworkError(val error: IOException) : ChatRepositoryError()
    }

    companion object {
        private const val TAG = "ChatRepository"
    }

}
