/*
 * Packs a user name, a verification code, a new password and an action value of "change" into
 * request pairs. It passes them to PasswordRepository and returns its result unchanged.
 */
package com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain

import android.util.Pair
import com.norsatia.mobile.log.Log

class ResetPasswordUseCase(private val passwordRepository: PasswordRepository) {
    suspend fun execute(
        userName: String,
        code: String,
        newPassword: String
    ): PasswordRepository.PasswordResult {
        Log.d(TAG, "change password request")
        val data = arrayOf(
            Pair("username", userName),
            Pair("code", code),
            Pair("newPassword", newPassword),
            Pair("action", "change"),
        )
        // Suspends until the repository finishes its work on its own dispatcher.
        return passwordRepository.forgotPasswordRequest(data)
    }

    companion object {
        private const val TAG = "ResetPasswordUseCase"
    }
}
