/*
 * Decides when a connected wedge device should receive a firmware update, and drives that update
 * through WedgeDfuService. onWedgeConnected checks the device name and stores the device's
 * address, name and model in ImsPreferences. It then compares the stored firmware entry for that
 * model against the device and, once a trip has started and the file is present, starts the
 * update; otherwise it re-runs itself on a timer. Progress arrives through dfuStatusLiveData,
 * whose observer unregisters the listener on completion or error and reconnects after completion.
 * Failed update records in FwStateRepository drive background scanning on trip start and a
 * restarted update in repairDeviceIfNeed, while the trip and connection flags and the single retry
 * task are shared by these entry points.
 */
package com.norsatia.mobile.devices.wedge.dfu

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.wedge.WedgeFirmwareData
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.sdk.wedge.R
import com.norsatia.mobile.utility.HexUtils
import com.norsatia.mobile.utility.ImsPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import com.melriro.telematics.network.api.fwupdate.model.FwStateLocal
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.schedule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

object WedgeFirmwareManager {
    /**
     * When ImsPreferences holds true under this key, onWedgeConnected treats firmware updates as
     * disabled; a missing value reads as false.
     */
    const val FIRMWARE_SETTING_PREFS_KEY = "key:disable_firmware_update"

    private const val TAG = "WedgeFirmwareManager"

    /**
     * Logs uncaught failures from coroutines launched in coroutineScope; with the SupervisorJob
     * below, one failed child does not cancel the scope, so later launches still run.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        logE("WedgeFirmwareManager caught exception: ${e.message}")
    }

    /**
     * Uses the Main dispatcher so that observeDfuProgress can register a LiveData observer, which
     * must happen on the main thread; blocking repository work switches to Dispatchers.IO inside
     * the launches that need it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob() + exceptionHandler)

    /**
     * Set by onWedgeConnected and cleared by onWedgeDisconnected; onTripStarted only replays the
     * connect logic while it is true.
     */
    private var isWedgeConnected = false
    /**
     * Gate for starting an update: onWedgeConnected only starts one between onTripStarted and
     * onTripEnded, and otherwise keeps rescheduling itself.
     */
    private var hasTripStarted = false
    /**
     * Last live data passed to onWedgeConnected, kept so onTripStarted can replay that call.
     */
    private var crashDataLiveData: MutableLiveData<Boolean>? = null

    /**
     * Only replaced when the device name passes isValidDeviceName and never cleared on disconnect,
     * so model lookups and scheduleReconnect use the last valid device.
     */
    internal var connectedDevice: WedgeDevice? = null
    /**
     * Replaced by each WedgeDfuService.startDfuService call; isDfuInProgress and
     * observeDfuProgress read whichever instance is current.
     */
    internal var dfuStatusLiveData: MutableLiveData<DfuProgressListener.DfuStatus>? = null

    /**
     * Resolved lazily from Koin on first access, so the definitions must be registered before any
     * method touching the repository runs.
     */
    private val fwStateRepository: FwStateRepository by KoinJavaComponent.inject(FwStateRepository::class.java)
    private val appConfigProvider: AppConfigProvider by KoinJavaComponent.inject(AppConfigProvider::class.java)

    /**
     * Invoked at the start of every onWedgeConnected call, including the timer-driven repeats,
     * before the device name is checked.
     */
    var connectListener: () -> Unit = {}

    /**
     * At most one pending re-run of onWedgeConnected, replaced and cancelled only under this
     * object's monitor.
     */
    private var retryTimerTask: TimerTask? = null
    /**
     * Shares the monitor with the synchronized block in onWedgeConnected, so a cancel elsewhere
     * cannot interleave with the cancel-and-replace there.
     */
    @Synchronized
    private fun cancelRetryTimer() {
        retryTimerTask?.cancel()
        retryTimerTask = null
    }

