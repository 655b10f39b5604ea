package com.norsatia.mobile.devices.bluetooth.ble.driver

import android.content.Context
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice

/**
 * This interface abstracts a common way of finding and interacting with ImsDevices
 * via Bluetooth.
 */
interface BleDriverCommands : BleDataCommands {

  /**
   * Returns underlying bluetooth device associated with this driver.
   */
  val device: ImsBluetoothDevice?

  /**
   * Connects to a [device], reporting connection events to [deviceListener].
   */
  fun connect(context: Context, device: ImsBluetoothDevice, deviceListener: BleDeviceListener)

  /**
   * Disconnects from the connected device.
   */
  fun disconnect(context: Context)
}
