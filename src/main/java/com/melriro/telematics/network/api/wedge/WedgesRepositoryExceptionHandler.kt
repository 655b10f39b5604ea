/*
 * Coroutine exception handler that only writes an uncaught failure's message to the error log
 * under the WedgesRepository tag.
 */
package com.melriro.telematics.network.api.wedge

import com.melriro.telematics.logs.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class WedgesRepositoryExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The stack trace is not logged, and an exception without a message prints as null.
        Log.e("WedgesRepository", "caught exception: ${exception.message}")
    }
}
