/*
 * Loads scores by wrapping the Retrofit call in NetworkRequester and turning each Response variant
 * into a Result. A success body becomes a ScoreLocal list. HTTP errors become either AuthError or
 * ServerError, and transport or unknown problems map to the matching ScoresRepositoryError. Any
 * failure is logged before the unchanged Result goes back to the caller.
 */
package com.melriro.telematics.network.api.scores

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.scores.model.ScoreLocal
import com.melriro.telematics.network.api.scores.model.ScoreRemote

class ScoresRepositoryImpl(
    private val api: ScoresApi,
    private val networkRequester: NetworkRequester
) : ScoresRepository {

    companion object {
    }

    private fun handleResponse(response: Response<List<ScoreRemote>>): Result<List<ScoreLocal>> {
        return when (response) {
            // A success with no body counts as zero scores, not as a failure.
            Response.SuccessNoBody -> {
                Result.success(emptyList())
            }
            is Response.Success -> {
                // A NullPointerException thrown while mapping entries with toLocal becomes
                // UnknownError instead of escaping to the caller.
                try {
                    Result.success(response.body.map { it.toLocal() })
                } catch (e: NullPointerException) {
                    Result.failure(ScoresRepository.ScoresRepositoryError.UnknownError)
                }
            }
            is Response.ApiError -> {
                // 401 and 403 are reported as authentication failures
                if (response.code != 401
                    && response.code != 403
                ) {
                    // Any other status, for example 404 or 500, keeps its code, body and text in
                    // ServerError.
                    Result.failure(
                        ScoresRepository.ScoresRepositoryError.ServerError(
                            response.code,
                            response.errorBody,
                            response.errorInfo
                        )
                    )
                } else {
                    Result.failure(ScoresRepository.ScoresRepositoryError.AuthError)
                }
            }
            is Response.NetworkError -> {
                Result.failure(ScoresRepository.ScoresRepositoryError.NetworkError(response.error))
            }
            is Response.UnknownError -> {
                Result.failure(ScoresRepository.ScoresRepositoryError.UnknownError)
            }
        }
    }

    override suspend fun getScores(vehicleId: String, startDate: String, endDate: String): Result<List<ScoreLocal>> {
        return handleResponse(networkRequester.makeApiCall {
            api.getScores(vehicleId, startDate, endDate)
        }).also {
            // Only failures are logged, with the start date, and `also` returns the same Result.
            it.exceptionOrNull()?.let { Log.e("ScoresRepository", "Unable to load scores $startDate : $it") }
        }
    }
}
