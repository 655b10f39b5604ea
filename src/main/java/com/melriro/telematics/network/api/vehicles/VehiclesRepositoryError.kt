/*
 * Failure types for vehicle loading, extending Exception so they can be thrown or wrapped in
 * Result; ServerError keeps the status code, an optional parsed body and the raw text.
 */
package com.melriro.telematics.network.api.vehicles

import com.melriro.telematics.network.ApiErrorBody
import java.io.IOException

sealed class VehiclesRepositoryError : Exception() {
    data class ServerError(val code: Int, val apiErrorBody: ApiErrorBody?, val errorText: String) : VehiclesRepositoryError()
    data class NetworkError(val error: IOException) : VehiclesRepositoryError()
    data object UnknownError : VehiclesRepositoryError()
    data object AuthError : VehiclesRepositoryError()
}
