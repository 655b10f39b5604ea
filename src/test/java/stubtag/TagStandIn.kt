package stubtag

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import com.melriro.mobile.android.imsbledevices.BleBroadcastManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import no.nordicsemi.android.support.v18.scanner.ScanResult
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * Stand-in for the BLE tag (a device this machine lacks), on Robolectric's Bluetooth shadows.
 * Not part of the app.
 *
 * It answers the GATT reads the app makes (battery, model, firmware, device id, latest journey,
 * journey and TIM FIFOs), accepts its writes (clock, FIFO deletes) and sends the notifications of
 * a tag: 1 Hz packets, journey packets and the TIM packets of an impact. Packets are laid out the
 * way the app's WedgePacket classes read them (little-endian, queue status in the two top bits of
 * the first byte: 0 empty, 1 busy, 2 final, 3 more).
 *
 * It also has the firmware update service of Nordic's Secure DFU ([TagDfu]): after an update the
 * tag restarts (every connection drops) and reports the new firmware version. Each client (the app,
 * the app's firmware updater) has a connection of its own; the tag's notifications go to the
 * clients that are not updating its firmware.
 *
 * Steps: [switchOn] (adapter on, tag named and reachable), [showInDiscovery] (found by the
 * association screen's discovery), [advertise] (seen by the background scan), [startJourney],
 * [send1Hz], [impact], [setBattery], [switchOff]. The GATT traffic runs on the main looper, which
 * the caller idles; the updater's runs on its own thread.
 */
class TagStandIn(
    val address: String = "C4:64:E3:10:20:30",
    val name: String = "T9100-1020",
    var model: String = "T9100",
    var firmware: String = "V02.002.002",
    var deviceId: String = "W910001020",
    var batteryLevel: Int = 87,
) {
    val device: BluetoothDevice
        get() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val links = mutableListOf<Link>()
    private val timFifo = ArrayDeque<ByteArray>()
    private val journeyFifo = ArrayDeque<ByteArray>()

    /** Written values, newest last, as (characteristic uuid, bytes). */
    val writes = mutableListOf<Pair<UUID, ByteArray>>()

    var journeyCount = 0
        private set
    var journeyStartSeconds = 0L
        private set

    private val deviceInfo = service(DEVICE_INFO_SERVICE,
        characteristic(MODEL), characteristic(FIRMWARE), characteristic(SERIAL))
    private val battery = service(BATTERY_SERVICE, characteristic(BATTERY_LEVEL, notify = true))
    private val wedge = service(WEDGE_SERVICE,
        characteristic(OLD_FIRMWARE), characteristic(ONE_HZ, notify = true),
        characteristic(JOURNEY_LATEST, notify = true), characteristic(JOURNEY_FIFO, notify = true, write = true),
        characteristic(TIM_FIFO, notify = true, write = true), characteristic(RTC, write = true))
    private val dfu = TagDfu { newFirmware -> mainHandler.post { restart(newFirmware) } }

    /**
     * Switches the adapter on and makes the tag answer a GATT connection.
     */
    fun switchOn(): BluetoothDevice {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val device = device
        shadowOf(device).setName(name)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        shadowOf(device).setBluetoothClass(uncategorizedClass())
        refreshValues()
        shadowOf(device).setGattConnectionInterceptor { newGatt -> onConnection(newGatt) }
        return device
    }

    /**
     * The discovery of the association screen finds the tag.
     */
    fun showInDiscovery(context: Context) {
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }

    /**
     * The background scan (BleBroadcastManager's pending intent) sees the tag advertise.
     */
    fun advertise(context: Context) {
        val result = ScanResult(device, null, -60, System.nanoTime())
        val intent = Intent(context, BleBroadcastManager::class.java)
            .setAction("com.norsatia.mobile.devices.ACTION_BLE_DEVICE_FOUND")
            .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(result))
        context.sendBroadcast(intent)
    }

    fun setBattery(level: Int) {
        batteryLevel = level
        refreshValues()
    }

    /**
     * A new journey began [secondsAgo] seconds ago; the latest-journey characteristic is notified.
     */
    fun startJourney(secondsAgo: Int = 60) {
        journeyCount++
        journeyStartSeconds = System.currentTimeMillis() / 1000 - secondsAgo
        refreshValues()
        notify(JOURNEY_LATEST, journeyPacket(FINAL))
    }

    /**
     * One 1 Hz packet of the current journey with min, max and average acceleration (in g) on
     * the three axes.
     */
    fun send1Hz(secondsSinceStart: Int, min: Float = -0.2f, max: Float = 0.2f, average: Float = 0.0f) {
        val axis = byteArrayOf(g(min), g(max), g(average))
        val packet = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
            .put(FINAL.toByte()).putShort(journeyCount.toShort()).putShort(secondsSinceStart.toShort())
            .put(axis).put(axis).put(axis).array()
        notify(ONE_HZ, packet)
    }

    /**
     * An impact [secondsSinceStart] seconds into the current journey: [packets] TIM packets of
     * [readingsPerPacket] readings each ([peakMilliG] on x) go into the TIM FIFO, and the first
     * is notified. Each delete the app writes brings the next one.
     */
    fun impact(secondsSinceStart: Int, packets: Int = 3, readingsPerPacket: Int = 20, peakMilliG: Int = 6000) {
        val reading = (peakMilliG / 64).coerceIn(-127, 127)
        for (i in 0 until packets) {
            val status = if (i == packets - 1) FINAL else MORE
            val flags = 0x20 or readingsPerPacket.coerceAtMost(26)
            val buffer = ByteBuffer.allocate(85).order(ByteOrder.LITTLE_ENDIAN)
                .put(status.toByte()).putShort(journeyCount.toShort()).putShort(secondsSinceStart.toShort())
                .put(i.toByte()).put(flags.toByte())
            for (axis in 0 until 3) {
                for (r in 0 until 26) buffer.put(if (axis == 0 && r < readingsPerPacket) reading.toByte() else 0)
            }
            timFifo.addLast(buffer.array())
        }
        refreshValues()
        timFifo.firstOrNull()?.let { notify(TIM_FIFO, it) }
    }

    /**
     * The tag drops its links.
     */
    fun switchOff() {
        mainHandler.removeCallbacks(advertising)
        val dropped = links.toList()
        links.clear()
        mainHandler.post { dropped.forEach { shadowOf(it.gatt).notifyDisconnection(address) } }
    }

    val isConnected: Boolean get() = links.any { it.isConnected }

    /** The tag runs the firmware its update brought: it restarts (its links drop) and advertises again. */
    private fun restart(newFirmware: String) {
        firmware = newFirmware
        refreshValues()
        switchOff()
        mainHandler.postDelayed(advertising, ADVERTISING_INTERVAL_MILLIS)
    }

    /** After a restart the tag advertises every few seconds until a client connects (or it is switched off). */
    private val advertising = object : Runnable {
        override fun run() {
            if (isConnected) return
            advertise(RuntimeEnvironment.getApplication())
            mainHandler.postDelayed(this, ADVERTISING_INTERVAL_MILLIS)
        }
    }

    private fun onConnection(newGatt: BluetoothGatt) {
        val shadow = shadowOf(newGatt)
        listOf(deviceInfo, battery, wedge, dfu.service).forEach { service ->
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                .forEach { shadow.allowCharacteristicNotification(it) }
        }
        shadow.setRequestConnectionPriorityResult(true)
        // Writes go through this callback first, so the tag can act on them before the client hears
        // of the write.
        mainHandler.post {
            links.removeAll { (shadowOf(it.gatt) as ShadowBluetoothGatt).isClosed }
            val link = Link(newGatt, shadow.gattCallback)
            links += link
            shadow.gattCallback = link
            shadow.notifyConnection(address)
        }
    }

    /** One client's connection to the tag. */
    private inner class Link(val gatt: BluetoothGatt, private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        /** The client updates the tag's firmware (it turned on the DFU control point's notifications). */
        var updating = false

        val isConnected: Boolean get() = (shadowOf(gatt) as ShadowBluetoothGatt).isConnected

        fun send(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            characteristic.value = value
            if (isConnected) app.onCharacteristicChanged(gatt, characteristic, value)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            app.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, value, status)

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (characteristic.service === dfu.service) {
                val answer = dfu.onWrite(characteristic, characteristic.value ?: ByteArray(0))
                app.onCharacteristicWrite(gatt, characteristic, status)
                answer?.let { send(dfu.controlPoint, it) }
                return
            }
            onWrite(characteristic)
            app.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(gatt, characteristic, value)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.characteristic === dfu.controlPoint) updating = true
            app.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(gatt, descriptor, status, value)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)

        override fun onServiceChanged(gatt: BluetoothGatt) = app.onServiceChanged(gatt)
    }

    /**
     * A delete (header 0x40) drops the head of its FIFO; the next packet, if any, is notified.
     */
    private fun onWrite(characteristic: BluetoothGattCharacteristic) {
        val bytes = characteristic.value ?: ByteArray(0)
        writes.add(characteristic.uuid to bytes)
        val fifo = when (characteristic.uuid) {
            TIM_FIFO -> timFifo
            JOURNEY_FIFO -> journeyFifo
            else -> null
        }
        if (fifo != null && bytes.size == 8 && bytes[0] == DELETE_HEADER) {
            val head = fifo.firstOrNull()
            if (head != null && head.copyOfRange(1, 6).contentEquals(bytes.copyOfRange(1, 6))) {
                fifo.removeFirst()
                fifo.firstOrNull()?.let { next -> mainHandler.post { notify(characteristic.uuid, next) } }
            }
        }
        refreshValues()
    }

    private fun notify(uuid: UUID, value: ByteArray) {
        val characteristic = characteristicOf(uuid)
        characteristic.value = value
        links.filter { !it.updating }.forEach { it.send(characteristic, value) }
    }

    private fun refreshValues() {
        characteristicOf(MODEL).value = model.toByteArray()
        characteristicOf(FIRMWARE).value = firmware.toByteArray()
        characteristicOf(SERIAL).value = deviceId.toByteArray()
        characteristicOf(OLD_FIRMWARE).value = firmware.toByteArray()
        characteristicOf(BATTERY_LEVEL).value = byteArrayOf(batteryLevel.toByte())
        characteristicOf(JOURNEY_LATEST).value = if (journeyCount > 0) journeyPacket(FINAL) else ByteArray(23)
        characteristicOf(JOURNEY_FIFO).value = journeyFifo.firstOrNull() ?: ByteArray(23)
        characteristicOf(TIM_FIFO).value = timFifo.firstOrNull() ?: ByteArray(85)
    }

    private fun journeyPacket(status: Int): ByteArray = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN)
        .put(status.toByte()).putInt(journeyStartSeconds.toInt()).putShort(journeyCount.toShort())
        .putShort(0).putShort(0).array()

    /** A tag has no Bluetooth class of its own: major class "uncategorized". */
    private fun uncategorizedClass(): BluetoothClass {
        val parcel = Parcel.obtain()
        try {
            parcel.writeInt(BluetoothClass.Device.Major.UNCATEGORIZED)
            parcel.setDataPosition(0)
            return BluetoothClass.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun characteristicOf(uuid: UUID): BluetoothGattCharacteristic =
        listOf(deviceInfo, battery, wedge).firstNotNullOf { it.getCharacteristic(uuid) }

    private fun g(value: Float): Byte = (value / 0.016f).toInt().coerceIn(-126, 126).toByte()

    companion object {
        private const val FINAL = 0x80
        private const val MORE = 0xC0
        private const val DELETE_HEADER: Byte = 0x40
        private const val ADVERTISING_INTERVAL_MILLIS = 5_000L

        val DEVICE_INFO_SERVICE: UUID = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb")
        val MODEL: UUID = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb")
        val SERIAL: UUID = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb")
        val FIRMWARE: UUID = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb")
        val BATTERY_SERVICE: UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")
        val BATTERY_LEVEL: UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
        val WEDGE_SERVICE: UUID = UUID.fromString("54571400-7C00-11E9-8F9E-2A86E4085A59")
        val OLD_FIRMWARE: UUID = UUID.fromString("54571403-7C00-11E9-8F9E-2A86E4085A59")
        val ONE_HZ: UUID = UUID.fromString("54571450-7C00-11E9-8F9E-2A86E4085A59")
        val JOURNEY_LATEST: UUID = UUID.fromString("54571460-7C00-11E9-8F9E-2A86E4085A59")
        val JOURNEY_FIFO: UUID = UUID.fromString("54571461-7C00-11E9-8F9E-2A86E4085A59")
        val TIM_FIFO: UUID = UUID.fromString("54571465-7C00-11E9-8F9E-2A86E4085A59")
        val RTC: UUID = UUID.fromString("54571471-7C00-11E9-8F9E-2A86E4085A59")
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic) =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                characteristics.forEach { addCharacteristic(it) }
            }

        private fun characteristic(uuid: UUID, notify: Boolean = false, write: Boolean = false): BluetoothGattCharacteristic {
            var properties = BluetoothGattCharacteristic.PROPERTY_READ
            if (notify) properties = properties or BluetoothGattCharacteristic.PROPERTY_NOTIFY
            if (write) properties = properties or BluetoothGattCharacteristic.PROPERTY_WRITE
            return BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                if (notify) {
                    addDescriptor(BluetoothGattDescriptor(CCCD,
                        BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
                }
            }
        }
    }
}
