/*
 * Fetches badge lists for a vehicle over a date range at daily, monthly or yearly granularity and
 * turns the raw network response into a Kotlin Result. Each public method formats both dates with
 * formatToYyMmDdLocal, runs the matching BadgesApi call through NetworkRequester.makeApiCall,
 * converts the returned Response with toResult, then logs the outcome. Failures carry a
 * BadgesRepositoryError subtype, so callers can tell auth, server, network and unknown errors
 * apart.
 */
package com.melriro.telematics.network.api.badges

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.ApiErrorBody
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.network.api.badges.model.BadgeRemote
import com.melriro.telematics.network.api.badges.model.toBadgeLocal
import com.melriro.telematics.network.api.drivingsummary.formatToYyMmDdLocal
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

class BadgesRepositoryImpl(
    private val api: BadgesApi,
    private val networkRequester: NetworkRequester,
) : BadgesRepository {


    companion object {
        private const val TAG = "BadgesRepository"
    }

    /**
     * Extends Exception so each case can be passed to Result.failure and reaches callers as the
     * throwable in onFailure.
     */
    sealed class BadgesRepositoryError : Exception() {
        data class ServerError(
            val code: Int,
            val apiErrorBody: ApiErrorBody?,
            val errorText: String,
        ) : BadgesRepositoryError()

        data class NetworkError(val error: IOException) : BadgesRepositoryError()
        data object AuthError : BadgesRepositoryError()
        data object UnknownError : BadgesRepositoryError()
    }

    /**
     * Used as an expression, this when must cover every Response case, so every response yields
     * exactly one Result.
     */
    private fun Response<List<BadgeRemote>>.toResult(): Result<List<BadgeLocal>> {
        return when (this) {
            is Response.Success -> {
                // mapNotNull drops any remote badge for which toBadgeLocal returns null, so a body
                // of 5 badges with 2 unconvertible ones gives a list of 3.
                Result.success(body.mapNotNull { it.toBadgeLocal() })
            }

            is Response.SuccessNoBody -> {
                // A response without a body counts as success with an empty list, not as a
                // failure.
                Result.success(emptyList<BadgeLocal>())
            }

            is Response.ApiError -> {
                when (code) {
                    // Both 401 and 403 map to AuthError, which keeps neither code nor body; any
                    // other code, such as 500, becomes a ServerError that keeps the code, parsed
                    // error body and error text.
                    HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN -> {
                        Result.failure<List<BadgeLocal>>(BadgesRepositoryError.AuthError)
                    }

                    else -> {
                        Result.failure<List<BadgeLocal>>(
                            BadgesRepositoryError.ServerError(
                                code = code,
                                apiErrorBody = errorBody,
                                errorText = errorInfo
                            )
                        )
                    }
                }
            }

            is Response.NetworkError -> {
                // Keeps the original IOException so callers can inspect the cause.
                Result.failure(BadgesRepositoryError.NetworkError(error))
            }

            is Response.UnknownError -> {
                Result.failure(BadgesRepositoryError.UnknownError)
            }
        }
    }

    /**
     * The fold only adds logging: it rewraps the same list or exception, so the Result from
     * toResult passes through unchanged.
     */
    override suspend fun getBadgesDaily(
        vehicleId: String,
        from: Date,
        to: Date
    ): Result<List<BadgeLocal>> {
        return networkRequester.makeApiCall {
            api.getBadgesDaily(
                vehicleId = vehicleId,
                startDate = from.formatToYyMmDdLocal(),
                endDate = to.formatToYyMmDdLocal()
            )
        }.toResult().fold(
            onSuccess = { list ->
                Log.d(TAG, "BadgesDaily loaded: $list")
                Result.success(list)
            },
            onFailure = { exception ->
                Log.e(TAG, "Unable to getBadgesDaily:$exception")
                Result.failure(exception)
            }
        )
    }

    /**
     * Same flow as getBadgesDaily; only the endpoint and log text differ.
     */
    override suspend fun getBadgesMonthly(
        vehicleId: String,
        from: Date,
        to: Date
    ): Result<List<BadgeLocal>> {
        return networkRequester.makeApiCall {
            api.getBadgesMonthly(
                vehicleId = vehicleId,
                startDate = from.formatToYyMmDdLocal(),
                endDate = to.formatToYyMmDdLocal()
            )
        }.toResult().fold(
            onSuccess = { list ->
                Log.d(TAG, "BadgesMonthly loaded: $list")
                Result.success(list)
            },
            onFailure = { exception ->
                Log.e(TAG, "Unable to getBadgesMonthly:$exception")
                Result.failure(exception)
            }
        )
    }

    /**
     * Same flow as getBadgesDaily; only the endpoint and log text differ.
     */
    override suspend fun getBadgesYearly(
        vehicleId: String,
        from: Date,
        to: Date
    ): Result<List<BadgeLocal>> {
        return networkRequester.makeApiCall {
            api.getBadgesYearly(
                vehicleId = vehicleId,
                startDate = from.formatToYyMmDdLocal(),
                endDate = to.formatToYyMmDdLocal()
            )
        }.toResult().fold(
            onSuccess = { list ->
                Log.d(TAG, "BadgesYearly loaded: $list")
                Result.success(list)
            },
            onFailure = { exception ->
                Log.e(TAG, "Unable to getBadgesYearly:$exception")
                Result.failure(exception)
            }
        )
    }
}
