/*
 * Runs per-device BLE background scans whose matches come back as broadcasts, and handles those
 * broadcasts. startBleBackgroundMonitoringForDevice registers a Bluetooth on/off receiver once and
 * builds a scan filter by MAC address, or by name when the stored address is not a MAC. It keys a
 * PendingIntent on the MAC's hash and starts the scan, or queues the request while Bluetooth is
 * off. Incoming results reach onReceive, which may first copy scanned MACs into saved devices
 * stored without one, then hands off to processScanResults to notify listeners, connect Wedge
 * devices or associate new ones. Companion maps keyed by MAC address link the start, stop and
 * receive paths, and stopBleBackgroundMonitoringForDevice clears them.
 */
package com.melriro.mobile.android.imsbledevices

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.MacAddress
import android.os.Build
import androidx.core.content.ContextCompat

import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.wedge.dfu.WedgeFirmwareManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.telematics.network.api.wedge.WedgesRepository

import java.util.ArrayList
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

import org.koin.java.KoinJavaComponent

class BleBroadcastManager : BroadcastReceiver() {

    /**
     * Called from processScanResults whenever a result matches a device's MAC, after that device's
     * ImsDeviceListener.onUpdate.
     */
    interface BleBroadcastDetectedListener {
        fun onDeviceDetected(context: Context, result: BluetoothDevice)
    }

    /**
     * Holds the arguments of a start call that could not start a scan, so btStateReceiver can
     * replay it with the same timeout and listener once Bluetooth turns on.
     */
    data class QueuedDevice(
        val macAddress: String,
        val deviceName: String?,
        val timeout: Long = 0L,
        val deviceListener: ImsDeviceListener? = null
    )

