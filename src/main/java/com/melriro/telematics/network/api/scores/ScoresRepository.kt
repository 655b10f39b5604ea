/*
 * Defines the contract for loading scores: one suspend call that returns a Result of ScoreLocal
 * items, and a sealed error family that implementations can return as the Result failure.
 */
package com.melriro.telematics.network.api.scores

import com.melriro.telematics.network.ApiErrorBody
import com.melriro.telematics.network.api.scores.model.ScoreLocal
import java.io.IOException

interface ScoresRepository {
    suspend fun getScores(vehicleId: String, startDate: String, endDate: String): Result<List<ScoreLocal>>


    /**
     * These errors extend Exception so that Result.failure can hold them.
     */
    sealed class ScoresRepositoryError : Exception() {
        data object UnknownError : ScoresRepositoryError()
        data class NetworkError(val error: IOException) : ScoresRepositoryError()
        data object AuthError : ScoresRepositoryError()
        // Keeps the HTTP status, the optional error body and the raw error text.
        data class ServerError(val code: Int, val apiErrorBody: ApiErrorBody?, val errorText: String) : ScoresRepositoryError()
    }
}
