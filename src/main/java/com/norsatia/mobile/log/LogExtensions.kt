/*
 * Log helpers that tag each message with the simple name of the receiver's runtime class. Plain
 * functions below take the owner as an argument instead.
 */
package com.norsatia.mobile.log

fun Any.logD(message: String) {
    Log.Debug(javaClass.simpleName, message)
}

fun Any.logE(message: String) {
    Log.Error(javaClass.simpleName, message)
}

fun Any.logI(message: String) {
    Log.Info(javaClass.simpleName, message)
}

fun Any.logT(message: String) {
    Log.t(javaClass.simpleName, message)
}

fun Any.logV(message: String) {
    Log.v(javaClass.simpleName, message)
}

/**
 * Same as the extensions above, tagged with the class of [owner].
 */
@JvmName("logDOf")
fun logD(owner: Any, message: String) = owner.logD(message)

/**
 * The extension and this function would both compile to a static logE(Object, String), so the
 * separate JVM name avoids the clash.
 */
@JvmName("logEOf")
fun logE(owner: Any, message: String) = owner.logE(message)

@JvmName("logIOf")
fun logI(owner: Any, message: String) = owner.logI(message)
