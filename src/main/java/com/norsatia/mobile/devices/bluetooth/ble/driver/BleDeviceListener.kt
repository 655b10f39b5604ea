/*
 * Callbacks for a driver's connection result, disconnection and notification bytes. Each one
 * passes the driver that raised it.
 */
package com.norsatia.mobile.devices.bluetooth.ble.driver

interface BleDeviceListener {

  fun onDeviceConnected(driver: BleDriverCommands)

  fun onConnectionFailed(driver: BleDriverCommands, errorMessage: String)

  fun onDeviceDisconnected(driver: BleDriverCommands)

  fun onNotification(driver: BleDriverCommands, serviceId: String, bytes: ByteArray?)
}
