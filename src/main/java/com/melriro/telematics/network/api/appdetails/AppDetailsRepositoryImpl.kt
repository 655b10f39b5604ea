/*
 * Sends an app details record through AppDetailsApi and turns the networking layer's Response into
 * a Kotlin Result, either as a suspend call or as a CompletableFuture for callers outside
 * coroutines. The suspend path wraps the API call in networkRequester.makeApiCall, maps the
 * outcome with mapResponse and logs it. The future path launches that same suspend call on a
 * private single-thread scope and completes the future from the Result.
 */
package com.melriro.telematics.network.api.appdetails

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.ApiErrorBody
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class AppDetailsRepositoryImpl(
    private val api: AppDetailsApi,
    private val networkRequester: NetworkRequester
) : AppDetailsRepository {
    /**
     * Failure causes carried inside Result.failure, so callers can match on the subtype instead of
     * catching.
     */
    sealed class AppDetailsRepositoryError(): Exception() {
        data class NetworkError(val error: IOException):
            AppDetailsRepositoryError()

        data class ServerError(
            val code: Int,
            val apiErrorBody: ApiErrorBody?,
            val errorText: String
        ): AppDetailsRepositoryError()

        data object AuthError: AppDetailsRepositoryError()

        data object UnknownError: AppDetailsRepositoryError()
    }

    companion object {
        private const val TAG = "AppDetailsRepository"
    }

    /**
     * Coroutines launched by sendAppDetailsFuture start on this one dedicated thread.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Logs any Throwable that escapes a launched coroutine. The launch body already catches
     * Exception, so only other throwables reach this handler.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "caught exception: ${exception.message}")
        }
    }
    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later sends can still
     * launch.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)


    /**
     * Both success forms give true. Example: an ApiError with code 401 or 403 gives AuthError,
     * while code 500 gives a ServerError carrying 500, the error body and errorInfo.
     */
    private fun mapResponse(response: Response<Unit>) = when (response) {
        is Response.Success,
        Response.SuccessNoBody ->
            Result.success(true)

        is Response.ApiError -> when (response.code) {
            401,
            403 ->
                Result.failure(AppDetailsRepositoryError.AuthError)
            else ->
                Result.failure(
                    AppDetailsRepositoryError.ServerError(
                        response.code,
                        response.errorBody,
                        response.errorInfo
                    )
                )
        }

        is Response.NetworkError ->
            Result.failure(AppDetailsRepositoryError.NetworkError(response.error))

        is Response.UnknownError ->
            Result.failure(AppDetailsRepositoryError.UnknownError)
    }

    /**
     * The Result is never success(false), because mapResponse only produces true on success.
     */
    override suspend fun sendAppDetails(
        userId: String,
        deviceId: String,
        appVersion: String,
        modelCode: String,
        swVersion: String
    ): Result<Boolean> =
        mapResponse(
            networkRequester.makeApiCall {
                api.sendAppDetails(userId, deviceId, appVersion, modelCode, swVersion)
            }
        ).onSuccess {
            Log.d(TAG, "App details request sent")
        }.onFailure {
            Log.e(TAG, "Unable to sendAppDetails:$it")
        }

    override fun sendAppDetailsFuture(
        userId: String,
        deviceId: String,
        appVersion: String,
        modelCode: String,
        swVersion: String
    ): CompletableFuture<Boolean> {
        val future = CompletableFuture<Boolean>()
        // launch returns at once, so the future is handed back before the request finishes.
        scope.launch {
            try {
                val result = sendAppDetails(
                    userId,
                    deviceId,
                    appVersion,
                    modelCode,
                    swVersion
                )

                result.onSuccess {
                    future.complete(it)
                }

                result.onFailure {
                    future.completeExceptionally(it)
                }
            } catch (e: Exception) {
                future.completeExceptionally(e)
            }
        }
        return future
    }

}
