/*
 * Logs that the TIM timer expired, then calls the callback's handleOneHzPacket, the same call the
 * enable path of CrashDetectionToggleCoroutine makes.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback

internal class TimTimerExpiredCoroutine(private val callback: WedgeGattCallback) {
    suspend fun run() {
        Log.d(
            "***WedgeGattCallback",
            "timTimer expired. Checking for new TIM packets"
        )
        callback.handleOneHzPacket()
    }
}
