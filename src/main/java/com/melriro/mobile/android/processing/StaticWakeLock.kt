/*
 * Keeps one process-wide partial CPU wake lock in a singleton, created and acquired on first
 * request and dropped on release.
 */
package com.melriro.mobile.android.processing

import android.content.Context
import android.os.PowerManager

object StaticWakeLock {

    private var wakeLock: PowerManager.WakeLock? = null

    private fun createWakeLock(context: Context, tag: String): PowerManager.WakeLock? {
        // If the service is not a PowerManager, nothing is acquired and wakeLock stays null, so a
        // later call tries again.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return null
        return powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
    }

    fun acquireCpuWakeLock(context: Context, tag: String) {
        // While a lock is stored, later calls are ignored even with another tag.
        if (wakeLock == null) {
            wakeLock = createWakeLock(context, tag)
            wakeLock?.acquire()
        }
    }

    fun releaseCpuLock() {
        wakeLock?.let {
            if (it.isHeld) {
                it.release()
            }
            // Cleared so the next acquire builds a new lock.
            wakeLock = null
        }
    }

}
