package com.melriro.telematics.network.api.challenges

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.ApiErrorBody
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.challenges.model.TripFilterConditions
import com.melriro.telematics.network.api.challenges.model.TripsCountResponse
import com.melriro.telematics.network.api.drivingsummary.formatToYyMmDdLocal
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

/**
 * Maps the API's responses to Results, as the badges repository does.
 */
class ChallengesApiRepositoryImpl(
    private val api: ChallengesApi,
    private val networkRequester: NetworkRequester,
) : ChallengesApiRepository {

    companion object {
        private const val TAG = "ChallengesApiRepository"
    }

    sealed class ChallengesApiRepositoryError : Exception() {
        data class ServerError(
            val code: Int,
            val apiErrorBody: ApiErrorBody?,
            val errorText: String,
        ) : ChallengesApiRepositoryError()

        data class NetworkError(val error: IOException) : ChallengesApiRepositoryError()
        data object AuthError : ChallengesApiRepositoryError()
        data object UnknownError : ChallengesApiRepositoryError()
    }

    private fun Response<TripsCountResponse>.toResult(): Result<Int> {
        return when (this) {
            is Response.Success -> Result.success(body.numberOfTrips)
            // A count needs a body: none is not the same as zero trips.
            is Response.SuccessNoBody -> Result.failure(ChallengesApiRepositoryError.UnknownError)
            is Response.ApiError -> when (code) {
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN ->
                    Result.failure(ChallengesApiRepositoryError.AuthError)

                else -> Result.failure(
                    ChallengesApiRepositoryError.ServerError(
                        code = code,
                        apiErrorBody = errorBody,
                        errorText = errorInfo
                    )
                )
            }

            is Response.NetworkError -> Result.failure(ChallengesApiRepositoryError.NetworkError(error))
            is Response.UnknownError -> Result.failure(ChallengesApiRepositoryError.UnknownError)
        }
    }

    override suspend fun getTripsCountWithoutEvents(
        userId: String,
        filterConditions: TripFilterConditions,
        startDate: Date,
        endDate: Date
    ): Result<Int> {
        return networkRequester.makeApiCall {
            api.getTripsCount(
                userId = userId,
                filterCondition = filterConditions.condition,
                startDate = startDate.formatToYyMmDdLocal(),
                endDate = endDate.formatToYyMmDdLocal()
            )
        }.toResult().onSuccess { count ->
            Log.d(TAG, "${filterConditions.condition} trips: $count")
        }.onFailure { exception ->
            Log.e(TAG, "Unable to get trips count: $exception")
        }
    }
}