    /**
     * Reads the JSON list stored under "firmware" in a private preferences file and parses it with
     * Gson into firmware entries; parse failures are logged and return null. Callers then pick the
     * entry whose model matches the device model.
     */
    private fun getWedgeFirmwareData(context: Context): List<WedgeFirmwareData>? {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(
                "com.norsatia.mobile.devices.wedge.dfu.DeviceSettings",
                Context.MODE_PRIVATE
            )
        val firmwareData: String? = sharedPreferences.getString("firmware", "")
        if (firmwareData != null) {
            try {
                val type = object : TypeToken<List<WedgeFirmwareData?>?>() {}.type
                return Gson().fromJson(firmwareData, type)
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "getWedgeFirmwareData parsing error $e"
                )
            }
        }
        return null
    }

    private fun initFirmwareUpdate(context: Context) {
        Log.d(TAG, "initializing firmware update")

        if (isFirmwareFileAvailable(context)) {
            startFirmwareUpdate(context)
        }
    }

    /**
     * Lower-cases both sides with the default locale and accepts the name when it contains any
     * entry of the valid_drivedot_names array; a null name is tested as "Unknown Device". For
     * example, if the array held "abc", the name "XABC-12" would match, and an empty array rejects
     * every name.
     */
    private fun isValidDeviceName(deviceName: String?, context: Context): Boolean {
        val remotePeripheralNames = context.resources
            .getStringArray(R.array.valid_drivedot_names)

        for (name in remotePeripheralNames) {
            if ((deviceName ?: "Unknown Device").lowercase(Locale.getDefault())
                    .contains(name.lowercase(Locale.getDefault()))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * True only when an entry exists for the connected device's model, its filename is non-blank,
     * and a file of exactly that name is listed in the app's private files directory.
     */
    private fun isFirmwareFileAvailable(context: Context): Boolean {
        val currentFirmwareData = getWedgeFirmwareData(context)
            ?.find { it.model == connectedDevice?.wedgeData?.wedgeModel }
            ?: return false

        if (!currentFirmwareData.filename.isNullOrBlank() &&
            context.filesDir.isDirectory &&
            context.fileList().contains(currentFirmwareData.filename)) {
            Log.d(
                TAG,
                "isFirmwareFileAvailableToUse: returning true"
            )
            return true
        }

        Log.d(
            TAG,
            "isFirmwareFileAvailableToUse: returning false"
        )
        return false
    }

    /**
     * True only while a status exists that is neither completed nor errored; no live data, or no
     * value yet, counts as not in progress.
     */
    @JvmStatic
    fun isDfuInProgress(): Boolean {
        return dfuStatusLiveData?.value?.let {
            !(it.onDfuCompleted || it.isError)
        } ?: false
    }

    /**
     * Adds a forever observer to the current dfuStatusLiveData; if the field is still null,
     * nothing is registered. Completion unregisters the progress listener and schedules a
     * reconnect, while an error only unregisters it.
     */
    private fun observeDfuProgress(context: Context) = coroutineScope.launch {
        dfuStatusLiveData?.observeForever { status ->
            Log.d(
                TAG,
                "progressListener.status: " + status.status
            )
            Log.d(
                TAG,
                "progressListener.percent: " + status.percent
            )
            Log.d(
                TAG,
                "progressListener.message: " + status.message + ", isError:" + status.isError
            )

            if (status.onDfuCompleted) {
                Log.d(
                    TAG,
                    "Wedge firmware update completed successfully"
                )

                WedgeDfuService.unregisterDfuProgressListener(context)

                scheduleReconnect()
            }
            if (status.isError) {
                Log.d(
                    TAG,
                    "Wedge firmware update error"
                )

                WedgeDfuService.unregisterDfuProgressListener(context)
            }
        }
    }

    /**
     * Waits 10 seconds on the scope, then re-associates the last connected device's Bluetooth
     * device with ImsBleManager as a wedge type; nothing happens if either is null by then.
     */
    private fun scheduleReconnect() {
        coroutineScope.launch {
            Log.d(
                TAG,
                "attempting to connect again, 10sec delay"
            )

            delay(10000)

            Log.d(
                TAG,
                "attempting to connect again, after delay"
            )

            connectedDevice?.bluetoothDevice?.let { device ->
                ImsBleManager.associateDevice(device, WedgeDevice.WedgeDeviceType())
            }
        }
    }

    /**
     * Picks which failed record to monitor: a record whose name contains "DFU" is scanned at its
     * own MAC, otherwise the first record is scanned at its MAC passed through
     * HexUtils.incrementMacAddress. Monitoring only starts with a record and a non-blank address,
     * so an empty list does nothing.
     */
    private fun retryUpdateWithConnectedDevice(context: Context, fwStates: List<FwStateLocal>) {
        Log.d(
            TAG,
            "retryToUpdateWithConnectedDevice $fwStates"
        )

        // Unregisters the progress listener before scanning, as the completion and error paths in
        // observeDfuProgress also do.
        WedgeDfuService.unregisterDfuProgressListener(context)

        val foundWedgeInDfu = fwStates.find { it.name?.contains("DFU") == true }

        val devicesFromFw = if (foundWedgeInDfu != null) {
            Log.d(
                TAG,
                "Found saved device in DFU $foundWedgeInDfu"
            )
            foundWedgeInDfu
        } else {
            val foundWedge = fwStates.firstOrNull()

            Log.d(
                TAG,
                "Found saved device in DFU, increment MAC $foundWedge"
            )
            foundWedge
        }

        val macAddressToScan = if (foundWedgeInDfu != null) {
            foundWedgeInDfu.macAddress
        } else {
            devicesFromFw?.let { HexUtils.incrementMacAddress(it.macAddress) } ?: ""
        }

        Log.d(
            TAG,
            "enableBackgroundMonitorForDevice $devicesFromFw macAddressToScan:$macAddressToScan"
        )

        if (devicesFromFw != null && macAddressToScan.isNotBlank()) {
            ImsBleManager.enableBackgroundMonitorForDevice(
                context.applicationContext,
                macAddressToScan,
                devicesFromFw.name,
                120000 // 2 minutes
            )
        }
    }

    /**
     * Requires connectedDevice and a firmware entry for its model, otherwise returns without
     * starting; the file path is the entry's filename inside the app's files directory.
     */
    private fun startFirmwareUpdate(context: Context) {
        connectedDevice?.let { wedge ->
            Log.d(
                TAG,
                "Starting Firmware Update ${wedge.name} (${wedge.address})"
            )

            val currentFirmwareData = getWedgeFirmwareData(context)?.find {
                it.model == wedge.wedgeData.wedgeModel
            } ?: run {
                return
            }

            Log.d(
                TAG,
                "Wedge firmware: ${connectedDevice?.wedgeData?.firmwareVersion} - firmware to update to: ${currentFirmwareData.filename}"
            )

            val firmwareFileLocation: String = context.filesDir.path + "/" + currentFirmwareData.filename

            Log.v(
                TAG,
                "firmwareFileLocation is $firmwareFileLocation"
            )

            // Must be assigned before observeDfuProgress below, since that method observes
            // whatever instance this field holds when it runs.
            dfuStatusLiveData = WedgeDfuService.startDfuService(
                context,
                WedgeDfuService::class.java,
                wedge,
                connectedDevice?.wedgeData?.wedgeModel ?: "unknown",
                connectedDevice?.wedgeData?.firmwareVersion ?: "unknown",
                firmwareFileLocation
            )

            observeDfuProgress(context)
        }
    }

    /**
     * Loads every stored firmware state on Dispatchers.IO and keeps those flagged failed. When any
     * remain, it hands them to retryUpdateWithConnectedDevice; an empty result does nothing.
     */
    fun checkOnWedgeUpdateFailed(context: Context) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val fwStates = fwStateRepository.getFwStatusesBlocking()
                    .filter { it.failed }

                Log.d(
                    TAG,
                    "checkOnWedgeUpdateFailed $fwStates"
                )

                if (fwStates.isNotEmpty()) {
                    Log.d(
                        TAG,
                        "wedge update was failed"
                    )

                    retryUpdateWithConnectedDevice(context, fwStates)
                }
            }
        }
    }

    /**
     * Deletes the firmware file named by the connected device's model entry and logs whether it
     * existed; without a matching entry it returns silently. Any exception from the deletion is
     * logged, not thrown.
     */
    fun onDfuCorrupted(context: Context) {
        val currentFirmwareData = getWedgeFirmwareData(context)?.find {
            it.model == connectedDevice?.wedgeData?.wedgeModel
        } ?: run {
            return
        }

        try {
            val dfuFileName = context.filesDir.path + "/" + currentFirmwareData.filename

            Log.d(
                TAG,
                "DFU file $dfuFileName is corrupted, deleting"
            )

            File(dfuFileName).apply {
                if (exists()) {
                    delete()
                    Log.d(
                        TAG,
                        "DFU file $dfuFileName deleted"
                    )
                } else {
                    Log.e(
                        TAG,
                        "DFU file $dfuFileName not found"
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Unable to delete DFU file $e"
            )
        }
    }

    /**
     * Cancelling the retry timer here stops onWedgeConnected from re-running after the trip ends.
     */
    fun onTripEnded() {
        Log.d(
            TAG,
            "OnTripEnded"
        )

        hasTripStarted = false
        cancelRetryTimer()
    }

    /**
     * Sets the trip flag before replaying onWedgeConnected, because that call only starts an
     * update when the flag is true. The replay needs the connected flag as well as a stored device
     * and stored live data.
     */
    fun onTripStarted(context: Context) {
        Log.d(
            TAG,
            "OnTripStarted"
        )
        Log.d(
            TAG,
            "isWedgeConnected: $isWedgeConnected"
        )

        hasTripStarted = true

        checkOnWedgeUpdateFailed(context)

        if (isWedgeConnected) {
            connectedDevice?.let { wedgeDevice ->
                crashDataLiveData?.let { crashDataMutableLiveData ->
                    onWedgeConnected(
                        context,
                        wedgeDevice,
                        crashDataMutableLiveData
                    )
                }
            }
        }
    }

    /**
     * Runs on every connect and on each timer repeat. The connected flag and live data are stored
     * before the name check, so a device with an invalid name still counts as connected but does
     * not replace connectedDevice.
     */
    fun onWedgeConnected(
        context: Context,
        wedgeDevice: WedgeDevice,
        isCollectingCrashDataMutableLiveData: MutableLiveData<Boolean>
    ) {
        Log.d(
            TAG,
            "wedgeConnected: ${wedgeDevice.name}"
        )
        Log.d(
            TAG,
            "hasTripStarted: $hasTripStarted"
        )
        Log.d(
            TAG,
            "isCollectingCrashData: ${isCollectingCrashDataMutableLiveData.value}"
        )

        connectListener()

        isWedgeConnected = true
        crashDataLiveData = isCollectingCrashDataMutableLiveData

        if (!isValidDeviceName(
                wedgeDevice.name,
                context
            )
        ) {
            return
        }

        connectedDevice = wedgeDevice

        val macAddressToEnableBackgroundScan =
            HexUtils.incrementMacAddress(wedgeDevice.address) // add 1 to base 16 MAC Address value

        Log.d(
            TAG,
            "store CURRENT_DEVICE_MAC_KEY $macAddressToEnableBackgroundScan"
        )

        // Persists the incremented address together with the name and model; these are written
        // before the firmware checks, so they are stored even when no update follows.
        ImsPreferences.putString(
            context,
            "current_wedge_mac",
            macAddressToEnableBackgroundScan
        )
        ImsPreferences.putString(
            context,
            "current_wedge_name",
            wedgeDevice.name
        )
        ImsPreferences.putString(
            context,
            "current_wedge_model",
            connectedDevice?.wedgeData?.wedgeModel
        )

        // Without an entry for this model the method returns without updating, without clearing
        // failed states and without scheduling a retry.
        val currentConfigData = getWedgeFirmwareData(context)?.find {
            it.model == connectedDevice?.wedgeData?.wedgeModel
        }

        Log.d(
            TAG,
            "wedgeConfigData: $currentConfigData"
        )

        if (currentConfigData == null) {
            return
        }

        val latestFirmwareVersion = currentConfigData.version
        val latestFirmwareFileName = currentConfigData.filename
        val latestFirmwareLocation = context.filesDir.path + "/" + latestFirmwareFileName

        val disableFirmwareUpdate = ImsPreferences.getBoolean(
            context,
            FIRMWARE_SETTING_PREFS_KEY,
            false
        )

        val minDfuBatteryLevel = appConfigProvider.getWedgeBatteryLowLevelDFU(wedgeDevice.wedgeData.wedgeModel)

        // An unknown battery level becomes -1, which fails the check below for any threshold of -1
        // or above.
        val batteryLevel = wedgeDevice.wedgeData.batteryLevel ?: -1

        // Strictly greater: with a threshold of 20, a level of 21 passes and a level of 20 does
        // not.
        val batteryOk = batteryLevel > minDfuBatteryLevel

        Log.d(
            TAG,
            "disabledFwUpdate: $disableFirmwareUpdate batteryLevel:$batteryLevel lowBatteryLevelForDFU:$minDfuBatteryLevel batteryOk:$batteryOk"
        )

        // An update is due only when all of these hold: a non-blank target version that differs
        // from the device's version, a non-blank filename, a device type tag equal to
        // "WedgeDeviceType" ignoring case, updates not disabled, and the battery check passed. For
        // example, a target "2.1" against a device reporting "2.1" skips the update.
        val shouldUpdateFirmware = !(latestFirmwareVersion.isNullOrBlank()
                || (latestFirmwareVersion.contentEquals(connectedDevice?.wedgeData?.firmwareVersion
            ?: ""))
                || latestFirmwareFileName.isNullOrBlank()
                || latestFirmwareLocation.isBlank()
                || !connectedDevice?.type?.deviceTag.equals("WedgeDeviceType", true)
                || disableFirmwareUpdate
                ||!batteryOk
                )

        // No update is due, so any stale failed record is cleared on IO and the retry timer is
        // cancelled, which ends the repeat loop.
        if (!shouldUpdateFirmware) {
            coroutineScope.launch {
                withContext(Dispatchers.IO) {
                    val fwPrevState = fwStateRepository.getFwStatusBlocking(
                        wedgeDevice.address
                    )
                    val fwPrevStateDfu = fwStateRepository.getFwStatusBlocking(
                        HexUtils.incrementMacAddress(wedgeDevice.address)
                    )

                    Log.d(
                        TAG,
                        "shouldUpdateFirmware IS FALSE fwWedgeSate:$fwPrevState fwWedgeSateDfu:$fwPrevStateDfu"
                    )

                    // A failed record at the plain address only counts when a bluetoothDevice is
                    // present. A failed record at the address plus one always counts. Either way
                    // the plain entry is overwritten as not failed with the current firmware
                    // version, and a failed entry at the address plus one is cleared as well.
                    if ((wedgeDevice.bluetoothDevice != null && fwPrevState != null && fwPrevState.failed) ||
                        (fwPrevStateDfu != null && fwPrevStateDfu.failed)
                    ) {

                        Log.d(
                            TAG,
                            "onWedgeConnected saveUpdateFailedStateToPreferences: false"
                        )

                        fwStateRepository.saveFwStatusBlocking(
                            FwStateLocal(
                                wedgeDevice.address,
                                wedgeDevice.name,
                                wedgeDevice.wedgeData.wedgeModel,
                                wedgeDevice.wedgeData.firmwareVersion,
                                false,
                                System.currentTimeMillis()
                            )
                        )

                        if (fwPrevStateDfu != null && fwPrevStateDfu.failed) {
                            fwStateRepository.saveFwStatusBlocking(
                                FwStateLocal(
                                    HexUtils.incrementMacAddress(wedgeDevice.address),
                                    wedgeDevice.name,
                                    wedgeDevice.wedgeData.wedgeModel,
                                    wedgeDevice.wedgeData.firmwareVersion,
                                    false,
                                    System.currentTimeMillis()
                                )
                            )
                        }

                        WedgeDfuService.unregisterDfuProgressListener(context)
                    }

                    cancelRetryTimer()
                }
            }
            return
        }

        Log.v(
            TAG,
            "shouldUpdateFirmware IS TRUE"
        )

        // initFirmwareUpdate checks file availability again before it starts the update.
        if (hasTripStarted && isFirmwareFileAvailable(context)) {
            // let's try to start update
            initFirmwareUpdate(context)
            cancelRetryTimer()
        } else {
            Log.d(
                TAG,
                "hasTripStarted is $hasTripStarted, 10 sec timer being set to check again"
            )

            synchronized(this) {
                cancelRetryTimer()
                // Re-runs this method after 20000 ms with the same arguments on a non-daemon Timer
                // thread. cancelRetryTimer first drops any earlier task, so only one repeat is
                // pending.
                retryTimerTask = Timer(TAG, false).schedule(20000) {
                    onWedgeConnected(
                        context,
                        wedgeDevice,
                        isCollectingCrashDataMutableLiveData
                    )
                }
            }
        }
    }

    /**
     * Clears only the connected flag and the pending retry; connectedDevice and the stored live
     * data stay for later lookups.
     */
    fun onWedgeDisconnected(context: Context) {
        Log.d(
            TAG,
            "Wedge disconnected manually"
        )

        isWedgeConnected = false
        cancelRetryTimer()
    }

    /**
     * Guards repairDeviceIfNeed so that overlapping calls return at once instead of starting a
     * second update.
     */
    private val isUpdateInProgress = AtomicBoolean(false)

    suspend fun repairDeviceIfNeed(devices: ImsDevices?, device: ImsDevice?, context: Context) {
        withContext(Dispatchers.IO) {
            // getAndSet returns the previous value, so only the caller that flips it from false
            // proceeds. This early return lies outside the try, so the flag stays held by the
            // caller already running.
            if (isUpdateInProgress.getAndSet(true)) {
                return@withContext
            }

            try {
            val wedgeDeviceState: FwStateLocal?

            if (device?.address != null) {
                wedgeDeviceState = fwStateRepository.getFwStatus(device.address)

                // fall back to the previous MAC address when nothing is stored for the next one
                val wedgeDeviceStateDfu =
                    fwStateRepository.getFwStatus(HexUtils.incrementMacAddress(device.address))
                        ?: fwStateRepository.getFwStatus(HexUtils.decrementMacAddress(device.address))

                // A failed record at the device's own address, or at its incremented (or else
                // decremented) address, triggers the repair.
                if (wedgeDeviceState?.failed == true || wedgeDeviceStateDfu?.failed == true) {
                    devices?.forEach { imsDevice ->
                        val address = HexUtils.incrementMacAddress(imsDevice.address)

                        Log.d(
                            TAG,
                            "Stored address: $address"
                        )

                        // Matches a listed device whose address, passed through
                        // HexUtils.incrementMacAddress, equals the given device's address. The
                        // listed device's model selects the firmware entry, and background
                        // monitoring for that address stops before DFU restarts on the given
                        // device.
                        if (device.address == address) {
                            getWedgeFirmwareData(context)?.firstOrNull {
                                it.model == imsDevice.model
                            }?.let {
                                ImsBleManager.disableBackgroundMonitorForDevice(
                                    context.applicationContext,
                                    address
                                )

                                dfuStatusLiveData = WedgeDfuService.startDfuService(
                                    context,
                                    WedgeDfuService::class.java,
                                    device.address,
                                    device.name,
                                    device.model ?: "unknown",
                                    device.firmwareVersion ?: "unknown",
                                    context.filesDir.path + "/" + it.filename
                                )

                                observeDfuProgress(context)
                            }
                        }
                    }
                }
            }

            } finally {
                // Reset in finally so that a thrown lookup or start does not block later repairs.
                isUpdateInProgress.set(false)
            }
        }
    }
}
