/*
 * Plain holder for an API error's message, code and id.
 */
package com.melriro.telematics.network

import androidx.annotation.Keep

@Keep
data class ApiErrorBody(
    val errorMessage: String,
    val errorCode: String,
    val errorId: String
)
