package com.melriro.mobile.android.imsbledevices

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.norsatia.mobile.log.Log
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.data.Data

/**
 * One Nordic BleManager per associated device. Subclasses (WedgeBleManager) give the gatt callback
 * that reads the device; the communicator hears what was read once the device is set up.
 */
abstract class ImsBleDeviceManager(
    context: Context,
    val device: ImsBleDevice,
    protected val communicator: ImsBleCommunicator
) : BleManager(context) {

    /**
     * Null when the level cannot be read.
     */
    abstract suspend fun getBatteryLevel(): Int?

    /**
     * Reads and writes run through the manager's request queue; each suspends until the device
     * answers or the request fails.
     */
    @Suppress("EXPOSED_SUPER_CLASS")
    abstract class ImsBleManagerGattCallback : BleManager.BleManagerGattCallback() {

        protected var gatt: BluetoothGatt? = null

        override fun onServicesInvalidated() {
            gatt = null
        }

        /**
         * Null when the characteristic is missing or the read fails.
         */
        suspend fun readData(
            manager: ImsBleDeviceManager,
            service: BluetoothGattService,
            characteristicId: String
        ): ByteArray? {
            val characteristic = service.getCharacteristic(UUID.fromString(characteristicId))
                ?: return null.also { Log.e(TAG, "No characteristic $characteristicId") }
            return suspendCancellableCoroutine { cont ->
                manager.readCharacteristic(characteristic)
                    .with { _, data -> if (cont.isActive) cont.resume(data.value) }
                    .fail { _, status ->
                        Log.e(TAG, "Read of $characteristicId failed: $status")
                        if (cont.isActive) cont.resume(null)
                    }
                    .invalid { if (cont.isActive) cont.resume(null) }
                    .enqueue()
            }
        }

        /**
         * False when the characteristic is missing or the write fails.
         */
        suspend fun writeData(
            manager: ImsBleDeviceManager,
            service: BluetoothGattService,
            characteristicId: String,
            data: ByteArray
        ): Boolean {
            val characteristic = service.getCharacteristic(UUID.fromString(characteristicId))
                ?: return false.also { Log.e(TAG, "No characteristic $characteristicId") }
            return suspendCancellableCoroutine { cont ->
                manager.writeCharacteristic(
                    characteristic,
                    data,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                )
                    .done { if (cont.isActive) cont.resume(true) }
                    .fail { _, status ->
                        Log.e(TAG, "Write of $characteristicId failed: $status")
                        if (cont.isActive) cont.resume(false)
                    }
                    .invalid { if (cont.isActive) cont.resume(false) }
                    .enqueue()
            }
        }

        /**
         * Each notification of the characteristic is handed to [callback] until it is disabled.
         */
        fun enableNotificationsForCharacteristic(
            manager: ImsBleDeviceManager,
            service: BluetoothGattService,
            characteristicId: UUID,
            callback: (Data) -> Unit
        ) {
            val characteristic = service.getCharacteristic(characteristicId)
                ?: throw IllegalArgumentException("No characteristic $characteristicId")
            manager.setNotificationCallback(characteristic).with { _, data -> callback(data) }
            manager.enableNotifications(characteristic)
                .fail { _, status -> Log.e(TAG, "Enable notifications $characteristicId failed: $status") }
                .enqueue()
        }

        fun disableNotificationsForCharacteristic(
            manager: ImsBleDeviceManager,
            service: BluetoothGattService,
            characteristicId: UUID
        ) {
            val characteristic = service.getCharacteristic(characteristicId) ?: return
            manager.removeNotificationCallback(characteristic)
            manager.disableNotifications(characteristic).enqueue()
        }
    }

    /**
     * Told once the device has been read after connecting.
     */
    interface ImsBleCommunicator {
        fun onConnected(deviceId: String?, batteryLevel: Int?, model: String?, firmwareVersion: String?)
    }

    companion object {
        private const val TAG = "ImsBleDeviceManager"
    }
}
