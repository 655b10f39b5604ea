package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleDataListener

/**
 * A BleDataListener that only wants the characteristic and its value.
 */
interface WedgeNotificationCallback : BleDataListener {
    fun onWedgeNotificationResult(characteristicUuid: String, value: Any?)

    override fun onUpdate(device: ImsBluetoothDevice, dataType: String, data: ByteArray?) =
        onWedgeNotificationResult(dataType, data)
}
