/*
 * Classifies consent failures so callers can tell apart connectivity problems, HTTP error
 * responses with an optionally parsed body, authentication failure, and anything else.
 */
package com.melriro.telematics.network.api.ddr

import com.melriro.telematics.network.ApiErrorBody
import java.io.IOException

sealed class DdrConsentRepositoryError: Exception() {
    data class NetworkError(val error: IOException) : DdrConsentRepositoryError()
    data class ServerError(
        val code: Int,
        val apiErrorBody: ApiErrorBody?,
        val errorText: String
    ) : DdrConsentRepositoryError()
    data object AuthError : DdrConsentRepositoryError()
    data object UnknownError : DdrConsentRepositoryError()
}
