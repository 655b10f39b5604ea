package com.melriro.telematics.authentication.onboarding.activation.deleteUser

import com.norsatia.mobile.log.Log
import com.melriro.telematics.network.NetworkClient
import java.net.HttpURLConnection

/**
 * Handles deletion of user accounts from the system.
 * Provides methods to delete a user and receive feedback on the operation's result.
 */
class DeleteUserRepository(private val networkClient: NetworkClient) {

	companion object {}

	/**
	 * Represents the possible outcomes of a user deletion attempt.
	 */
	sealed class DeleteUserResult {
		/**
		 * The user was successfully deleted.
		 */
		object Success : DeleteUserResult()

		/**
		 * The deletion attempt failed due to a network error.
		 */
		object NetworkError : DeleteUserResult()

		/**
		 * The deletion attempt failed due to an issue other than a network error.
		 */
		object OtherError : DeleteUserResult()
	}

	/**
	 * Attempts to delete the user with the given ID.
	 *
	 * @param userId The ID of the user to delete.
	 * @return DeleteUserResult indicating the outcome of the deletion attempt.
	 */
	fun deleteUser(userId: String): DeleteUserResult {
		return performDeleteRequest(userId)
	}

	private fun performDeleteRequest(userId: String): DeleteUserResult {
		var connection: HttpURLConnection? = null
		return try {
			connection = networkClient.deleteRequest("api/v2/users/$userId")
			// Reading the input stream sends the request; HttpURLConnection throws here for status
			// 400 and above, so any failure status lands in the catch.
			connection.inputStream.close()
			Log.d("DeleteUserRepository", "Response code ${connection.responseCode} for request ${connection.url}")
			DeleteUserResult.Success
		} catch (e: Exception) {
			Log.e("DeleteUserRepository", "An error may have occurred", e)
			// Without an error stream the server was not reached
			when ((connection?.errorStream?.also { runCatching { it.close() } })) {
				null -> {
					Log.e("DeleteUserRepository", "No network")
					DeleteUserResult.NetworkError
				}
				else -> DeleteUserResult.OtherError
			}
		} finally {
			connection?.disconnect()
		}
	}

}
