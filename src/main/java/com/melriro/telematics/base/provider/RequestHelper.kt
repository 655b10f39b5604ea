/*
 * Turns listener-based request calls into suspend functions. Each helper hands a listener to the
 * caller's lambda and suspends until onSuccess or onError resumes the coroutine, packing the
 * outcome into a Result or, for the timeout helper, the raw value.
 */
package com.melriro.telematics.base.provider

import android.app.Activity
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * True only for HTTP 503.
 */
fun Int.isServerUnderMaintenance() = this == HttpURLConnection.HTTP_UNAVAILABLE

// Errors are delivered as a failed Result instead of being thrown.
suspend fun <ResponseDataType> makeRequest(call: (AbstractRequest.OnLoadFinishListener<ResponseDataType>) -> Unit): Result<ResponseDataType> {
    // The lambda must trigger exactly one listener method once; a second resume of the
    // continuation throws IllegalStateException.
    return suspendCancellableCoroutine { continuation ->
        call(object : AbstractRequest.OnLoadFinishListener<ResponseDataType> {
            override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                continuation.resume(Result.failure(ErrorResult(errorCode, errorKey, errorMessage)))
            }

            override fun onSuccess(data: ResponseDataType) {
                continuation.resume(Result.success(data))
            }
        })
    }
}

suspend fun <ResponseDataType> makeRequestWithReAuthentication(
    activityRef: WeakReference<Activity?>,
    call: (OnLoadFinishedWithReauthentication<ResponseDataType>) -> Unit
): Result<ResponseDataType> {
    return suspendCancellableCoroutine { continuation ->
        call(object : OnLoadFinishedWithReauthentication<ResponseDataType>(activityRef.get()) {
            override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                try {
                    super.onError(errorCode, errorKey, errorMessage)
                } catch (e: Throwable) {
                    continuation.resume(Result.failure(e))
                } finally {
                    // When super.onError returns normally, the caller gets an ErrorResult built
                    // from the same three values.
                    continuation.resume(Result.failure(ErrorResult(errorCode, errorKey, errorMessage)))
                }
            }

            override fun onSuccess(data: ResponseDataType) {
                continuation.resume(Result.success(data))
            }
        })
    }
}

/**
 * If block never resumes the continuation within timeout milliseconds (default 10,000),
 * withTimeout cancels it and throws TimeoutCancellationException.
 */
suspend fun <T> suspendCoroutineWithTimeout(
    timeout: Long = 10_000L,
    block: (CancellableContinuation<T>) -> Unit
) = withTimeout(timeout) {
    suspendCancellableCoroutine<T> {
        block(it)
    }
}
