/*
 * Declares one callback that hands a string message to its implementer.
 */
package com.melriro.mobile.android.processing

interface IMessageHandler {
    fun callbackMessage(msg: String)
}
