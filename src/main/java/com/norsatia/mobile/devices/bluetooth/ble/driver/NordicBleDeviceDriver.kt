/*
 * Wraps the Nordic BleManager as a device driver. connect stores the device and listener,
 * registers a connection observer, then enqueues one connection attempt whose failure closes the
 * manager and reports the status. The nested gatt callback keeps the BluetoothGatt and an optional
 * data service found during service discovery. It announces the connection once initialization
 * runs and closes the driver after a disconnect. Each suspend read, write and notification method
 * on the driver delegates to that callback, which turns the manager's request callbacks into a
 * coroutine result through suspendCoroutine.
 */
package com.norsatia.mobile.devices.bluetooth.ble.driver

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.norsatia.mobile.devices.bluetooth.ble.GattServices
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.data.Data

/**
 * The application context is passed to BleManager rather than the given context. dataServiceId,
 * when set, names the service that a device must expose and that characteristic calls use by
 * default.
 */
class NordicBleDeviceDriver(
        bleManagercontext: Context,
        val connectionListener: BleConnectionListener,
        val dataServiceId: String?):
                BleManager(bleManagercontext.applicationContext), BleDriverCommands {

    /**
     * When true, every message the manager logs is also written as a debug line.
     */
    private var traceEnabled = false
    /**
     * Set by connect and exposed through device, which notification handlers read when they
     * forward data to a BleDataListener.
     */
    private var connectedDevice: ImsBluetoothDevice? = null
    private var gattCallbackInstance: NordicBleManagerGattCallback? = null

    override val device: ImsBluetoothDevice?
        get() = connectedDevice

    /**
     * lateinit, so connect must run before initialization, a connection failure or a notification
     * reads it, or the access throws.
     */
    internal lateinit var deviceListener: BleDeviceListener

    /**
     * Casts the manager's gatt callback to the concrete type that getGattCallback builds; every
     * suspend command below goes through it.
     */
    private fun nordicCallback() = gattCallback as NordicBleManagerGattCallback

    override fun connect(context: Context, device: ImsBluetoothDevice, deviceListener: BleDeviceListener) {
        logE(this, "Connecting Device: $device")
        connectedDevice = device
        this.deviceListener = deviceListener
        // The observer is registered before the request is enqueued, so it sees the whole
        // connection attempt.
        setConnectionObserver(DeviceConnectionObserver(device, this))
        connect(device.bluetoothDevice).apply {
            useAutoConnect(false)
            // A one-second timeout with retry(0) makes a single 1000 ms attempt.
            timeout(1 * 1000L)
            retry(0)
            // On failure the manager is closed first and the listener is then told, with the
            // numeric status passed as a string.
            fail { dev, status ->
                logE(this, "Ble Connection Error: $status device: $dev")
                this@NordicBleDeviceDriver.let {
                    it.close()
                    it.deviceListener.onConnectionFailed(it, status.toString())
                }
            }
        }.enqueue()
    }

    override fun disconnect(context: Context) {
        // Only enqueues the disconnect request; teardown happens later in onDeviceDisconnected.
        super.disconnect().enqueue()
    }

    override suspend fun disableNotifications(characteristicId: String, service: BluetoothGattService?): Boolean =
        nordicCallback().disableNotifications(characteristicId, service)

    override suspend fun enableNotifications(characteristicId: String, dataListener: BleDataListener?, service: BluetoothGattService?): Boolean =
        nordicCallback().enableNotifications(characteristicId, dataListener, service)

    fun enableTrace(isEnabled: Boolean) {
        this.traceEnabled = isEnabled
    }

    /**
     * Synchronized so concurrent callers build at most one callback instance and later calls
     * return the cached one.
     */
    @Synchronized
    override fun getGattCallback(): BleManager.BleManagerGattCallback {
        return gattCallbackInstance ?: NordicBleManagerGattCallback(this, dataServiceId).apply {
            gattCallbackInstance = this
        }
    }

    override suspend fun getService(characteristicId: String): BluetoothGattService? =
            nordicCallback().getService(characteristicId)

    override fun log(priority: Int, message: String) {
        // The manager's own logging always runs; tracing only adds the debug copy.
        super.log(priority, message)
        if (traceEnabled) {
            logD(this, "BleManager: $message")
        }
    }

    override suspend fun readBattery(): Int? =
        nordicCallback().readBattery()

    override suspend fun readBytes(characteristicId: String, service: BluetoothGattService?): ByteArray? =
        nordicCallback().readBytes(characteristicId, service)

    suspend fun readData(characteristicId: String, service: BluetoothGattService?): Data? =
            nordicCallback().readData(characteristicId, service)

    override suspend fun writeBytes(characteristicId: String, bytes: ByteArray, service: BluetoothGattService?): Boolean =
        nordicCallback().writeBytes(characteristicId, bytes, service)

    suspend fun writeData(characteristicId: String, data: Data, service: BluetoothGattService?): Boolean =
            nordicCallback().writeData(characteristicId, data, service)

    /**
     * Holds the per-connection GATT state and implements the data commands that the driver
     * forwards.
     */
    protected class NordicBleManagerGattCallback(val driver: NordicBleDeviceDriver, val dataServiceId: String?):
            BleManager.BleManagerGattCallback(), BleDataCommands {

        protected var gatt: BluetoothGatt? = null
        // Stays null when dataServiceId is null, so callers must then pass a service explicitly.
        protected var dataService: BluetoothGattService? = null

        override fun isRequiredServiceSupported(mGatt: BluetoothGatt): Boolean {
            // Stores the gatt so that getService and readBattery can look up services later.
            gatt = mGatt
            if (dataServiceId != null) {
                dataService = mGatt.getService(UUID.fromString(dataServiceId))
                // Returning false tells the manager that the device lacks the required data
                // service.
                return dataService != null
            }
            return true
        }

        override fun onServicesInvalidated() {
        }

        override fun initialize() {
            super.initialize()
            logD(this, "Start custom initialization")
            // The listener calls run in a coroutine on GlobalScope, so they don't block
            // initialization. onOpenConnection is launched before onDeviceConnected.
            GlobalScope.launch {
                logD(this, "Device initialized")
                driver.connectionListener.onOpenConnection()
                driver.deviceListener.onDeviceConnected(driver)
            }
        }

        override fun onDeviceDisconnected() {
            // Reports the closed connection and then closes the driver, also inside a launched
            // coroutine.
            GlobalScope.launch {
                logD(this, "Device disconnected")
                driver.connectionListener.onCloseConnection()
                driver.close()
            }
        }

        override suspend fun disableNotifications(characteristicId: String, service: BluetoothGattService?): Boolean =
                suspendCoroutine {
                    // A non-null service argument overrides dataService. If both are null, the !!
                    // throws NullPointerException. A malformed UUID string throws
                    // IllegalArgumentException.
                    val char = (service ?: dataService)!!.getCharacteristic(UUID.fromString(characteristicId))
                    if (char != null) {
                        // An atomic queue keeps the disable request from being interleaved with
                        // other queued requests. The continuation is handed to the done and fail
                        // callbacks to resume.
                        driver.beginAtomicRequestQueue().apply {
                            add(driver.disableNotifications(char))
                            done(DisableDoneCallback(this, characteristicId, it))
                            fail(DisableFailCallback(this, characteristicId, it))
                        }.enqueue()
                    }
                    else {
                        logE(this, "Could not determine Ble Characteristic: $characteristicId")
                        // An unknown characteristic resumes with false at once, without queuing
                        // anything.
                        it.resume(false)
                    }
                }

        override suspend fun enableNotifications(characteristicId: String, dataListener: BleDataListener?, service: BluetoothGattService?): Boolean =
                suspendCoroutine {
                    val char = (service ?: dataService)!!.getCharacteristic(UUID.fromString(characteristicId))
                    if (char != null) {
                        driver.beginAtomicRequestQueue().apply {
                            add(driver.enableNotifications(char))
                            done(EnableDoneCallback(this, characteristicId, it))
                            fail(EnableFailCallback(this, characteristicId, it))
                        }.enqueue()
                        // The notification handler is registered right after the enable request is
                        // queued. Each notification goes to deviceListener, and to dataListener
                        // only while device is non-null.
                        driver.setNotificationCallback(char).with { device, data ->
                            logD(this, "Notification from ${device.address} for $characteristicId")
                            driver.deviceListener.onNotification(driver, characteristicId, data.value)
                            driver.device?.let {
                            dataListener?.onUpdate(it, characteristicId, data.value)
                        } } }
                    else {
                        logE(this, "Could not determine Ble Characteristic: $characteristicId")
                        it.resume(false)
                    }
                }

        /** helper for Ble Device Drivers */
        override suspend fun getService(characteristicId: String): BluetoothGattService? {
            // Looks up a service by the given UUID string. It returns null if
            // isRequiredServiceSupported has not yet stored a gatt.
            return gatt?.getService(UUID.fromString(characteristicId))
        }

        override suspend fun readBattery(): Int? {
            val gatt = gatt ?: return null
            val service = gatt.getService(UUID.fromString(GattServices.BATTERY_SERVICE_ID)) ?: return null
            val data = readData(GattServices.BATTERY_LEVEL_CHARACTERISTIC_ID, service) ?: return null
            // Reads the first byte as unsigned 8-bit, so a single byte 0x64 yields 100. A value
            // too short for the format makes getIntValue return null.
            val value = data.getIntValue(Data.FORMAT_UINT8, 0)
            // Any null or negative value is reported as an unknown level (null).
            if (value == null || value < 0) {
                return null
            }
            return value
        }

        override suspend fun readBytes(characteristicId: String, service: BluetoothGattService?): ByteArray? {
            val data: Data = readData(characteristicId, service) ?: return null
            return data.value
        }

        suspend fun readData(characteristicId: String, service: BluetoothGattService?): Data? =
                suspendCoroutine {
                    // Uses the same service fallback as the other characteristic calls. A missing
                    // characteristic resumes with null.
                    val char = (service ?: dataService)!!.getCharacteristic(UUID.fromString(characteristicId))
                    if (char != null) {
                        driver.readCharacteristic(char)
                                .with(ReadDataCallback(it))
                                .fail(object : FailCallback {
                                    override fun onRequestFailed(device: BluetoothDevice, status: Int) {
                                        logE(this@NordicBleManagerGattCallback, "Failed to read data status $status characteristicUUID $characteristicId")
                                        // A failed read resumes with null, so callers such as
                                        // readBytes and readBattery also return null.
                                        it.resume(null)
                                    }

                                })
                                .enqueue()
                    }
                    else {
                        logE(this, "Could not determine Ble Characteristic: $characteristicId")
                        it.resume(null)
                    }
                }

        override suspend fun writeBytes(characteristicId: String, bytes: ByteArray, service: BluetoothGattService?): Boolean =
                suspendCoroutine {
                    val char = (service ?: dataService)!!.getCharacteristic(UUID.fromString(characteristicId))
                    if (char != null) {
                        // Success resumes through WriteDoneCallback. A failed write resumes with
                        // false, as does a missing characteristic.
                        driver.writeCharacteristic(char, bytes)
                                .done(WriteDoneCallback(it))
                                .fail(object : FailCallback{
                                    override fun onRequestFailed(device: BluetoothDevice, status: Int) {
                                        logE(this@NordicBleManagerGattCallback, "Data write failed, status $status")
                                        it.resume(false)
                                    }
                                })
                                .enqueue()
                    }
                    else {
                        logE(this, "Could not determine Ble Characteristic: $characteristicId")
                        it.resume(false)
                    }
                }

        suspend fun writeData(characteristicId: String, data: Data, service: BluetoothGattService?): Boolean {
            // A Data with no value returns false without issuing a write.
            val bytes = data.value ?: return false
            return writeBytes(characteristicId, bytes, service)
        }
    }
}
