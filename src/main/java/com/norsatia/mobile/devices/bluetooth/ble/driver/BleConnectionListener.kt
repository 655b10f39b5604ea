/*
 * Suspending hooks handed to a low-level driver for connection open and close.
 */
package com.norsatia.mobile.devices.bluetooth.ble.driver

interface BleConnectionListener {

  suspend fun onOpenConnection()

  suspend fun onCloseConnection()
}
