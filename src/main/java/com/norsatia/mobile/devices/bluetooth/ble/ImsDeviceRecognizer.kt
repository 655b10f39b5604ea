/*
 * Lets one device type be recognised from a BLE scan result, checked for support, and given its
 * BleDeviceDriver.
 */
package com.norsatia.mobile.devices.bluetooth.ble

import android.content.Context
import com.norsatia.mobile.devices.ImsDevice
import no.nordicsemi.android.support.v18.scanner.ScanResult

interface ImsDeviceRecognizer {

  fun parseDevice(scanResult: ScanResult): ImsDevice?

  fun isSupported(device: ImsDevice): Boolean

  fun getDriver(context: Context): BleDeviceDriver
}
