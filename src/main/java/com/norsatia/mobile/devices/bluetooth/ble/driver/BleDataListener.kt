/*
 * Receives data from a Bluetooth device, labelled with a data type string. The data may be null.
 */
package com.norsatia.mobile.devices.bluetooth.ble.driver

import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice

interface BleDataListener {

  fun onUpdate(device: ImsBluetoothDevice, dataType: String, data: ByteArray?)
}
