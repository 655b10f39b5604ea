/*
 * Runs one shared Bluetooth LE scan at a time for every registered device type and passes each
 * accepted result to the callbacks registered under that result's device tag. scanForDevices adds
 * the caller's callback to callbacksByTag, reports already-connected devices, starts an unfiltered
 * scan through the shared SafeScanner and arms a 20-second timer that calls
 * stopScanningForDevices. Raw results go through isValidResult, and a per-scan address list drops
 * repeats. A second scanForDevices call while scanning goes through restartScan, which keeps
 * existing registrations, and stopScanningForDevices notifies every callback and empties the
 * registry.
 */
package com.melriro.mobile.android.imsbledevices

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import androidx.annotation.RequiresPermission
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logV
import com.melriro.mobile.android.imsbledevices.tep12vdongle.Tep12VDongle.Tep12VDongleDeviceType
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice.WedgeDeviceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

object ImsBleScanner {

    private var scanner: SafeScanner? = null
    /**
     * Set on entry to the scan coroutine and cleared only by stopScanningForDevices or
     * restartScan; a scanForDevices call that sees true restarts the scan instead of starting a
     * second one.
     */
    internal var scanning = false
    /**
     * Callback of the running scan, or null when none runs; its identity is also how the 20-second
     * timer tells whether its own scan is still the current one.
     */
    private var scanCallback: ScanCallback? = null
    /**
     * Entries survive restarts and are removed only by stopScanningForDevices, so several callers
     * for the same or different types share one scan.
     */
    private var callbacksByTag: MutableMap<String, List<BleScanCallback>> = mutableMapOf()

    /**
     * Clearing scanning before calling scanForDevices is what lets that call pass its own scanning
     * check instead of coming straight back here.
     */
    @SuppressLint("MissingPermission")
    internal fun restartScan(imsDeviceType: ImsBleDevice.ImsDeviceType, callback: BleScanCallback){
        scanCallback?.let {
            scanner?.stopScan(it)
            scanCallback = null
        }
        scanning = false
        scanForDevices(imsDeviceType, callback)
    }

