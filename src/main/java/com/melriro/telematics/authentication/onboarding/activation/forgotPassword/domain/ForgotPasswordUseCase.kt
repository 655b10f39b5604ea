/*
 * Starts a forgot-password code request: execute logs the call, packs the username with a fixed
 * "sendCode" action into name/value pairs, and returns the repository's result unchanged.
 */
package com.melriro.telematics.authentication.onboarding.activation.forgotPassword.domain

import android.util.Pair
import com.norsatia.mobile.log.Log
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.domain.PasswordRepository

class ForgotPasswordUseCase(
    private val passwordRepository: PasswordRepository
) {
    /**
     * The call suspends until the repository answers, and any exception it throws reaches the
     * caller.
     */
    suspend fun execute(userName: String): PasswordRepository.PasswordResult {
        Log.d(TAG, "sendCode request")
        val params = arrayOf(
            Pair("username", userName),
            Pair("action", "sendCode")
        )
        return passwordRepository.forgotPasswordRequest(params)
    }

    companion object {
        private const val TAG = "ForgotPasswordUseCase"
    }
}
