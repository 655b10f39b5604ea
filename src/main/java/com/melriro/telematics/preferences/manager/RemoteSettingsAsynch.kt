/*
 * Turns the callback-based settings call into a coroutine: the observer passed to call suspends
 * the caller until onSuccess or onError resumes it with a Result.
 */
package com.melriro.telematics.preferences.manager

import com.melriro.telematics.base.provider.ErrorResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun uploadRemoteSetting(
  call: (observer: RemoteSettingsManager.OnSettingsLoadFinished) -> Unit,
): kotlin.Result<Boolean> = suspendCancellableCoroutine { cont ->
  val observer: RemoteSettingsManager.OnSettingsLoadFinished =
    object : RemoteSettingsManager.OnSettingsLoadFinished {
      override fun onError(errorCode: Int) {
        // The failure is returned inside the Result, not thrown
        cont.resume(kotlin.Result.failure(ErrorResult(errorCode, null, null)))
      }

      override fun onSuccess() {
        // Success always carries true, so the Boolean adds nothing beyond success itself.
        cont.resume(kotlin.Result.success(true))
      }
    }
  call(observer) // Start the use case
}
