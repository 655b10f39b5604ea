/*
 * Covers every outcome that makeApiCall returns; the cases without a body are Response<Nothing>,
 * so covariance lets them stand in for any Response<T>.
 */
package com.melriro.telematics.network

import java.io.IOException

/**
 * Generic class holding a result from a request
 */
sealed class Response<out T> {
    data class Success<out T : Any>(val body: T) : Response<T>()
    data object SuccessNoBody : Response<Nothing>()
    data class ApiError(val code: Int, val errorBody: ApiErrorBody?, val errorInfo: String) : Response<Nothing>()
    data class NetworkError(val error: IOException) : Response<Nothing>()
    data class UnknownError(val error: Throwable) : Response<Nothing>()
}
