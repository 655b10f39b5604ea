/*
 * Callback contract for being handed an updated BluetoothDevice.
 */
package com.melriro.mobile.android.imsbledevices

import android.bluetooth.BluetoothDevice

interface ImsDeviceListener {
    fun onUpdate(device: BluetoothDevice)
}
