package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.log.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * This class is used to handle exceptions that occur within the coroutines using this class as
 * the [CoroutineExceptionHandler] the exception will not crash the application. The exception will
 * merely be logged and swallowed.
 *
 */
class WedgeBleExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Only the message is logged, so the stack trace is lost and a message-less exception logs
     * "null". Nothing is rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val message = exception.message
        Log.e("WedgeBleManager", "caught exception: $message")
    }

}
