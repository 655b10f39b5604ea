/*
 * Sends a forgot-password request with the given key-value pairs to the api/forgotPassword
 * endpoint and turns the outcome into one of three PasswordResult values. forgotPasswordRequest
 * moves the blocking HTTP work onto the injected dispatcher and delegates to sendPasswordRequest.
 * sendPasswordRequest owns the connection and disconnects it whichever way it returns.
 */
package com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain

import android.util.Pair
import com.norsatia.mobile.log.Log
import com.melriro.telematics.network.NetworkClient
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PasswordRepository(
    private val networkClient: NetworkClient,
    private val dispatcher: CoroutineDispatcher
) {
    sealed class PasswordResult {
        object NetworkError : PasswordResult()
        object OtherError : PasswordResult()
        object Success : PasswordResult()
    }

    private fun sendPasswordRequest(data: Array<Pair<String, String>>): PasswordResult {
        var connection: HttpURLConnection? = null
        try {
            connection = networkClient.postRequest(data, "api/forgotPassword")
            // Reading the input stream throws when the server answers with an error
            connection.inputStream.close()
            Log.d(
                TAG,
                "Response code ${connection.responseCode} for request ${connection.url}"
            )

            return PasswordResult.Success
        } catch (e: Exception) {
            Log.e(TAG, "Unable to send request $e")
            // A null error stream is reported as NetworkError; this includes the case where
            // postRequest throws and connection stays null. A present error stream means the
            // server answered, so the result is OtherError. The stream is closed first, and any
            // failure while closing is ignored.
            return if ((connection?.errorStream?.also { runCatching { it.close() } }) == null) {
                Log.e(TAG, "No network")
                PasswordResult.NetworkError
            } else {
                PasswordResult.OtherError
            }
        } finally {
            // This runs after both the success and the failure return, so the connection is
            // released either way.
            connection?.disconnect()
        }
    }

    suspend fun forgotPasswordRequest(data: Array<Pair<String, String>>): PasswordResult =
        withContext(dispatcher) {
            Log.d(TAG, "forgotPasswordRequest")
            return@withContext sendPasswordRequest(data)
        }

    companion object {
        private const val TAG = "PasswordRepository"
    }

}
