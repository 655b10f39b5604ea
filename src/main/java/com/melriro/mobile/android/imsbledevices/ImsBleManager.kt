package com.melriro.mobile.android.imsbledevices

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.sdk.wedge.R
import com.melriro.mobile.android.imsbledevices.tep12vdongle.Tep12VDongle
import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketListener
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.observer.ConnectionObserver
import org.koin.core.context.GlobalContext

/**
 * Registry of the BLE devices the app is associated with, and of their connections. Each
 * connected wedge gets its own WedgeBleManager; its state goes to [liveData] and to the
 * connection listener given by the caller.
 */
@SuppressLint("MissingPermission", "StaticFieldLeak")
object ImsBleManager {

    private const val TAG = "ImsBleManager"
    private const val CONNECTION_WORK_PREFIX = "BLE_CONNECTION_"

    interface BleConnectionListener {
        fun onConnected(imsBleDevice: ImsBleDevice)
        fun alreadyConnected()
        fun onConnectionUpdated(connected: Boolean, msg: String)
    }

    private val associatedDevices = ConcurrentHashMap<String, ImsBleDevice>()
    private val deviceManagers = ConcurrentHashMap<String, ImsBleDeviceManager>()
    private val connectionListeners = ConcurrentHashMap<String, BleConnectionListener>()
    private val packetListeners = ConcurrentHashMap<String, WedgePacketListener>()
    private val connections = BtConnectionsManager()
    private var crashDetectionEnabled = false
    private var appContext: Context? = null