    /**
     * Only types with a registered callback are tried, in map order, and the first non-null device
     * wins; a result with no name or no address is rejected before any validator runs.
     */
    @SuppressLint("MissingPermission")
    fun isValidResult(result: ScanResult): ImsBleDevice?{
        val device = result.device
        // Check if the device has a name and a valid address
        if (device.name != null && device.address != null){
            callbacksByTag.forEach { (tag, _) ->
                when (tag) {
                    WedgeDeviceType().deviceTag -> {
                        val validResult = WedgeDeviceType.isValidResult(result)
                        validResult?.let {
                            return it
                        }
                    }
                    Tep12VDongleDeviceType().deviceTag -> {
                        val validResult = Tep12VDongleDeviceType.isValidResult(result)
                        validResult?.let {
                            return it
                        }
                    }
                    else -> {
                        logE("isValidResult: invalid device type")
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns at once; the scan runs on GlobalScope and results arrive through mCallback.
     */
    @RequiresPermission(
        allOf = [Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_CONNECT]
    )
    fun scanForDevices(imsDeviceType: ImsBleDevice.ImsDeviceType, mCallback: BleScanCallback) {
        GlobalScope.launch {
            // The callback is registered by the repeated call after the restart, so it is not
            // added twice here.
            if (scanning) {
                restartScan(imsDeviceType, mCallback)
                return@launch
            }
            scanning = true

            // Copies the existing list, or starts a new one, and appends, so registering the same
            // callback twice delivers each result twice.
            callbacksByTag[imsDeviceType.deviceTag] =
                (callbacksByTag[imsDeviceType.deviceTag]?.toMutableList() ?: mutableListOf()).apply {
                    add(mCallback)
                }

            // Each already-connected device is reported before scanning starts. It goes only to
            // the callbacks registered for its own device tag.
            ImsBleManager.getAllConnectedDevices().forEach { device ->
                callbacksByTag.filterKeys { it == device.type.deviceTag }.forEach {(tag, _) ->
                    when (tag) {
                        WedgeDeviceType().deviceTag -> {
                            callbacksByTag[WedgeDeviceType().deviceTag]?.forEach { callback ->
                                callback.onScanResult(device)
                            }
                        }
                        Tep12VDongleDeviceType().deviceTag -> {
                            callbacksByTag[Tep12VDongleDeviceType().deviceTag]?.forEach { callback ->
                                callback.onScanResult(device)
                            }
                        }
                        else -> {
                            logE("isValidResult: invalid device type")
                        }
                    }
                }
            }

            scanner = SafeScanner.getSafeScanner()

            // Non-legacy mode also reports extended advertisements, and a report delay of 0 asks
            // for results one at a time through onScanResult.
            val settings = ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setReportDelay(0L)
                .setUseHardwareBatchingIfSupported(true).build()

            scanCallback = object : ScanCallback() {
                // Belongs to this callback object, so each restart starts with an empty list and
                // devices can be reported again.
                private val discoveredAddresses = mutableListOf<String>()

                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    super.onScanResult(callbackType, result)
                    processResult(result)
                }

                override fun onBatchScanResults(results: MutableList<ScanResult>) {
                    super.onBatchScanResults(results)
                    // Handle batch scan results here
                    results.forEach { result ->
                        processResult(result)
                    }
                }

                private fun processResult(result: ScanResult) {
                    // Only the first advertisement from an address is examined; if it fails
                    // validation, that device is ignored for the rest of this scan.
                    if (!discoveredAddresses.contains(result.device.address)) {
                        discoveredAddresses.add(result.device.address)
                        val deviceResult = isValidResult(result)
                        if(deviceResult != null && callbacksByTag[deviceResult.type.deviceTag] != null){
                            when (deviceResult.type.deviceTag) {
                                WedgeDeviceType().deviceTag -> {
                                    callbacksByTag[WedgeDeviceType().deviceTag]?.forEach {callback ->
                                        callback.onScanResult(deviceResult)
                                    }
                                }
                                Tep12VDongleDeviceType().deviceTag -> {
                                    callbacksByTag[Tep12VDongleDeviceType().deviceTag]?.forEach { callback ->
                                        callback.onScanResult(deviceResult)
                                    }
                                }
                                else -> {
                                    logE("isValidResult: invalid device type")
                                }
                            }
                        }
                    } else {
                        logV("Device already discovered: ${result.device}")
                    }
                }
            }

            // Start scanning if Bluetooth adapter is available and enabled
            val callback = scanCallback
            // If the adapter is missing or off, or startScan throws, no scan runs, yet the timer
            // below still fires and callers get onScanFinished after 20 seconds.
            if (callback != null && scanner != null) {
                val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                if (defaultAdapter != null && defaultAdapter.isEnabled) {
                    try {
                        // Null filters let every advertisement through; matching is left to
                        // isValidResult.
                        scanner?.startScan(null, settings, callback)
                    } catch (e: Exception) {
                        logE("startScan error: $e")
                    }
                }
            }

            // If a restart replaced scanCallback in the meantime, the identity check makes this
            // older timer do nothing, and the newer scan keeps its own 20 seconds.
            delay(20000)
            withContext(Dispatchers.Main){
                if (scanCallback === callback) {
                    stopScanningForDevices()
                }
            }
        }
    }

    /**
     * When no scan callback is set, only scanning is cleared, so a later timer or repeat call does
     * not notify callers twice.
     */
    fun stopScanningForDevices() {
        // Stop the scan if the scan callback is not null
        val callback = scanCallback
        if (callback != null) {
            scanner?.stopScan(callback)
            scanCallback = null


            callbacksByTag.forEach { (tag, _) ->
                callbacksByTag[tag]?.forEach {callback ->
                    callback.onScanFinished()
                }
            }
            // Dropping every registration means callers must call scanForDevices again to receive
            // later results.
            callbacksByTag = mutableMapOf()
        }
        scanning = false
    }
}
