package com.norsatia.mobile.devices.wedge

import android.content.Context

import com.norsatia.mobile.devices.bluetooth.ble.BleDeviceDriver
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleDeviceListener
import com.norsatia.mobile.devices.wedge.crash.CrashDataManager
import com.norsatia.mobile.log.logD
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketExtractor

import kotlin.text.Charsets

import kotlinx.coroutines.delay

/**
 * Driver for the Wedge BLE device.
 */
open class WedgeDeviceDriver : BleDeviceDriver("54571400-7C00-11E9-8F9E-2A86E4085A59") {
    override fun connect(context: Context, device: ImsBluetoothDevice, deviceListener: BleDeviceListener) {
        // A device of any other type throws IllegalArgumentException here, before any state is
        // stored or super.connect runs.
        require(device is WedgeDevice)
        // wedgeDevice is lateinit and read unguarded in onOpenConnection, so it is set before
        // super.connect.
        wedgeDevice = device

        // Stash a pointer to the app context since that is long lived
        this.context = context.applicationContext

        super.connect(context, device, deviceListener)
    }

    override suspend fun onCloseConnection() {
        // A null context means connect never stored one, so there is no crash detection or
        // listener to undo.
        context?.let { context ->
            crashDataManager.disableCrashDetection(context, this)
            DataEnrichment.remove1HzListener(this)
        }
        super.onCloseConnection()
    }

    override suspend fun onOpenConnection() {
        // sync our clock as measured by the current system time in milliseconds
        setRtc(System.currentTimeMillis())

        wedgeDevice.battery = readBattery()

        // Get the device information service
        getService("0000180A-0000-1000-8000-00805f9b34fb")?.let {
            // Both values are left unchanged if the device information service is absent, and set
            // to null if their read fails.
            wedgeDevice.firmware = readBytes("00002A26-0000-1000-8000-00805f9b34fb", it)?.toString(Charsets.UTF_8)
            wedgeDevice.wedgeId = readBytes("00002A25-0000-1000-8000-00805f9b34fb", it)?.toString(Charsets.UTF_8)
        }

        wedgeDevice.journey = readBytes("54571460-7C00-11E9-8F9E-2A86E4085A59")?.let {
            // Build the JourneyData from the raw bytes
            WedgePacket.JourneyData(it)
        }

        // Enable crash detection and 1Hz data enrichment
        context?.let {
            crashDataManager.enableCrashDetection(it, this)
            DataEnrichment.add1HzListener(this)
        }

        super.onOpenConnection()
    }

    /**
     * Helper for obtaining journey data. Uses a FIFO model to manage retrieving and clearing the
     * data off the wedge for memory management, but should only be called when the remote app is
     * ready to process and store the data such that it is safe to clear the data off the FIFO
     * after a successful return.
     *
     * @param journeyNumber The journey number to find
     * @return The JourneyData associated, or null if it wasn't available.
     */
    @Suppress("unused") // This is the exposed API
    suspend fun getJourneyData(journeyNumber: Int): WedgePacket.JourneyData? {

        // If we have the most recent journey, return that.
        if (wedgeDevice.journey?.journeyCount == journeyNumber) {
            // This is the journey read once in onOpenConnection, so it is returned without
            // touching the FIFO.
            return wedgeDevice.journey
        }

        // Initialize the cached journey data if it isn't currently ready
        if (cachedJourney == null) {
            // cachedJourney survives between calls, so a journey read ahead of an earlier request
            // is kept for a later one.
            cachedJourney = journeyFifo.readFifo(this)?.let { WedgePacket.JourneyData(it) }
        }

        // If the cached journey still isn't initialized, return null
        if (cachedJourney == null) return null

        // Keep checking our FIFO for a value equal to or greater than the requested journey number
        while (cachedJourney!!.journeyCount < journeyNumber) {
            cachedJourney = readJourneyFromFifo()
            if (cachedJourney == null) return null
        }

        // Depending on whether we found the specific value or a newer value,
        // return the latest cached entry or null
        return if (cachedJourney!!.journeyCount == journeyNumber) cachedJourney else null
    }

