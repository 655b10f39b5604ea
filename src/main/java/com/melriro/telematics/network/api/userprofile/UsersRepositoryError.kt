/*
 * Failure types for user lookups: network I/O failures, server errors with a status code and
 * parsed body, authentication failure, and anything else.
 */
package com.melriro.telematics.network.api.userprofile

import com.melriro.telematics.network.ApiErrorBody

import java.io.IOException

/**
 * Extending Exception lets each case be thrown or wrapped in Result.failure.
 */
sealed class UsersRepositoryError : Exception() {
    data class NetworkError(val error: IOException) : UsersRepositoryError()
    data class ServerError(val code: Int, val apiErrorBody: ApiErrorBody?, val errorText: String) : UsersRepositoryError()
    data object AuthError : UsersRepositoryError()
    data object UnknownError : UsersRepositoryError()
}
