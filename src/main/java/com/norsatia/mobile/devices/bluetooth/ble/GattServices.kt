/*
 * Holds the standard Bluetooth UUID strings for the Current Time service, the Battery service and
 * the Battery Level characteristic.
 */
package com.norsatia.mobile.devices.bluetooth.ble

interface GattServices {

  companion object {
    const val CURRENT_TIME_SERVICE_ID = "00001805-0000-1000-8000-00805f9b34fb"
    const val BATTERY_SERVICE_ID = "0000180F-0000-1000-8000-00805f9b34fb"
    const val BATTERY_LEVEL_CHARACTERISTIC_ID = "00002A19-0000-1000-8000-00805f9b34fb"
  }
}
