/*
 * Carries a request's error code, key and message as a throwable.
 */
package com.melriro.telematics.base.provider

data class ErrorResult(
    val errorCode: Int,
    val errorKey: String?,
    val errorMessage: String?
) : Throwable()
