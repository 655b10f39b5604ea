/*
 * Supplies the concrete transport for ImsBleDeviceDriver: each connect builds a
 * NordicBleDeviceDriver on the application context with tracing on, and every command goes to it.
 * The class is open, so subclasses can override createBleDriver.
 */
package com.norsatia.mobile.devices.bluetooth.ble

import android.content.Context
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleConnectionListener
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleDriverCommands
import com.norsatia.mobile.devices.bluetooth.ble.driver.ImsBleDeviceDriver
import com.norsatia.mobile.devices.bluetooth.ble.driver.NordicBleDeviceDriver

open class BleDeviceDriver(dataServiceId: String?) : ImsBleDeviceDriver(dataServiceId) {

  override fun createBleDriver(
    context: Context,
    connectionListener: BleConnectionListener,
    dataServiceId: String?
  ): BleDriverCommands {
    return NordicBleDeviceDriver(context.applicationContext, connectionListener, dataServiceId).apply {
      enableTrace(true)
    }
  }
}
