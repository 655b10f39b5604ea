/*
 * Handles Bluetooth pairing requests for devices whose name matches an entry in the app's
 * valid_drivedot_names array. It answers them with a fixed PIN or passkey and aborts the
 * broadcast, so later receivers of the ordered broadcast do not get it. Requests for any other
 * device pass through untouched. Exceptions from the name check are swallowed silently, while
 * those from key entry are logged.
 */
package com.melriro.telematics.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import java.util.Locale

class PreventBluetoothDialogReceiver : BroadcastReceiver() {

    companion object {
        const val TAG = "PreventBluetoothDialogReceiver"
        const val DEFAULT_DEVICE_PIN = "000012"
        /**
         * Method name resolved by reflection at runtime; if lookup or invocation throws, the error
         * is logged below.
         */
        const val BLUETOOTH_METHOD_SET_KEY__NAME = "setPasskey"
    }

    @SuppressLint("MissingPermission")
    private fun isDrivedotDevice(device: BluetoothDevice?, context: Context?): Boolean {

        // Returns false early only when both are null. With just a null context the array lookup
        // is skipped and the method still ends with false.
        if (context == null && device == null) return false

        try {
            // A null device or name falls back to a placeholder, which is then matched like any
            // other name.
            val deviceName = device?.name ?: "Unknown Device"

            context?.resources?.getStringArray(R.array.valid_drivedot_names)?.forEach { validDotName ->
                if (deviceName.lowercase(Locale.getDefault()).contains(validDotName.lowercase(Locale.getDefault()))) {
                    return true
                }
            }
        } catch (e: Exception) {
            //No Drivedot name determined.
        }

        return false
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        // abortBroadcast only takes effect when this arrives as an ordered broadcast.
        if (intent != null && intent.action == BluetoothDevice.ACTION_PAIRING_REQUEST) {
            val device: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            val variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR)

            if (isDrivedotDevice(device, context)) {
                when (variant) {
                    BluetoothDevice.PAIRING_VARIANT_PIN -> {
                        try {
                            // The PIN is passed as bytes. abortBroadcast runs only if setPin does
                            // not throw, so on failure the request continues to other receivers.
                            device?.setPin(DEFAULT_DEVICE_PIN.encodeToByteArray())
                            abortBroadcast()
                        } catch (e: Exception) {
                            Log.e(
                                TAG,
                                "PAIRING_VARIANT_PIN set pin error ${e.message}"
                            )
                        }
                    }
                    BluetoothDevice.DEVICE_TYPE_CLASSIC -> {
                        try {
                            // The PIN string is parsed as an integer for the passkey, which drops
                            // its leading zeros. A failed lookup or invoke skips abortBroadcast.
                            device?.javaClass?.getMethod(BLUETOOTH_METHOD_SET_KEY__NAME, Int::class.java)?.invoke(device, DEFAULT_DEVICE_PIN.toInt())
                            abortBroadcast()
                        } catch (e: Exception) {
                            Log.e(
                                TAG,
                                "DEVICE_TYPE_CLASSIC set key error ${e.message}"
                            )
                        }
                    }
                    else -> abortBroadcast()
                }
            }
        }
    }
}
