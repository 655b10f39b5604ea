/*
 * Reacts to Bluetooth discovery broadcasts by passing each found device to associateDevice. That
 * method loads the stored record for the device address and continues only when the record has a
 * vehicle id. It then records that id, reports a saved-device event and sends an SDK start
 * broadcast. A background coroutine connects the device, first associating it as a wedge device if
 * it has no association yet, and skips the connect when a connection is already live or pending.
 */
package com.melriro.mobile.trips

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logI
import com.norsatia.mobile.service.ImsSdkBroadcast
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DeviceReceiver : BroadcastReceiver() {
    /**
     * Stays null until a device passes the vehicle check, and each later verified device
     * overwrites it.
     */
    var verifiedVehicleId : String? = null

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logE("DeviceReceiver caught exception: ${exception.message}")
    }

    /**
     * Created on first use; SupervisorJob keeps one failed launch from cancelling the others, and
     * the handler logs the failure instead of letting it propagate.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)
    }

    companion object {

    }

    fun associateDevice(context: Context, device: BluetoothDevice) {
        ImsDeviceManager.getInstance().loadDevice(context,device.address)?.let { imsDevice ->
            if (imsDevice.vehicleId == null) {
                // Inside the inline let this returns from associateDevice itself, so no event,
                // broadcast or connection follows for such a record.
                return
            }
            logI("Verified vehicle ${imsDevice.vehicleId}")
            ImsBleManager.globalConnectListener()
            verifiedVehicleId = imsDevice.vehicleId
            ImsDeviceManager.getInstance().reportSavedDeviceEvent(context, imsDevice)
            ImsSdkBroadcast.sendSdkStartBroadcast(
                context, ImsSdkBroadcast.SdkEventData("ImsDevice", 0, imsDevice)
            )
            scope.launch {
                // Falls through to a fresh wedge association when the device isn't associated yet
                // or the background connect yields nothing.
                ImsBleManager.getAssociatedDevice(device)?.let {
                    if (!ImsBleManager.isDeviceConnectedOrConnecting(device.address)) {
                        logI("processScanResults: Connect to device: $device")
                        // The coroutine keeps running after onReceive returns, so it is given the
                        // application context rather than the receiver's context.
                        ImsBleManager.connectToDeviceInBackground(context.applicationContext, device)
                    } else {
                        logI("processScanResults: Already connected to device.")
                    }
                } ?: run {
                    logI("WedgeDevice: processScanResults: Attempting to stop scanning for device: $device")
                    // Associates the device as a wedge device, then falls into the same
                    // connect-unless-already-connecting check as the branch above.
                    ImsBleManager.associateDevice(device, WedgeDevice.WedgeDeviceType())
                    logI("device associated: $device")
                    if (!ImsBleManager.isDeviceConnectedOrConnecting(device.address)) {
                        ImsBleManager.connectToDeviceInBackground(context.applicationContext, device)
                    } else {
                        logI("processScanResults: Already connected to device.")
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        if (BluetoothDevice.ACTION_FOUND == intent.action) {
            // The extra can be absent, so device is nullable and the let below skips association
            // in that case.
            val device = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
            val deviceName = device?.name
            logI("DISCOVERY DEVISE: ${device?.address}($deviceName)")
            device?.let { dd ->
                associateDevice(context,dd)
            }
        }
    }
}
