/*
 * Defines a second exception type that carries only a message.
 */
package com.melriro.telematics.debug

class WedgeWarningReport(message: String) : Exception(message)