    private val scope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, e ->
            Log.e(TAG, "caught exception: ${e.message}")
        }
    )

    private val mutableLiveData = MutableLiveData<List<ImsBleDevice>>(emptyList())

    /**
     * The associated devices, posted again on each association and connection change.
     */
    @JvmStatic
    val liveData: LiveData<List<ImsBleDevice>> get() = mutableLiveData

    /**
     * Called whenever an associated device gets ready, so the app can wake up trip detection.
     */
    @JvmStatic
    var globalConnectListener: () -> Unit = {}

    private fun context(): Context? =
        appContext ?: GlobalContext.getOrNull()?.getOrNull<Context>()?.also { appContext = it }

    private fun publish() = mutableLiveData.postValue(associatedDevices.values.toList())

    /**
     * A name counts as a wedge when it contains one of the wedge names of the app's resources.
     */
    @JvmStatic
    fun isWedgeDevice(name: String?): Boolean {
        if (name == null) return false
        val names = WedgeDevice.WedgeDeviceType.wedgeNameFilter
            ?: context()?.resources?.getStringArray(R.array.valid_drivedot_names)?.toList()
                ?.also { WedgeDevice.WedgeDeviceType.wedgeNameFilter = it }
            ?: return false
        return names.any { name.lowercase(Locale.getDefault()).contains(it.lowercase(Locale.getDefault())) }
    }

    @JvmStatic
    fun associateDevice(device: BluetoothDevice, type: ImsBleDevice.ImsDeviceType): ImsBleDevice {
        val address = device.address
        associatedDevices[address]?.takeIf { it.type.deviceTag == type.deviceTag }?.let { return it }
        val name = device.name ?: ""
        val bleDevice = when (type) {
            is Tep12VDongle.Tep12VDongleDeviceType -> Tep12VDongle(name, address, device)
            else -> WedgeDevice(name, address, "", "", null, false, device)
        }
        Log.d(TAG, "associateDevice ${bleDevice.toText()}")
        associatedDevices[address] = bleDevice
        publish()
        return bleDevice
    }

    @JvmStatic
    fun getAssociatedDevice(device: BluetoothDevice): ImsBleDevice? = associatedDevices[device.address]

    @JvmStatic
    fun getAssociatedDevice(macAddress: String): ImsBleDevice? = associatedDevices[macAddress]

    @JvmStatic
    fun getAllAssociatedDevices(): List<ImsBleDevice> = associatedDevices.values.toList()

    @JvmStatic
    fun getAllConnectedDevices(): List<ImsBleDevice> = associatedDevices.values.filter { it.isConnected }

    @JvmStatic
    fun getWedgeDevice(macAddress: String): WedgeDevice? = associatedDevices[macAddress] as? WedgeDevice

    @JvmStatic
    fun getDeviceConnectionStatus(): BtConnectionsManager.BtConnectionState = connections.getBtConnectionState()

    /**
     * For devices that need no GATT connection (car audio and the like), whose ACL state is
     * the connection state.
     */
    @JvmStatic
    fun setDeviceConnectionStatus(macAddress: String, name: String?, device: BluetoothDevice?, connected: Boolean) {
        if (connected) connections.setConnected(macAddress, name, device)
        else connections.setDisconnected(macAddress, name, device)
    }

    @JvmStatic
    fun isDeviceConnected(macAddress: String): Boolean = connections.isDeviceConnected(macAddress)

    @JvmStatic
    fun isDeviceConnecting(macAddress: String): Boolean = connections.isDeviceConnecting(macAddress)

    @JvmStatic
    fun isDeviceConnectedOrConnecting(macAddress: String): Boolean =
        isDeviceConnected(macAddress) || isDeviceConnecting(macAddress)

    @JvmStatic
    fun enableCrashDetection() {
        crashDetectionEnabled = true
        deviceManagers.values.filterIsInstance<WedgeBleManager>().forEach { it.enableCrashDetection() }
    }

    @JvmStatic
    fun disableCrashDetection() {
        crashDetectionEnabled = false
        deviceManagers.values.filterIsInstance<WedgeBleManager>().forEach { it.disableCrashDetection() }
    }

    @JvmStatic
    fun registerPacketListener(packetType: String, listener: WedgePacketListener) {
        packetListeners[packetType] = listener
        deviceManagers.values.filterIsInstance<WedgeBleManager>()
            .forEach { it.registerNotificationListener(packetType, listener) }
    }

    @JvmStatic
    fun unregisterPacketListener(packetType: String, listener: WedgePacketListener) {
        if (packetListeners.remove(packetType, listener)) {
            deviceManagers.values.filterIsInstance<WedgeBleManager>()
                .forEach { it.unregisterNotificationListener(packetType) }
        }
    }

    /**
     * Associates the saved wedges again and lets the background scan look for each of them.
     */
    @JvmStatic
    fun enableBackgroundMonitor(context: Context) {
        appContext = context.applicationContext
        ImsDeviceManager.getInstance().loadDevices(context).all
            .filter { it.type == "WedgeDevice" && BluetoothAdapter.checkBluetoothAddress(it.address) }
            .forEach { saved ->
                BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(saved.address)?.let {
                    associateDevice(it, WedgeDevice.WedgeDeviceType())
                }
                enableBackgroundMonitorForDevice(context, saved.address, saved.name)
            }
    }

    @JvmStatic
    @JvmOverloads
    fun enableBackgroundMonitorForDevice(
        context: Context,
        macAddress: String,
        deviceName: String?,
        timeout: Long = 0L,
        deviceListener: ImsDeviceListener? = null
    ) {
        appContext = context.applicationContext
        scope.launch {
            BleBroadcastManager.startBleBackgroundMonitoringForDevice(
                context.applicationContext, macAddress, deviceName, timeout, deviceListener
            )
        }
    }

    @JvmStatic
    fun disableBackgroundMonitorForDevice(context: Context, macAddress: String) {
        BleBroadcastManager.stopBleBackgroundMonitoringForDevice(context, macAddress)
    }

    /**
     * Without a listener the connection is held by an ImsBleConnectionWorker, which runs in the
     * foreground until the device is lost.
     */
    @JvmStatic
    fun connectToDeviceInBackground(context: Context, device: BluetoothDevice) {
        appContext = context.applicationContext
        WorkManager.getInstance(context).enqueueUniqueWork(
            CONNECTION_WORK_PREFIX + device.address,
            ExistingWorkPolicy.KEEP,
            ImsBleConnectionWorker.createOneTimeUploadRequest(device.address)
        )
    }

    @JvmStatic
    fun connectToDeviceInBackground(context: Context, device: BluetoothDevice, listener: BleConnectionListener) {
        appContext = context.applicationContext
        val address = device.address
        val bleDevice = associatedDevices[address] ?: associateDevice(device, WedgeDevice.WedgeDeviceType())
        if (isDeviceConnected(address) && deviceManagers[address]?.isReady == true) {
            listener.alreadyConnected()
            return
        }
        if (bleDevice !is WedgeDevice) {
            listener.onConnectionUpdated(false, "No connection for ${bleDevice.type.deviceTag}")
            return
        }
        connectionListeners[address] = listener
        deviceManagers.remove(address)?.close()
        val manager = WedgeBleManager(context.applicationContext, bleDevice, Communicator(bleDevice))
        manager.setConnectionObserver(Observer(bleDevice, manager))
        deviceManagers[address] = manager
        connections.setConnecting(address, bleDevice.name, device)
        Log.d(TAG, "connect ${bleDevice.toText()}")
        manager.connect(device)
            .useAutoConnect(false)
            .retry(3, 200)
            .timeout(30_000L)
            .enqueue()
    }

    @JvmStatic
    fun disconnectAndDissociateFromDevice(macAddress: String) {
        Log.d(TAG, "disconnectAndDissociateFromDevice $macAddress")
        val device = associatedDevices.remove(macAddress)
        deviceManagers.remove(macAddress)?.let { manager ->
            manager.close()
            onDisconnected(macAddress, device, "Disconnected")
        }
        context()?.let {
            WorkManager.getInstance(it).cancelUniqueWork(CONNECTION_WORK_PREFIX + macAddress)
            BleBroadcastManager.stopBleBackgroundMonitoringForDevice(it, macAddress)
        }
        publish()
    }

    @JvmStatic
    fun disconnectAndDissociateFromAllDevices() {
        (associatedDevices.keys + deviceManagers.keys).toSet().forEach { disconnectAndDissociateFromDevice(it) }
    }

    private fun onDisconnected(address: String, device: ImsBleDevice?, msg: String) {
        device?.isConnected = false
        if (connections.isDeviceConnected(address) || connections.isDeviceConnecting(address)) {
            connections.setDisconnected(address, device?.name, device?.bluetoothDevice)
        }
        connectionListeners.remove(address)?.onConnectionUpdated(false, msg)
        publish()
    }

    /**
     * Hears the wedge's identity once it has been read; the packet listeners and the crash
     * detection state are applied to the new connection.
     */
    private class Communicator(private val device: WedgeDevice) : WedgeBleManager.WedgeBleCommunicator {
        override fun onConnected(deviceId: String?, batteryLevel: Int?, model: String?, firmwareVersion: String?) {
            Log.d(TAG, "onConnected ${device.address} id:$deviceId battery:$batteryLevel model:$model fw:$firmwareVersion")
            device.batteryLevel = batteryLevel
            device.isConnected = true
            (deviceManagers[device.address] as? WedgeBleManager)?.let { manager ->
                packetListeners.forEach { (type, listener) -> manager.registerNotificationListener(type, listener) }
                if (crashDetectionEnabled) manager.enableCrashDetection()
            }
            publish()
            connectionListeners[device.address]?.onConnected(device)
        }

        override fun onCrashDetected() {
            Log.d(TAG, "onCrashDetected ${device.address}")
        }
    }

    private class Observer(
        private val device: WedgeDevice,
        private val manager: ImsBleDeviceManager
    ) : ConnectionObserver {
        private val address get() = device.address

        override fun onDeviceConnecting(bluetoothDevice: BluetoothDevice) {}

        override fun onDeviceConnected(bluetoothDevice: BluetoothDevice) {}

        override fun onDeviceFailedToConnect(bluetoothDevice: BluetoothDevice, reason: Int) {
            Log.e(TAG, "onDeviceFailedToConnect $address reason:$reason")
            connections.setFailedToConnect(address, device.name, reason, "Failed to connect", bluetoothDevice)
            if (deviceManagers.remove(address, manager)) {
                connectionListeners.remove(address)?.onConnectionUpdated(false, "Failed to connect: $reason")
                scheduleBackgroundScan()
            }
        }

        override fun onDeviceReady(bluetoothDevice: BluetoothDevice) {
            Log.d(TAG, "onDeviceReady $address")
            connections.setConnected(address, device.name, bluetoothDevice)
            device.isConnected = true
            publish()
            connectionListeners[address]?.onConnectionUpdated(true, "Connected to ${device.name}")
            globalConnectListener()
        }

        override fun onDeviceDisconnecting(bluetoothDevice: BluetoothDevice) {}

        override fun onDeviceDisconnected(bluetoothDevice: BluetoothDevice, reason: Int) {
            Log.d(TAG, "onDeviceDisconnected $address reason:$reason")
            if (deviceManagers.remove(address, manager)) {
                onDisconnected(address, device, "Disconnected")
                scheduleBackgroundScan()
            }
        }

        /**
         * A wedge that is still associated is looked for again by the background scan.
         */
        private fun scheduleBackgroundScan() {
            val context = context() ?: return
            if (associatedDevices.containsKey(address)) {
                BackgroundScanRegistrationJob.start(context, address, device.name)
            }
        }
    }
}
