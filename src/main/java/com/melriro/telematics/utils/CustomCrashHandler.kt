/*
 * Logs every uncaught exception with tinylog, then passes it on to the handler that was installed
 * before, if one was given.
 */
package com.melriro.telematics.utils

import org.tinylog.Logger

class CustomCrashHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            try {
                Logger.error(ex, "Application CRASHED")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Runs in finally, so the earlier handler still runs if logging throws an Error that
            // the inner catch misses.
            defaultHandler?.uncaughtException(thread, ex)
        }
    }
}
