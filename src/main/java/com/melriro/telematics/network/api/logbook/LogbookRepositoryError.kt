/*
 * Defines a sealed set of logbook failures, so a when over them can be exhaustive. Fixed cases are
 * data objects, while network and server failures carry their cause.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.ApiErrorBody
import java.io.IOException

sealed class LogbookRepositoryError : Exception() {
    data object NoBody : LogbookRepositoryError()
    data object AuthError : LogbookRepositoryError()
    data object TripsNotFound : LogbookRepositoryError()
    data object NoStoredTrips : LogbookRepositoryError()
    data class NetworkError(val error: IOException) : LogbookRepositoryError()
    /**
     * Holds the status code, an optional parsed error body and the raw error text.
     */
    data class ServerError(
        val code: Int,
        val apiErrorBody: ApiErrorBody?,
        val errorText: String,
    ) : LogbookRepositoryError()

    data object UnknownError : LogbookRepositoryError()
}
