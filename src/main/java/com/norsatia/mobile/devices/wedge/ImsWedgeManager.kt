/*
 * Singleton trip listener that ties the trip lifecycle to wedge data enrichment and supplies the
 * wedge device provider. On trip start it loads the stored devices and starts enrichment only if
 * at least one is of type WedgeDevice. On trip end it first requests crash locations and then ends
 * enrichment.
 */
package com.norsatia.mobile.devices.wedge

import android.content.Context

import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDeviceProvider
import com.norsatia.mobile.devices.TripListener
import com.norsatia.mobile.devices.wedge.crash.WedgeLocationList
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketListener

object ImsWedgeManager : TripListener {

    @Deprecated("Used for CAAS demo")
    fun addPacketListener(packetType: String, listener: WedgePacketListener) {
        ImsBleManager.registerPacketListener(packetType, listener)
    }

    @Deprecated("Used for CAAS demo")
    fun removePacketListener(packetType: String, listener: WedgePacketListener) {
        ImsBleManager.unregisterPacketListener(packetType, listener)
    }

    fun getDeviceProvider(): ImsDeviceProvider = T9100DeviceProvider()

    override fun onTripStarted(context: Context) {
        // Devices are looked up by the string type name, so an empty list means no trip start is
        // sent to DataEnrichment.
        val wedges = ImsDeviceManager.getInstance().loadDevices(context).getAll("WedgeDevice")
        if (wedges.isNotEmpty()) DataEnrichment.onTripStarted()
    }

    override fun onTripEnded(context: Context) {
        // Runs before the enrichment end call and is not gated on wedges being present.
        WedgeLocationList.requestLocations(context, false)
        DataEnrichment.onTripEnded()
    }
}
