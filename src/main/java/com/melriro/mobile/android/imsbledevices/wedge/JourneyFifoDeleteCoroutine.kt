/*
 * Asks the GATT callback to delete the given journey packet from the journey FIFO and logs the
 * result it returns. The callback's deleteJourneyPacket does the actual work.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket

internal class JourneyFifoDeleteCoroutine(
        private val callback: WedgeGattCallback,
        private val data:WedgePacket.JourneyData
) {
    suspend fun run() {
        //delete journey fifo
        val result = callback.deleteJourneyPacket(data)
        Log.v("***WedgeGattCallback", "Wedge journey packet fifo deleted: $result")
    }
}
