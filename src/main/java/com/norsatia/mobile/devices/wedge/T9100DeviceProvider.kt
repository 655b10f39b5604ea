package com.norsatia.mobile.devices.wedge

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.norsatia.mobile.devices.ImsDeviceHandler
import com.norsatia.mobile.devices.ImsDeviceListener
import com.norsatia.mobile.devices.ImsDeviceProvider
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.BluetoothPermissionProvider
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.permissions.ImsPermission
import com.norsatia.mobile.permissions.ImsPermissionManager
import com.melriro.mobile.android.imsbledevices.BleScanCallback
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.ImsBleScanner
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice.WedgeDeviceType

/**
 * Device provider of the wedge tags: scanning, background monitoring and verification all go
 * through ImsBleManager and ImsBleScanner.
 */
class T9100DeviceProvider : ImsDeviceProvider {

    private val handler = WedgeHandler()

    override fun getHandlers(): List<ImsDeviceHandler> = listOf(handler)

    override fun getProviderType(): String = WEDGE_TYPE

    private class WedgeHandler : ImsDeviceHandler {

        /**
         * Null devices switch monitoring off for every associated wedge.
         */
        override fun enableBackgroundMonitor(context: Context, devices: ImsDevices?) {
            if (devices == null) {
                ImsBleManager.getAllAssociatedDevices().forEach {
                    ImsBleManager.disableBackgroundMonitorForDevice(context, it.address)
                }
                return
            }
            devices.getAll(WEDGE_TYPE).forEach {
                ImsBleManager.enableBackgroundMonitorForDevice(context, it.address, it.name)
            }
        }

        override fun getHandlerType(): String = T9100DeviceProvider::class.java.simpleName

        override fun getRequiredPermissions(): List<ImsPermission> = listOf(ImsPermission.BLUETOOTH)

        override fun getSupportedDeviceTypes(): Set<String> = setOf(WEDGE_TYPE)

        override fun initialize(application: Application) {
            ImsPermissionManager.getInstance().addProvider(BluetoothPermissionProvider())
        }

        @SuppressLint("MissingPermission")
        override fun startDeviceScan(
            context: Context,
            timeoutMs: Long,
            listener: ImsDeviceListener,
            scanFinishedCallback: ImsDeviceHandler.ScanListener
        ) {
            ImsBleScanner.scanForDevices(WedgeDeviceType(), object : BleScanCallback {
                override fun onScanResult(device: ImsBleDevice) {
                    device.bluetoothDevice?.let {
                        listener.onUpdate(ImsBluetoothDevice(it, WEDGE_TYPE, device.name))
                    }
                }

                override fun onScanFinished() {
                    scanFinishedCallback.onScanFinished()
                }
            })
        }

        override fun stopDeviceScan(context: Context) {
            ImsBleScanner.stopScanningForDevices()
        }

        /**
         * The first saved wedge that is connected is the verified one; none gives null.
         */
        override fun verifyDevice(
            context: Context,
            devices: ImsDevices,
            timeoutMs: Long,
            listener: ImsDeviceListener
        ) {
            listener.onUpdate(devices.getAll(WEDGE_TYPE).firstOrNull { ImsBleManager.isDeviceConnected(it.address) })
        }
    }

    companion object {
        private const val WEDGE_TYPE = "WedgeDevice"
    }
}