    /**
     * Reads the tim fifo data and interprets it as a TimInstance.
     *
     * @return A valid TimInstance if one is available, otherwise null.
     */
    suspend fun readTimFifo() = timFifo.readFifo(this)?.let { WedgePacket.TimInstance(it) }

    /**
     * Helper to read and initialize journey data from the journey fifo for the purpose of
     * manually cycling the fifo.
     *
     * @return The next journey data
     */
    private suspend fun readJourneyFromFifo() =
        journeyFifo.readFifo(this)?.let { WedgePacket.JourneyData(it) }

    /**
     * Writes the {@param dateTimeMillis} to the RTC characteristic in the configured format.
     *
     * @param dateTimeMillis The date and time to update the remote device to
     * @return True if the data was successfully written.
     */
    suspend fun setRtc(dateTimeMillis: Long): Boolean {
        logD("Set RTC to $dateTimeMillis")

        // Helper to create and convert the rtc characteristic
        return writeBytes("54571471-7C00-11E9-8F9E-2A86E4085A59", WedgePacket.RealTimeClock(dateTimeMillis).writePacket)
    }

    private val crashDataManager = CrashDataManager()

    /**
     * A class to manage reading the FIFO data buffer from the BLE device.
     *
     * @property fifoId The UUID of the FIFO to be managed
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class WedgeFifo(private val fifoId: String) {
        // Each WedgeFifo keeps its own copy, so the journey and tim FIFOs do not share duplicate
        // tracking.
        private var lastDeletePacket = ByteArray(0)

        /**
         * Reads the value written in the FIFO characteristic, trying up to three times. On a MORE
         * packet the delete packet is written back to the device before the packet is returned.
         * A FINAL packet is returned only if its delete packet differs from the last one seen.
         * This will return a null packet if no additional data is available on the FIFO.
         *
         * @param wedge A driver to read with
         * @return Packet as read from FIFO or null on failure or no more data
         */
        suspend fun readFifo(wedge: WedgeDeviceDriver): ByteArray? {
            // Only a status other than EMPTY, MORE or FINAL reaches the retry delay below.
            for (i in 1..3) {
                // Read the fifo. A missing packet means the read failed.
                val packet = wedge.readBytes(fifoId) ?: return null
                val packetData = WedgePacket(packet)
                when (packetData.queueStatus) {
                    WedgePacketExtractor.QueueStatus.BUSY -> {}
                    WedgePacketExtractor.QueueStatus.EMPTY -> {
                        // EMPTY fifos are not a failure, but there is no data.
                        return null
                    }
                    WedgePacketExtractor.QueueStatus.MORE -> {
                        // Write the delete packet back to the fifo, wait, then hand back the packet
                        wedge.writeBytes(fifoId, packetData.deletePacket)
                        delay(wedge.retryDelay)
                        return packet
                    }
                    WedgePacketExtractor.QueueStatus.FINAL -> {
                        // Skip a packet that was already returned, otherwise remember its
                        // delete packet and return it.
                        return if (lastDeletePacket.contentEquals(packetData.deletePacket)) {
                            null // already returned
                        } else {
                            // new packet, allow outside function to process
                            lastDeletePacket = packetData.deletePacket // Update the current bundle
                            packet
                        }
                    }
                }
                // Any other status: wait and retry
                delay(wedge.retryDelay)
            }
            return null
        }
    }

    /**
     * Used both after a MORE delete and between retries, so each adds 100 ms.
     */
    private val retryDelay: Long = 100L

    // Cached journey data for building journey fifo values that haven't yet arrived
    private val journeyFifo = WedgeFifo("54571461-7C00-11E9-8F9E-2A86E4085A59")
    private var cachedJourney: WedgePacket.JourneyData? = null

    private val timFifo = WedgeFifo("54571465-7C00-11E9-8F9E-2A86E4085A59")

    // Local context
    private var context: Context? = null

    // Remote
    lateinit var wedgeDevice: WedgeDevice
        private set
}
