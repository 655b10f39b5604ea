/*
 * Typed failures the repository can report; each extends Exception so it fits Result.failure.
 */
package com.melriro.telematics.network.api.drivingsummary

import com.melriro.telematics.network.ApiErrorBody
import java.io.IOException

internal sealed class DrivingSummaryRepositoryError : Exception() {
    data object AuthError : DrivingSummaryRepositoryError()
    data class NetworkError(val error: IOException) : DrivingSummaryRepositoryError()
    /**
     * Carries the HTTP code, an error body that may be null, and the raw error text.
     */
    data class ServerError(val code: Int, val apiErrorBody: ApiErrorBody?, val errorText: String) : DrivingSummaryRepositoryError()
    data object UnknownError : DrivingSummaryRepositoryError()
}
