package com.melriro.telematics.network.api.errors

import com.melriro.telematics.network.ApiErrorBody
import java.io.IOException

/**
 * Errors a repository can report.
 */
sealed class RepositoryError: Exception() {
    /**
     * Server returned a response with an error.
     */
    data class ServerError(val code: Int, val apiErrorBody: ApiErrorBody?, val errorText: String): RepositoryError()

    /**
     * Carries no payload; a data object is one shared instance with a readable toString.
     */
    data object SessionError: RepositoryError()

    /**
     * As a sealed subtype, it must be covered by any exhaustive when.
     */
    data object AuthError: RepositoryError()

    /**
     * Generic network connectivity issue.
     */
    data class NetworkError(val error: IOException): RepositoryError()

    /**
     * If none of the previous errors meet the requirements.
     */
    data class UnknownError(val text: String): RepositoryError()
}
