/*
 * Runs the crash-collection steps on WedgeCrashDataCollector in a fixed order: it clears the
 * journey FIFO, uploads the crash data, resets the collector and then stops collection on the
 * manager.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeCrashDataCollector

internal class CrashCollectionCoroutine(
        private val ctx: WedgeBleManager
) {
    suspend fun run() {
        with(WedgeCrashDataCollector) {
            clearJourneyFifo()
            uploadCrashData()
            this.reset()
            ctx.stopCrashDataCollection()
        }
    }
}
