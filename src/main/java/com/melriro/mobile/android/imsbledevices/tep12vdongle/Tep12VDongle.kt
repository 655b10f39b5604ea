/*
 * Turns a BLE scan result into a Tep12VDongle when its advertised name passes the optional name
 * filters and contains an " iPhone" or " Android" marker; any other result yields null. The filter
 * list sits in the companion object as shared mutable state and is read on every call to
 * isValidResult. A result with the " Android" marker gets an address one higher than the scanned
 * one.
 */
package com.melriro.mobile.android.imsbledevices.tep12vdongle

import android.bluetooth.BluetoothDevice
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import no.nordicsemi.android.support.v18.scanner.ScanResult
import java.util.Locale

/**
 * Only the name, address and Bluetooth device vary between instances; every other ImsBleDevice
 * constructor argument is a fixed value.
 */
class Tep12VDongle(name: String, address: String, bluetoothDevice: BluetoothDevice) : ImsBleDevice(
    name, address, Tep12VDongleDeviceType(), listOf(),
    "",
    "",
    -1,
    false,
    bluetoothDevice
) {

    class Tep12VDongleDeviceType : ImsDeviceType() {

        companion object {
            const val device_tag = "Tep12VDongleDeviceType"

            // Name filters a ScanResult must match to be treated as a tep12vdongle type
            var dongleNameFilter: List<String>? = null

            /**
             * Returns null when the filters reject the name, when the name is null, or when it
             * holds neither marker.
             */
            fun isValidResult(result: ScanResult): Tep12VDongle? {

                // client defined filters to ignore other dongles
                dongleNameFilter?.let {
                    // An empty filter list disables filtering, just as null does.
                    if (it.isNotEmpty()) {
                        var deviceMatched = false
                        for (filter in it) {
                            // This is a case-insensitive substring match. A null device name gives
                            // null, which is not equal to true, so it fails every filter.
                            if (result.device.name?.toString()?.lowercase(Locale.getDefault())?.contains(filter.lowercase(Locale.getDefault())) == true) {
                                deviceMatched = true
                                break
                            }
                        }
                        if (!deviceMatched) {
                            return null
                        }
                    }
                }

                var device = result.device

                if (device.name != null) {
                    Log.Trace(device_tag, "transmogrify: $device")

                    // The iPhone check runs first, so a name with both markers keeps its scanned
                    // address. For an Android name the colons are removed, the hex value is
                    // incremented and masked to 48 bits, and the result is reformatted. For
                    // example, AA:BB:CC:DD:EE:FF becomes AA:BB:CC:DD:EF:00, and FF:FF:FF:FF:FF:FF
                    // wraps to 00:00:00:00:00:00.
                    if (device.name.contains(" iPhone", ignoreCase = true)) {
                        return Tep12VDongle(
                            name = device.name.replace(" iPhone", "", ignoreCase = true),
                            address = device.address,

                            bluetoothDevice = device
                        )
                    }
                    else if (device.name.contains(" Android", ignoreCase = true)) {
                        // The MAC address plus 1, as a hex string.
                        return Tep12VDongle(
                            name = device.name.replace(" Android", "", ignoreCase = true),
                            address = String.format(
                                "%012X",
                                (java.lang.Long.parseLong(device.address.replace(":", ""), 16) + 1) and 0xFFFFFFFFFFFFL
                            ).chunked(2).joinToString(":"),
                            device
                        )
                    }
                }
                // Reached when the name is null or contains neither marker.
                return null
            }
        }

        override val deviceTag
            get() = device_tag
    }
}
