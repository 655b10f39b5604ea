/*
 * Fetches a user profile through the network requester wrapper and turns the wrapped Response into
 * a Kotlin Result. A successful body is converted to the local model, while the other outcomes
 * become UsersRepositoryError failures, so callers check a Result rather than catching exceptions.
 */
package com.melriro.telematics.network.api.userprofile

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal
import com.melriro.telematics.network.api.userprofile.model.UserProfileRemote
import com.melriro.telematics.network.api.userprofile.model.toLocal
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

class UsersRepositoryImpl(
    private val api: UserProfileApi,
    private val networkRequester: NetworkRequester,
) : UsersRepository {

    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "caught exception: ${exception.message}")
    }
    private val scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    /**
     * SuccessNoBody is treated like UnknownError because a profile cannot be built without a body.
     */
    private fun mapResponse(response: Response<UserProfileRemote>): Result<UserProfileLocal> {
        return when (response) {
            is Response.Success -> {
                // Any exception thrown while converting the body is returned as a failure instead
                // of escaping getUserProfile.
                try {
                    Result.success(response.body.toLocal())
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            is Response.ApiError -> {
                // Both 401 and 403 collapse into AuthError and drop the body. Any other code, for
                // example 500, keeps its code, errorBody and errorInfo in ServerError.
                if (response.code == 401 || response.code == 403)
                    Result.failure(UsersRepositoryError.AuthError)
                else
                    Result.failure(UsersRepositoryError.ServerError(response.code, response.errorBody, response.errorInfo))
            }
            is Response.NetworkError -> Result.failure(UsersRepositoryError.NetworkError(response.error))

            is Response.UnknownError,
            is Response.SuccessNoBody -> Result.failure(UsersRepositoryError.UnknownError)
        }
    }

    /**
     * The response from makeApiCall goes straight to mapResponse, with no caching or retry here.
     */
    override suspend fun getUserProfile(userId: String): Result<UserProfileLocal> {
        val response = networkRequester.makeApiCall {
            api.getUserProfile(userId)
        }

        return mapResponse(response)
    }

    companion object {
        /**
         * Log tag used by the exception handler.
         */
        private const val TAG = "UsersRepository"
    }
}
