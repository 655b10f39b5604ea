/*
 * Each time the timer fires, the task cancels the TIM timer on the collector's GATT callback, if
 * one is set, and adds one to the shared journeyCounter on WedgeCrashDataCollector. When the
 * counter reaches 16, it logs how many packets the last impact download received and at what rate.
 * It then launches CrashCollectionCoroutine and stops the backoff timer.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeCrashDataCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimerTask

/**
 * Timer task that counts backoff ticks and starts the crash data collection
 * once the counter reaches 16.
 */
internal class BackoffTimerTask(private val ctx: WedgeBleManager) : TimerTask() {

    override fun run() {
        //timer fired so cancel primary timer.
        WedgeCrashDataCollector.gattCallback?.cancelTimTimer()
        // The counter lives on the collector object, so a reset there also restarts this
        // countdown.
        with(WedgeCrashDataCollector) {
            journeyCounter++
            Log.v("***WedgeGattCallback", "backOffCounter: $journeyCounter")
            if (journeyCounter >= 16) {
                val wedgeDownloadTimeMillis =
                    DataEnrichment.wedgeImpactDownloadEnd - DataEnrichment.wedgeImpactDownloadStart
                // The millisecond span is divided down to seconds. For example, a 4000 ms download
                // gives 4, and 20 received packets are logged as 5.0 packets/sec.
                val totalLateacnyMillis = wedgeDownloadTimeMillis / 1000
                Log.v(
                    "***WedgeGattCallback",
                    "Wedge data packets: packets: ${ctx.receivedPacketKeys.size}, speed: ${ctx.receivedPacketKeys.size.toFloat() / totalLateacnyMillis} packets/sec"
                )
                // The scope is built from the collector's job and exception handler, so cancelling
                // that job also cancels the collection.
                with(CoroutineScope(Dispatchers.Default + this.job + exceptionHandler)) {
                    this.launch {
                        CrashCollectionCoroutine(ctx).run()
                    }
                }
                stopBackoffTimer()
            }
        }
    }
}
