/*
 * Carries one TIM instance to the callback's suspending handleTimPacketAsync, so the call can be
 * launched as a coroutine.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket

internal class TimInstanceSendCoroutine(private val callback: WedgeGattCallback, private val instance: WedgePacket.TimInstance) {
    suspend fun run() {
        callback.handleTimPacketAsync(instance)
    }
}
