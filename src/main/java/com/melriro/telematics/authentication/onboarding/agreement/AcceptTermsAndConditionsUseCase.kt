/*
 * Sends the user's acceptance or refusal of the terms and conditions through an activation request
 * and reports the outcome as a Result instead of throwing.
 */
package com.melriro.telematics.authentication.onboarding.agreement

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.norsatia.mobile.log.Log
import com.melriro.telematics.data.AccountActivationInfo
import com.melriro.telematics.data.users.ActivationRequest

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class AcceptTermsAndConditionsUseCase(private val applicationContext: Context) {

    /**
     * withContext(Dispatchers.IO) moves the blocking request off the caller's thread.
     */
    suspend fun execute(activationInfo: AccountActivationInfo, isAccepted: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        // The request runs synchronously inside the block, so the continuation is resumed before
        // the block returns. Any Exception is logged and then returned as Result.failure.
        suspendCancellableCoroutine<Result<Unit>> { continuation ->
            try {
                ActivationRequest.Builder().setAction(0).build(applicationContext)
                    .acceptTermsAndConditions(applicationContext, activationInfo, isAccepted, true)

                continuation.resume(Result.success(Unit))
            } catch(exception: Exception) {
                Log.d("AcceptTermsAndConditionsUseCase", "Unable to accept Terms And Conditions $exception")

                continuation.resume(Result.failure(exception))
            }
        }
    }

    companion object
}
