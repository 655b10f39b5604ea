/*
 * Models a wedge as an ImsBleDevice whose only capability is impact detection, and builds
 * WedgeDevice instances from scan results. WedgeDeviceType.isValidResult works out a name, applies
 * the optional shared wedgeNameFilter, and returns a device that is not connected, with empty info
 * and vehicleId and no battery level. Each WedgeDevice owns its own WedgeData, whose batteryLevel
 * is seeded from the constructor argument.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.mobile.android.imsbledevices.utils.ByteArrayUtil
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import java.util.Locale
import no.nordicsemi.android.support.v18.scanner.ScanResult

class WedgeDevice(
    name: String,
    address: String,
    info: String,
    vehicleId: String,
    batteryLevel: Int?,
    isConnected: Boolean,
    bluetoothDevice: BluetoothDevice,
    type: ImsBleDevice.ImsDeviceType = WedgeDeviceType(),
) : ImsBleDevice(
    name = name,
    address = address,
    type = type,
    capabilities = listOf(
        ImsBleDevice.Capabilities.IMPACT_DETECTION,
    ),
    info = info,
    vehicleId = vehicleId,
    batteryLevel = batteryLevel,
    isConnected = isConnected,
    bluetoothDevice = bluetoothDevice,
) {
    /**
     * Initializers and init blocks run in source order, so this declaration must stay above the
     * init block that writes to it.
     */
    val wedgeData: WedgeData = WedgeData()

    init {
        wedgeData.batteryLevel = batteryLevel
    }

    class WedgeDeviceType : ImsBleDevice.ImsDeviceType() {
        companion object {
            const val device_tag = "WedgeDeviceType"

            /**
             * Shared by all scans. When it is null or empty, every scan result passes.
             */
            var wedgeNameFilter: List<String>? = null

            @SuppressLint("MissingPermission")
            fun isValidResult(result: ScanResult): WedgeDevice? {
                // Name order: the Bluetooth device name, then the name in the scan record, then a
                // fixed placeholder.
                val name = result.device?.name ?: result.scanRecord?.deviceName ?: "Unknown Device"

                // Optional name filter: the device name must contain one of the entries
                val isValid = wedgeNameFilter?.takeIf { it.isNotEmpty() }?.any { name.lowercase(Locale.getDefault()).contains(it.lowercase(Locale.getDefault())) }
                // Only an explicit non-match rejects the result. The null case falls through to
                // building a device.
                if (isValid == false) return null
                if (isValid == true) {
                    Log.d("WedgeDeviceType", "isValidResult: isValid: $isValid")
                }

                result.scanRecord?.bytes?.let { ByteArrayUtil.toHexString(it) }
                // If the device has no address, a placeholder is used, so WedgeDevice always gets
                // a non-null address.
                val address = result.device.address ?: "Unknown Address"

                return WedgeDevice(
                    name = name,
                    address = address,
                    info = "",
                    vehicleId = "",
                    batteryLevel = null,
                    isConnected = false,
                    bluetoothDevice = result.device
                )
            }
        }

        /**
         * Every instance reports the same tag held by the companion constant.
         */
        override val deviceTag = device_tag
    }
}
