/*
 * Reacts to ACL connect and disconnect broadcasts by matching the live device to a stored device
 * record, first by address and then by name. On connect, a matched record with a vehicleId has its
 * connection status set to true. Before that, a record whose address is not a valid MAC is given
 * the live address, and migrateIosDevice persists it once per receiver instance. Matched non-wedge
 * devices with a vehicleId also start trip detection, and a stored wedge type other than MMI is
 * corrected in the background. On disconnect, only matched records with a vehicleId get status
 * false.
 */
package com.melriro.telematics.utils

import android.Manifest
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MacAddress
import android.os.Build
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.tripdetection.TripManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * Receives Bluetooth ACL connect/disconnect broadcasts and updates the state of the
 * associated devices (connection status, trip detection, iOS device migration).
 */
class AclReceiver : BroadcastReceiver() {
    /**
     * Guards migrateIosDevice so that, within one receiver instance, only the first call launches
     * a migration. getAndSet makes the check and the set one atomic step, so two concurrent
     * connects cannot both start it. Nothing here ever resets it to false.
     */
    private val migrationStarted = AtomicBoolean(false)

    /**
     * Logs uncaught failures from coroutines launched in scope, such as repository errors, instead
     * of letting them crash the process.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        logE("AclReceiver caught exception: ${e.message}")
    }
    /**
     * SupervisorJob keeps one failed launch from cancelling the other jobs in this scope.
     * Dispatchers.Default moves the work off the thread that called onReceive.
     */
    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)
    /**
     * Koin resolves the repository lazily, on the first read of value rather than at construction.
     */
    private val wedgesRepository: Lazy<WedgesRepository> =
        KoinJavaComponent.inject(WedgesRepository::class.java)

    /**
     * Maps a BluetoothDevice type constant to a label used only in logs. Any other value,
     * including the 0 that onReceive uses when there is no device, gives DEVICE_TYPE_UNKNOWN.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun deviceTypeName(deviceType: Int): String {
        return when (deviceType) {
            BluetoothDevice.DEVICE_TYPE_CLASSIC -> "DEVICE_TYPE_CLASSIC"
            BluetoothDevice.DEVICE_TYPE_LE -> "DEVICE_TYPE_LE"
            BluetoothDevice.DEVICE_TYPE_DUAL -> "DEVICE_TYPE_DUAL"
            else -> "DEVICE_TYPE_UNKNOWN"
        }
    }

    /**
     * Triggers the lazy Koin lookup; it is called only from coroutines running in scope.
     */
    private fun getWedgesRepository(): WedgesRepository {
        return wedgesRepository.value
    }

    /**
     * foundDevice is the stored record matched in onReceive, or null when nothing matched.
     * aclDevice wraps the live device and takes over the stored vehicleId. A record without a
     * vehicleId causes no state change at all.
     */
    private fun handleAclConnected(
        foundDevice: ImsDevice?, aclDevice: ImsBluetoothDevice,
        context: Context, receivedDevice: BluetoothDevice,
    ) {
        if (foundDevice != null && foundDevice.vehicleId != null) {
            aclDevice.vehicleId = foundDevice.vehicleId

            // A stored address that MacAddress cannot parse is replaced by the live address before
            // the status call below, so that call uses the corrected address.
            if (!isValidMacAddress(foundDevice.address)) {
                Log.d(
                    "AclReceiver",
                    "Fond iOS registered device, migrating..."
                )
                // This changes only the in-memory record; migrateIosDevice saves the new address
                // asynchronously.
                foundDevice.address = aclDevice.address
                migrateIosDevice(
                    context = context,
                    foundDevice = foundDevice,
                    aclDevice = aclDevice
                )
            }

            ImsBleManager.setDeviceConnectionStatus(
                foundDevice.address,
                foundDevice.name,
                receivedDevice,
                true,
            )
        }

        // Repeats the vehicleId check so foundDevice is smart-cast to non-null. Wedge devices,
        // judged by name, skip trip detection and the type correction.
        if (foundDevice?.vehicleId != null && !ImsBleManager.isWedgeDevice(foundDevice.name)) {
            Log.d("AclReceiver", "Non-wedge device, start trip detection")
            TripManager.getInstance(context).startTripDetectionifAllowed(context)
            TripManager.getInstance(context).tripDetectionManager.gtaWrapper.sendDevice(aclDevice, context)
            // The repository lookup and update run in scope so onReceive returns without waiting
            // for them, and their failures reach exceptionHandler.
            scope.launch {
                val repo = getWedgesRepository()
                val localWedge = repo.getWedgeByMac(foundDevice.address)
                // Only a stored wedge whose type differs from MMI is corrected. No local wedge, or
                // one that is already MMI, leaves everything unchanged.
                if (localWedge != null && localWedge.type != "MMI") {
                    Log.e("AclReceiver", "Found not correct MMI type ${localWedge.type}, set to MMI")

                    aclDevice.type = "MMI"
                    // Reloads the stored device list and sets the matching entry's type, then
                    // saves it, so the correction outlives this broadcast.
                    val loaded = ImsDeviceManager.getInstance().loadDevices(context)
                    val loadedDevice = loaded.find(aclDevice.address)
                    loadedDevice?.let {
                        it.type = "MMI"
                        loaded.add(it)
                        ImsDeviceManager.getInstance().saveDevices(context, loaded)
                    }

                    // The result is only logged: a failure is not retried, and the local type
                    // changes made above stay in place.
                    val result = repo.updateWedgeType(
                        localWedge.deviceAssociationId.toInt(),
                        "MMI"
                    )
                    result.onSuccess {
                        Log.d("AclReceiver", "Wedge type updated to MMI")
                    }
                    result.onFailure { e ->
                        Log.e(
                            "AclReceiver",
                            "Unable to update device type to MMI $e"
                        )
                    }
                }
            }
        }
    }

    /**
     * Only records tied to a vehicle have their status cleared. Address and name come from the
     * stored record, not from the live device.
     */
    private fun handleAclDisconnected(
        foundDevice: ImsDevice?,
        receivedDevice: BluetoothDevice,
    ) {
        if (foundDevice?.vehicleId != null) {
            Log.d("AclReceiver", "BT device disconnected, notify GTA")
            ImsBleManager.setDeviceConnectionStatus(
                foundDevice.address,
                foundDevice.name,
                receivedDevice,
                false,
            )
        } else {
            Log.d("AclReceiver", "Not associated BT device disconnected, ignore")
        }
    }

    /**
     * Returns false for anything MacAddress.fromString rejects by throwing, such as a blank or
     * non-hex string. For example, "00:11:22:33:44:55" parses and gives true.
     */
    private fun isValidMacAddress(macAddress: String): Boolean {
        return try {
            val mac = MacAddress.fromString(macAddress)
            !mac.toString().isBlank()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Saves the live address into the stored record with the same name. It then updates the wedge
     * found for the vehicleId to that address. If no wedge is found, it calls cleanDb and sets
     * setNeedForceReplaceServer(true).
     */
    private fun migrateIosDevice(
        context: Context,
        foundDevice: ImsDevice,
        aclDevice: ImsBluetoothDevice
    ) {
        if (!migrationStarted.getAndSet(true)) {
            scope.launch {
                // Loading and saving devices and the repository calls run on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    Log.d(
                        "AclReceiver",
                        "migrateiOSDevice foundDevice: $foundDevice aclDevice: $aclDevice"
                    )
                    val allDevices = ImsDeviceManager.getInstance().loadDevices(context)
                    // Matches by name because the stored address is not a usable MAC. When names
                    // repeat, the first record with that name wins.
                    val device = allDevices.all.firstOrNull { it.name == aclDevice.name }

                    device?.let { device ->
                        device.address = aclDevice.address
                        Log.d("AclReceiver", "set address ${device.toJson()}")
                        // Saves the whole list, which now holds the updated address.
                        ImsDeviceManager.getInstance().saveDevices(context, allDevices)

                        val wedgeLocal = getWedgesRepository().getWedge(foundDevice.vehicleId?.toInt() ?: 0)
                        wedgeLocal?.let {
                            getWedgesRepository().updateWedgeById(
                                it.deviceAssociationId.toInt(),
                                device.address
                            )
                        } ?: run {
                            getWedgesRepository().cleanDb()
                            getWedgesRepository().setNeedForceReplaceServer(true)
                        }
                    }
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == null) {
            return
        }

        // From Android 12 (S) on, reading the device's name and type needs BLUETOOTH_CONNECT, so
        // the broadcast is dropped without it. Older versions skip this check.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {
            Log.e("AclReceiver", "BLUETOOTH_CONNECT not granted")
            return
        }

        // The untyped getParcelableExtra is deprecated from API 33 in favour of the class-taking
        // overload. The suppression keeps one call for all versions.
        @Suppress("DEPRECATION")
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        // Defaults keep the log line usable when the device extra is missing; all further work is
        // skipped for a null device.
        val type = device?.getType() ?: 0
        val name = device?.getName() ?: ""
        val action = intent.getAction()
        Log.d(
            "AclReceiver",
            "onReceive $action ${device?.getAddress()} ($name) type:${deviceTypeName(type)}"
        )

        if (device != null) {
            // Bluetooth class details are read only for this log line.
            val btClass = device.bluetoothClass
            val isAudio = btClass?.hasService(BluetoothClass.Service.AUDIO)
            val deviceClass = btClass?.deviceClass
            val majorDeviceClass = btClass?.majorDeviceClass
            val isTelephony = btClass?.hasService(BluetoothClass.Service.TELEPHONY)
            Log.d(
                "AclReceiver",
                "DeviceClass:$deviceClass MajorDeviceClass:$majorDeviceClass AUDIO:$isAudio TELEPHONY:$isTelephony"
            )

            val allDevices = ImsDeviceManager.getInstance().loadDevices(context)
            val btDevice = ImsBluetoothDevice(device)
            // Looks up by address first, then falls back to name, so a record stored with a
            // different or invalid address can still match.
            var foundDevice = allDevices.find(btDevice.address)
            if (foundDevice == null) {
                foundDevice = allDevices.all.firstOrNull { it.name == btDevice.name }
            }
            Log.d(
                "AclReceiver",
                "Found associated device: $foundDevice"
            )
            // Any other action is ignored after the lookup.
            when (intent.getAction()) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    handleAclConnected(foundDevice, btDevice, context, device)
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    handleAclDisconnected(foundDevice, device)
                }
            }
        }
    }

    companion object
}
