/*
 * On each timer tick, launches RtcSetCoroutine on the callback's scope, so run() returns right
 * after launching and the RTC write runs as a coroutine.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback
import kotlinx.coroutines.launch
import java.util.TimerTask

/**
 * Launches an RTC update on the callback's scope.
 */
internal class RtcScheduleTask(private val callback: WedgeGattCallback) : TimerTask() {
    override fun run() {
        with(callback.scope) {
            this.launch {
                RtcSetCoroutine(callback).run()
            }
        }
    }
}
