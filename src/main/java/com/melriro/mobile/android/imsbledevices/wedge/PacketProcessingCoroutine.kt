/*
 * Parses a 1 Hz notification payload into a OneSecAcc packet and hands it to DataEnrichment. The
 * journey packet is read through the callback only when no journey is known yet or the journey
 * counter has changed.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import no.nordicsemi.android.ble.data.Data

internal class PacketProcessingCoroutine(private val data: Data, private val callback: WedgeGattCallback) {
    suspend fun run() {
        // If the notification carries no bytes, nothing is parsed or forwarded.
        data.value?.let { byteArray ->
            val oneSecAcc = WedgePacket.OneSecAcc(byteArray)
            val enrichment = DataEnrichment
            val boxJourney = enrichment.currentWedgeJourney
            // For example, if the current journey's counter is 7, a packet with counter 7 passes
            // null, while a packet with counter 8 triggers a fresh journey read.
            if(boxJourney != null && oneSecAcc.journeyCounter == boxJourney.journeyCounter) {
                //do not read the journey packet again for the same journey
                enrichment.on1HzPacketReceived(null, oneSecAcc)
            } else {
                //read the journey packet for a new journey
                val journeyData = callback.readJourneyPacket()
                DataEnrichment.on1HzPacketReceived(journeyData, oneSecAcc)
            }
        }
    }
}
