/*
 * Holds one BLE device's descriptive data, connection flag and an optional platform Bluetooth
 * handle; all fields are mutable, and concrete device types subclass the abstract ImsDeviceType.
 */
package com.melriro.mobile.android.imsbledevices

import android.bluetooth.BluetoothDevice
import kotlin.jvm.JvmField

/**
 * BLE device with the data and capabilities it supports.
 */
open class ImsBleDevice(var name:String,
                   var address:String,
                   var type: ImsDeviceType,
                   var capabilities: List<Capabilities>,
                   var info: String,
                   var vehicleId: String,
                   var batteryLevel: Int?,
                   var isConnected: Boolean,
                   @JvmField var bluetoothDevice: BluetoothDevice?) {


    enum class Capabilities {
        IMPACT_DETECTION
    }

    abstract class ImsDeviceType(){

        /**
         * Each concrete device type must supply this tag.
         */
        abstract val deviceTag:String

    }


    /**
     * Builds the text by string interpolation, so a null batteryLevel or bluetoothDevice prints as
     * "null".
     */
    fun toText(): String {
        return "ImsBleDevice(name='$name', address='$address', type=$type, capabilities=$capabilities, info='$info', vehicleId='$vehicleId', batteryLevel=$batteryLevel, isConnected=$isConnected, bluetoothDevice=$bluetoothDevice)"
    }


}
