/*
 * Coroutine exception handler that turns an uncaught failure into a debug notification under the
 * "Wedge" tag. The constructor's key becomes its context key, so passing
 * CoroutineExceptionHandler.Key makes the scope use it as its handler.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.processing.FNOLUIHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class TimPacketExceptionHandler(key: CoroutineExceptionHandler.Key) :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        FNOLUIHelper.addDebugNotification(
                "WedgeBleManager: TIM PACKET PROCESSING ERROR${exception.message}",
                "Wedge"
        )
    }
}
