package com.norsatia.mobile.devices.bluetooth.ble.driver

import android.bluetooth.BluetoothDevice
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.log.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import no.nordicsemi.android.ble.RequestQueue
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.callback.SuccessCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.ConnectionObserver

/*
 * The Nordic request callbacks of NordicBleDeviceDriver: each resumes the suspended command with
 * its outcome. The fail callbacks cancel what is left of their queue.
 */

private const val TAG = "NordicBleDeviceDriver"

class EnableDoneCallback(
    private val queue: RequestQueue,
    private val characteristicId: String,
    private val cont: Continuation<Boolean>
) : SuccessCallback {
    override fun onRequestCompleted(device: BluetoothDevice) {
        Log.d(TAG, "Notifications enabled for $characteristicId (${queue.size()} left)")
        cont.resume(true)
    }
}

class EnableFailCallback(
    private val queue: RequestQueue,
    private val characteristicId: String,
    private val cont: Continuation<Boolean>
) : FailCallback {
    override fun onRequestFailed(device: BluetoothDevice, status: Int) {
        Log.e(TAG, "Enable notifications for $characteristicId failed, status $status")
        queue.cancel()
        cont.resume(false)
    }
}

class DisableDoneCallback(
    private val queue: RequestQueue,
    private val characteristicId: String,
    private val cont: Continuation<Boolean>
) : SuccessCallback {
    override fun onRequestCompleted(device: BluetoothDevice) {
        Log.d(TAG, "Notifications disabled for $characteristicId (${queue.size()} left)")
        cont.resume(true)
    }
}

class DisableFailCallback(
    private val queue: RequestQueue,
    private val characteristicId: String,
    private val cont: Continuation<Boolean>
) : FailCallback {
    override fun onRequestFailed(device: BluetoothDevice, status: Int) {
        Log.e(TAG, "Disable notifications for $characteristicId failed, status $status")
        queue.cancel()
        cont.resume(false)
    }
}

class ReadDataCallback(private val cont: Continuation<Data?>) : DataReceivedCallback {
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        cont.resume(data)
    }
}

class WriteDoneCallback(private val cont: Continuation<Boolean>) : SuccessCallback {
    override fun onRequestCompleted(device: BluetoothDevice) {
        cont.resume(true)
    }
}

/**
 * Tells the driver's device listener when the link drops; connection failures are reported by
 * the connect request itself.
 */
class DeviceConnectionObserver(
    private val device: ImsBluetoothDevice,
    private val driver: NordicBleDeviceDriver
) : ConnectionObserver {
    override fun onDeviceConnecting(bluetoothDevice: BluetoothDevice) {
        Log.d(TAG, "Connecting $device")
    }

    override fun onDeviceConnected(bluetoothDevice: BluetoothDevice) {
        Log.d(TAG, "Connected $device")
    }

    override fun onDeviceFailedToConnect(bluetoothDevice: BluetoothDevice, reason: Int) {
        Log.e(TAG, "Failed to connect $device, reason $reason")
    }

    override fun onDeviceReady(bluetoothDevice: BluetoothDevice) {
        Log.d(TAG, "Ready $device")
    }

    override fun onDeviceDisconnecting(bluetoothDevice: BluetoothDevice) {
        Log.d(TAG, "Disconnecting $device")
    }

    override fun onDeviceDisconnected(bluetoothDevice: BluetoothDevice, reason: Int) {
        Log.d(TAG, "Disconnected $device, reason $reason")
        driver.deviceListener.onDeviceDisconnected(driver)
    }
}