    companion object {

        /**
         * PendingIntent used to start each MAC's scan. startBleBackgroundMonitoringForDevice
         * treats a scan as already running when this entry and the system-side PendingIntent both
         * exist.
         */
        private val scanIntents = Collections.synchronizedMap(mutableMapOf<String, PendingIntent>())
        /**
         * onUpdate targets per MAC, kept until stopBleBackgroundMonitoringForDevice removes them.
         */
        private val deviceListeners = Collections.synchronizedMap(mutableMapOf<String, ImsDeviceListener>())
        /**
         * Unlike the maps around it this one is not synchronized, and only
         * stopBleBackgroundMonitoringForAllDevices clears it.
         */
        private val tripDetectionListeners = mutableMapOf<String, BleBroadcastDetectedListener>()
        /**
         * One timeout timer per MAC. An entry marks a timed scan that is still inside its window,
         * and a matching scan result cancels and removes it.
         */
        internal val scanTimers = Collections.synchronizedMap(mutableMapOf<String, Timer>())
        /**
         * Plain list of start requests made while Bluetooth was off or the scan start threw,
         * drained on STATE_ON.
         */
        private val queuedDevices = mutableListOf<QueuedDevice>()
        /**
         * A single counter for all MACs, counting start calls that find a scan already running;
         * the fifth such call forces a restart.
         */
        private var retryCount: Int = 0

        /**
         * On STATE_ON it restarts monitoring for every saved device through ImsBleManager and
         * replays queued requests; on STATE_OFF it stops the scan of every saved device. The whole
         * body is guarded so a failure here only logs.
         */
        private val btStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    when (intent.action) {
                        BluetoothAdapter.ACTION_STATE_CHANGED -> {
                            val devices = ImsDeviceManager.getInstance().loadDevices(context).all
                            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                                BluetoothAdapter.STATE_ON -> {
                                    devices.forEach {
                                        Log.d("***BleBroadcastManager", "STATE_ON enableBackgroundMonitorForDevice")
                                        ImsBleManager.enableBackgroundMonitorForDevice(context, it.address, it.name)
                                    }
                                    // Iterates over a copy because removing from queuedDevices
                                    // while iterating it directly would throw
                                    // ConcurrentModificationException.
                                    queuedDevices.toList().forEach {
                                        queuedDevices.remove(it)
                                        Log.d("***BleBroadcastManager", "queuedDevices enableBackgroundMonitorForDevice")
                                        ImsBleManager.enableBackgroundMonitorForDevice(context, it.macAddress, it.deviceName, it.timeout, it.deviceListener)
                                    }
                                }
                                BluetoothAdapter.STATE_OFF ->
                                    devices.forEach { stopBleBackgroundMonitoringForDevice(context, it.address) }
                            }
                        }
                    }
                } catch (e: Exception) { //catching all exceptions here to prevent app crash.
                    Log.e("***BleBroadcastManager", "onReceive error: $e")
                }
            }
        }

        /**
         * Builds an explicit broadcast to this class with the found action. The MAC's hashCode is
         * the request code, so each MAC gets its own PendingIntent even though the intents are
         * otherwise equal. FLAG_UPDATE_CURRENT reuses an existing one, and on Android 12+
         * FLAG_MUTABLE lets the system add the scan-result extras that onReceive reads.
         */
        private fun createScanPendingIntent(context: Context, macAddress: String): PendingIntent {
            return Intent(context.applicationContext, BleBroadcastManager::class.java).apply {
                action = "com.norsatia.mobile.devices.ACTION_BLE_DEVICE_FOUND"
                `package` = context.packageName
            }.let {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    macAddress.hashCode(),
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }

        /**
         * Same intent and request code as createScanPendingIntent but with FLAG_NO_CREATE, so it
         * returns the existing PendingIntent or null without creating one. The two builders must
         * stay identical or lookups miss.
         */
        private fun findScanPendingIntent(context: Context, macAddress: String): PendingIntent? {
            return Intent(context.applicationContext, BleBroadcastManager::class.java).apply {
                action = "com.norsatia.mobile.devices.ACTION_BLE_DEVICE_FOUND"
                `package` = context.packageName
            }.let {
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    macAddress.hashCode(),
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_NO_CREATE else PendingIntent.FLAG_NO_CREATE
                )
            }
        }

        /**
         * One listener per MAC; a later call replaces the earlier one.
         */
        fun setTripDetectionListener(macAddress: String, listener: BleBroadcastDetectedListener) {
            tripDetectionListeners[macAddress] = listener
        }

        /**
         * Starts monitoring for every device ImsBleManager reports as associated, with no timeout
         * or listener; an empty list does nothing.
         */
        suspend fun startBleBackgroundMonitoringForAllDevices(context: Context) {
            val devices = ImsBleManager.getAllAssociatedDevices()
            Log.v("***BleBroadcastManager", "startBleBackgroundMonitoringForAllDevices devices:${devices.map { it.toText() }}")
            if (devices.isEmpty()) {
                Log.v("***BleBroadcastManager", "No associated devices found")
                return
            }
            devices.forEach { startBleBackgroundMonitoringForDevice(context, it.address, it.name) }
        }

        suspend fun startBleBackgroundMonitoringForDevice(context: Context, macAddress: String, deviceName: String?, timeout: Long = 0L, deviceListener: ImsDeviceListener? = null) {
            // Devices queued while Bluetooth is off are started again when it comes back on.
            if (!btStateReceiverRegistered) {
                btStateReceiverRegistered = true
                // Registered on the application context so the receiver outlives the caller's
                // context; the flag above keeps it to one registration.
                ContextCompat.registerReceiver(context.applicationContext, btStateReceiver,
                    IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED)
            }
            // No scan is needed for a device that is already connected or connecting, so nothing
            // is stored or queued.
            if (ImsBleManager.isDeviceConnectedOrConnecting(macAddress)) {
                Log.d("***BleBroadcastManager", "startBleBackgroundMonitoringForDevice: enableBackgroundMonitor BLOCKED -> $macAddress Already Connected or Connecting")
                return
            }
            val foundIntent = findScanPendingIntent(context, macAddress)
            Log.d("***BleBroadcastManager", "startBleBackgroundMonitoringForDevice $macAddress foundIntent: $foundIntent")
            // Example: with a scan running, calls one to four raise retryCount to 1..4 and return;
            // the fifth makes it 5, resets it to 0, stops the old scan and waits 10 seconds before
            // starting again.
            if (scanIntents[macAddress] != null && foundIntent != null) {
                if (++retryCount < 5) return
                retryCount = 0
                stopBleBackgroundMonitoringForDevice(context, macAddress)
                delay(10000)
            }
            Log.d("***BleBroadcastManager", "startBleBackgroundMonitoringForDevice: enableBackgroundMonitor -> $macAddress")
            // Same check as the instance method isValidMacAddress, repeated because the companion
            // cannot call it. A string that MacAddress.fromString rejects makes the filter match
            // on deviceName instead.
            val isValidMacAddress = try {
                MacAddress.fromString(macAddress).toString().isNotBlank()
            } catch (_: Exception) {
                false
            }
            val scanFilters = if (isValidMacAddress) {
                listOf(
                    ScanFilter.Builder()
                        .setDeviceAddress(macAddress)
                        .build()
                )
            } else {
                Log.d("***BleBroadcastManager", "No MAC, scan by name $deviceName")
                listOf(
                    ScanFilter.Builder()
                        .setDeviceName(deviceName)
                        .build()
                )
            }
            // Low-power mode with aggressive matching on one advertisement. Report delay 0
            // delivers each match right away rather than in batches, and setLegacy(false) also
            // covers extended advertisements.
            val scanSettings = ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
                .setReportDelay(0)
                .setUseHardwareBatchingIfSupported(true)
                .build()
            val applicationContext = context.applicationContext
            // Stored before the scan starts and kept even if the request is queued, so a later
            // stop call still finds this intent.
            val scanIntent = createScanPendingIntent(applicationContext, macAddress)
            scanIntents[macAddress] = scanIntent

            try {
                if (ImsBluetoothManager.isBluetoothEnabled()) {
                    SafeScanner.getSafeScanner()
                        .startScan(scanFilters.toMutableList(), scanSettings, applicationContext, scanIntent, macAddress.hashCode())
                } else {
                    // Queued for btStateReceiver to replay; the receiver registration above makes
                    // sure STATE_ON is heard.
                    queuedDevices.add(QueuedDevice(macAddress, deviceName, timeout, deviceListener))
                }
            } catch (e: Exception) {
                Log.e("***BleBroadcastManager", "Error while scanning : $e")
                queuedDevices.add(QueuedDevice(macAddress, deviceName, timeout, deviceListener))
            }

            // A null listener leaves any earlier listener for this MAC in place.
            deviceListener?.let { deviceListeners[macAddress] = it }

            // Example: a timeout of 30000 cancels any previous timer for this MAC and schedules
            // one that, after 30 s, removes its own entry unless a scan result removed it first. A
            // timeout of 0 or less just drops any timer.
            if (timeout > 0) {
                scanTimers[macAddress]?.cancel()
                val scanTimer = Timer()
                scanTimer.schedule(object : TimerTask() {
                    override fun run() {
                        scanTimers.remove(macAddress)
                        scanTimer.cancel()
                    }
                }, timeout)
                scanTimers[macAddress] = scanTimer
            } else {
                scanTimers.remove(macAddress)?.cancel()
            }
        }

        /**
         * Also drops every trip-detection listener. processScanResults calls this after any result
         * from a device that is not yet associated.
         */
        fun stopBleBackgroundMonitoringForAllDevices(context: Context) {
            Log.Info("***BleBroadcastManager", "stopBleBackgroundMonitoringForAllDevices")
            ImsBleManager.getAllAssociatedDevices().forEach {
                stopBleBackgroundMonitoringForDevice(context, it.address)
            }
            tripDetectionListeners.clear()
        }

        /**
         * Prefers the stored intent; otherwise uses the system-side PendingIntent, or creates one
         * with the same identity so stopScan still gets a matching intent. The map cleanup below
         * runs even if stopping throws, but queuedDevices entries stay.
         */
        fun stopBleBackgroundMonitoringForDevice(context: Context, macAddress: String) {
            val safeScanner = SafeScanner.getSafeScanner()
            try {
                scanIntents[macAddress]?.let {
                    Log.d("***BleBroadcastManager", "stopBleBackgroundMonitoringForDevice: $macAddress with stored intent $it")
                    safeScanner.stopScan(
                        context.applicationContext,
                        it,
                        macAddress.hashCode()
                    )
                } ?: run {
                    val foundIntent = findScanPendingIntent(context, macAddress)
                    val intentToUse = foundIntent?.let {
                        Log.d("***BleBroadcastManager", "foundIntent: $it, stopping scanning")
                        it
                    } ?: run {
                        Log.d("***BleBroadcastManager", "Pending intent not found, creating new, stopping scanning")
                        createScanPendingIntent(
                            context,
                            macAddress
                        )
                    }
                    safeScanner.stopScan(context.applicationContext, intentToUse, macAddress.hashCode())

                }
            } catch (e: Exception) {
                Log.e("***BleBroadcastManager", "error when stopping scanIntents $e")
            }
            scanIntents.remove(macAddress)
            deviceListeners.remove(macAddress)
            scanTimers.remove(macAddress)?.cancel()
        }

        /**
         * Set once and never reset, so the Bluetooth state receiver stays registered on the
         * application context.
         */
        private var btStateReceiverRegistered = false
    }
    /**
     * Resolved lazily through Koin and used only by startMigration.
     */
    private val wedgesRepository: WedgesRepository by KoinJavaComponent.inject(WedgesRepository::class.java)
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logE("BleBroadcastManager caught exception: ${throwable.message}")
    }
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the handler logs
     * uncaught errors. The scope is not cancelled anywhere in this class.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)
    /**
     * Lets startMigration launch at most once per receiver instance, even when several broadcasts
     * find unresolved devices.
     */
    private val migrationStarted = AtomicBoolean(false)

    /**
     * A device is unresolved when its stored address does not parse as a MAC address.
     */
    private fun hasUnresolvedDevices(devices: ImsDevices): Boolean {
        return devices.all.any { !isValidMacAddress(it.address) }
    }

    /**
     * False whenever MacAddress.fromString throws on the string.
     */
    internal fun isValidMacAddress(macAddress: String): Boolean = try {
        MacAddress.fromString(macAddress).toString().isNotBlank()
    } catch (_: Exception) {
        false
    }

    /**
     * Takes the names of saved devices without a MAC and matches them against the advertised names
     * in the scan results. For each match it copies the scanned MAC into the first saved device
     * with that name, saves the list, clears the repository database and flags a forced server
     * replace. It runs on the main dispatcher, asynchronously to the processScanResults call that
     * follows it in onReceive.
     */
    @SuppressLint("MissingPermission")
    private fun startMigration(context: Context, devices: ImsDevices, scanResult: ArrayList<ScanResult>) {
        if (!migrationStarted.getAndSet(true)) {
            scope.launch {
                withContext(Dispatchers.Main) {
                    val iOSDevices = devices.all.filter { !isValidMacAddress(it.address) }
                        .map { it.name }.filter { it != null }
                    Log.d("***BleBroadcastManager", "iOSDevices: $iOSDevices")

                    val forMigration = scanResult.filter { iOSDevices.contains(it.device.name) }
                    Log.d("***BleBroadcastManager", "forMigration: $forMigration")
                    if (forMigration.isNotEmpty()) {
                        for (result in forMigration) {
                            val device = devices.all.find { it.name == result.device.name }
                            if (device != null) {
                                device.address = result.device.address
                                Log.d("***BleBroadcastManager", "set address " + device.toJson())
                                ImsDeviceManager.getInstance().saveDevices(context, devices)
                                wedgesRepository.cleanDb()
                                wedgesRepository.setNeedForceReplaceServer(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Results are deduplicated by address, so repeated advertisements from one device are handled
     * once. It runs on the caller's thread and finishes the goAsync pendingResult only after every
     * result is handled.
     */
    private fun processScanResults(
        context: Context,
        scanResult: ArrayList<ScanResult>,
        pendingResult: BroadcastReceiver.PendingResult,
    ) {
        scanResult.distinctBy { it?.device?.address }.forEach { result ->
            if (result != null) {
                Log.v("***BleBroadcastManager", "processing scan results")
                ImsBleManager.getAssociatedDevice(result.device)?.let { associatedDevice ->
                    //found device in device list, process result
                    deviceListeners[associatedDevice.address]?.onUpdate(result.device)
                    tripDetectionListeners[associatedDevice.address]?.onDeviceDetected(context, result.device)
                    // A detection ends the device's timeout window.
                    if (scanTimers[result.device.address] != null) {
                        scanTimers[result.device.address]?.cancel()
                        scanTimers.remove(result.device.address)
                    }
                    // Only Wedge devices are connected, and only when no connection is active or
                    // in progress.
                    when (associatedDevice.type) {
                        is WedgeDevice.WedgeDeviceType ->
                            if (ImsBleManager.isDeviceConnected(result.device.address))
                                Log.e("***BleBroadcastManager", "Already connected ${result.device.address}")
                            else if (ImsBleManager.isDeviceConnecting(result.device.address))
                                Log.e("***BleBroadcastManager", "Already connecting ${result.device.address}")
                            else {
                                Log.d("***BleBroadcastManager", "Connect to device: $result")
                                ImsBleManager.connectToDeviceInBackground(context.applicationContext, result.device)
                            }
                        else ->
                            Log.v("***BleBroadcastManager", "device type unknown: $associatedDevice")
                    }
                } ?: run {
                    //device not associated yet: repair it if needed, associate it and stop all background scans
                    val devices = ImsDeviceManager.getInstance().loadDevices(context)
                    // Repair runs on the scope without awaiting, so it may still be running after
                    // this broadcast's pendingResult is finished.
                    scope.launch {
                        WedgeFirmwareManager.repairDeviceIfNeed(devices, ImsBluetoothDevice(result), context)
                    }
                    // Associates only a MAC that is in the saved device list and that
                    // WedgeDeviceType.isValidResult accepts (non-null).
                    if (devices.contains(result.device.address) &&
                        WedgeDevice.WedgeDeviceType.isValidResult(result) != null
                    ) {
                        Log.v("***BleBroadcastManager", "WedgeDevice: processScanResults: Attempting to stop scanning for device: $result")
                        val associatedDevice = ImsBleManager.associateDevice(result.device, WedgeDevice.WedgeDeviceType())
                        deviceListeners[associatedDevice.address]?.onUpdate(result.device)
                        tripDetectionListeners[associatedDevice.address]?.onDeviceDetected(context, result.device)

                        Log.d("***BleBroadcastManager", "device associated: $associatedDevice")
                        val isDeviceConnected = ImsBleManager.isDeviceConnectedOrConnecting(result.device.address)
                        if (!isDeviceConnected) {
                            ImsBleManager.connectToDeviceInBackground(context.applicationContext, result.device)
                        } else {
                            Log.e("***BleBroadcastManager", "processScanResults: Already connected or connecting to device, ignore")
                        }
                    }
                    // Runs for every unassociated result, even one that was not associated above,
                    // stopping all scans and clearing trip listeners.
                    stopBleBackgroundMonitoringForAllDevices(context)
                }
            }
        }
        // Required after goAsync; without it the broadcast stays pending until the system times it
        // out.
        pendingResult.finish()
    }

    /**
     * Handles only the found action. With no saved devices, or with a null or empty result list,
     * it returns without calling goAsync, so there is nothing to finish.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        try {
            if (intent?.action == "com.norsatia.mobile.devices.ACTION_BLE_DEVICE_FOUND") {
                // An error code is only logged; any results in the same intent are still
                // processed.
                val errorCode = intent.extras?.get(BluetoothLeScanner.EXTRA_ERROR_CODE)
                val scanResults = intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT)

                errorCode?.run { Log.e("***BleBroadcastManager", "onReceive: errorCode $this") }
                Log.d("***BleBroadcastManager", "onReceive: $scanResults")
                val allDevices = ImsDeviceManager.getInstance().loadDevices(context)

                if (allDevices.size() == 0) {
                    Log.d("***BleBroadcastManager", "onReceive: No associated devices, ignore")
                } else if (scanResults?.isNotEmpty() == true) {
                    val pendingResult = goAsync()
                    try {
                        Log.d("***BleBroadcastManager", "onReceive: scan results: $scanResults")
                        if (hasUnresolvedDevices(allDevices)) {
                            startMigration(context, allDevices, scanResults)
                        }
                        processScanResults(context, scanResults, pendingResult)
                    } catch (e: Exception) {
                        Log.e("***BleBroadcastManager", "Unable to process results $e")
                        // Finishes the async broadcast here because processScanResults threw
                        // before reaching its own finish call.
                        pendingResult.finish()
                    }
                }
            }
        } catch (e: Exception) { //catching all exceptions here to prevent app crash.
            Log.e("***BleBroadcastManager", "onReceive error: $e")
        }
    }
}
