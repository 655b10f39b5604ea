/*
 * Runs a suspending Retrofit call and turns each outcome into the sealed Response type: a success
 * with a body, a success without one, an HTTP error with its JSON error body parsed by Gson, or a
 * caught exception. IO failures become NetworkError and any other exception becomes UnknownError,
 * each logged first.
 */
package com.melriro.telematics.network

import com.google.gson.Gson
import com.melriro.telematics.logs.Log
import java.io.IOException

class NetworkRequester {
    // Get a T from Response<T>, or a specific error of why we couldn't
    suspend fun <T : Any> makeApiCall(call: suspend () -> retrofit2.Response<T>) : Response<T> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx status whose body is null, such as a 204, gives SuccessNoBody rather than
                // an error.
                body?.let {
                    return@makeApiCall Response.Success(body)
                } ?: return Response.SuccessNoBody
            }
            val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
            Response.ApiError(response.code(), parseErrorResponse(errorBody), "$response errorBody: $errorBody")
        } catch (e: IOException) {
            Log.e("NetworkRequester", e.toString())
            Response.NetworkError(e)
        } catch (e: Exception) {
            Log.e("NetworkRequester", e.toString())
            Response.UnknownError(e)
        }
    }

    companion object {
        fun parseErrorResponse(errorBody: String): ApiErrorBody? {
            return try {
                Gson().fromJson(errorBody, ApiErrorBody::class.java)
            } catch (e: Exception) {
                Log.e("NetworkRequester", "Unable to parse errorBody: $e, $errorBody")
                null
            }
        }
    }
}
