/*
 * Bluetooth device record for a wedge, built from a scan result or a BluetoothDevice. Battery, id,
 * firmware and journey stay null until assigned.
 */
package com.norsatia.mobile.devices.wedge

import android.bluetooth.BluetoothDevice

import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket

import no.nordicsemi.android.support.v18.scanner.ScanResult

class WedgeDevice : ImsBluetoothDevice {
    var battery: Int? = null
    var wedgeId: String? = null
    var firmware: String? = null
    var journey: WedgePacket.JourneyData? = null

    constructor(scanResult: ScanResult) : super(scanResult)
    constructor(bluetoothDevice: BluetoothDevice) : super(bluetoothDevice)
}
