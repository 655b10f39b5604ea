/*
 * Two error kinds, sealed, so a when over them needs no else.
 */
package com.melriro.telematics.labs

sealed class ErrorType {
    data object ErrorGeneric : ErrorType()
    data object ErrorNetwork : ErrorType()
}
