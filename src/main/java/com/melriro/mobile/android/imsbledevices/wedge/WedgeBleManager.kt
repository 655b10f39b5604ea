/*
 * Manages one BLE accessory through the Nordic BleManager base. On connection it reads the
 * firmware, model, serial and battery level, records them, sets the device clock and turns crash
 * detection on or off from a preference. WedgeBleManager owns a nested WedgeGattCallback that does
 * every GATT read, write and notification. The singleton WedgeCrashDataCollector gathers TIM
 * packets and journey packets into one Crash entry per journey and hands them to DataEnrichment. A
 * TIM packet, whether notified or polled on the 1Hz stream, starts collection; each packet is
 * deduplicated by key, processed and then deleted on the device. When the queue reports EMPTY or
 * FINAL, a one-second timer clears the journey FIFO, uploads, resets and stops collection.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.wedge.dfu.WedgeFirmwareManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.utility.ImsPreferences
import com.google.gson.Gson
import com.melriro.mobile.android.imsbledevices.ImsBleDeviceManager
import com.melriro.mobile.android.imsbledevices.wedge.battery.BatteryLevelRepository
import com.melriro.mobile.android.imsbledevices.wedge.data.ApplicationState
import com.melriro.mobile.android.imsbledevices.wedge.data.LocationState
import com.melriro.mobile.android.imsbledevices.wedge.data.PhoneWasInTrip
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData.Crash
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket.JourneyData
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket.RealTimeClock
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket.TimInstance
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketExtractor.QueueStatus
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketListener
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToDateUtc
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusDays
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import com.melriro.telematics.network.api.wedge.WedgesRepository
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.concurrent.schedule
import kotlin.concurrent.timer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.data.Data
import org.koin.java.KoinJavaComponent

/**
 * Manager for a single wedge device. getGattCallback creates the WedgeGattCallback once and caches
 * it. Most public methods use safe calls on that callback, so they do nothing until the base class
 * has asked for it.
 */
class WedgeBleManager(
    context: Context,
    val wedgeDevice: WedgeDevice,
    communicator: WedgeBleCommunicator
) : ImsBleDeviceManager(context, wedgeDevice, communicator) {

    /**
     * Resolved lazily through Koin on first access. Both onWedgeConnected and the callback's
     * initialize call calculateAndSaveBatteryLevel on it.
     */
    internal val batteryLevelRepository: BatteryLevelRepository by KoinJavaComponent.inject(BatteryLevelRepository::class.java)
    /**
     * Read only in the callback's initialize. Its firmware status timestamp decides whether the
     * battery reading is ignored for a day after an upgrade.
     */
    private val fwStateRepository: FwStateRepository by KoinJavaComponent.inject(FwStateRepository::class.java)

    internal val wedgesRepository: WedgesRepository by KoinJavaComponent.inject(WedgesRepository::class.java)
    /**
     * Set from the device-info serial read in the callback's initialize, and stays null if that
     * read fails. ensureCrashEntry copies it into each Crash as deviceId, and initialize copies it
     * into DataEnrichment.currentDevice.
     */
    var wedgeId: String? = null
    /**
     * Set in onWedgeConnected. A non-null value also tells close() that the GPS monitor was
     * started and must be stopped.
     */
    private var macAddress: String? = null
    private var gattCallback: WedgeGattCallback? = null
    /**
     * Written only inside setCrashDetectionEnabled's coroutine. handleOneHzPacket uses it to
     * decide whether to poll at all. clearJourneyFifo uses it to stop its recursive emptying
     * early.
     */
    internal var crashDetectionEnabled = false
    /**
     * True from startCrashDataCollection until stopCrashDataCollection. handleTimPacketAsync
     * checks it so collection starts only once, and setRtc checks it to postpone clock writes
     * during collection.
     */
    internal var collectingCrashData = false
    /**
     * A single thread backs this dispatcher, so coroutines launched on scope run one after another
     * on that thread. close() shuts it down after the scope is cancelled.
     */
    private val executor = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * This handler discards every exception from scope. With the SupervisorJob, one failed
     * coroutine does not cancel the others.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val scope = CoroutineScope(executor + SupervisorJob() + exceptionHandler)

    /**
     * Starts at false, which is crashDetectionEnabled's initial value. After that it carries only
     * collectingCrashData changes, through postValue, which may be called from any thread. It is
     * handed to WedgeFirmwareManager on every connection.
     */
    private val crashDataLive = MutableLiveData(crashDetectionEnabled)

    /**
     * Keys of the TIM packets already received, used to skip duplicates.
     */
    internal val receivedPacketKeys = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Returns the same callback for the manager's whole lifetime. Recreating it would lose the
     * cached services and the scope.
     */
    override fun getGattCallback(): BleManager.BleManagerGattCallback =
        gattCallback ?: WedgeGattCallback(this).also { gattCallback = it }

    /**
     * Returns null while the callback has not been created, or when the battery read fails.
     */
    override suspend fun getBatteryLevel(): Int? = gattCallback?.readBatteryLevel()

    override fun initialize() {
        super.initialize()
        Log.d(LOG_TAG, "set CONNECTION_PRIORITY_LOW_POWER")
        // This request is queued behind the base initialization rather than executed immediately.
        requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER).enqueue()
    }

    /**
     * Does its work in a fresh coroutine on Dispatchers.Default, so the caller returns before the
     * disconnect is queued. The order is: cancel the TIM timer, disconnect, notify the firmware
     * manager, stop GPS if connected, close the base class, then cancel scope and close the
     * executor last. onDeviceDisconnected also calls this method.
     */
    override fun close() {
        CoroutineScope(Dispatchers.Default).launch {
            Log.d(LOG_TAG, "close: $macAddress")
            gattCallback?.apply {
                cancelTimTimer()
            }
            try {
                disconnect().enqueue()
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Couldn't close connection", e)
            }
            WedgeFirmwareManager.onWedgeDisconnected(context)
            // macAddress is non-null only after onWedgeConnected ran. Clearing it makes a second
            // close() skip stopGPSMonitor.
            if (macAddress != null) {
                DataEnrichment.stopGPSMonitor()
                macAddress = null
            }
            super.close()
            scope.cancel()
            executor.close()
        }
    }

    suspend fun setRtc(millis: Long) {
        gattCallback?.setRtc()
    }

    /**
     * Asynchronous: setCrashDetectionEnabled launches on the callback's scope. Nothing happens if
     * the callback does not exist yet.
     */
    fun enableCrashDetection() {
        Log.d(LOG_TAG, "enableCrashDetection")
        gattCallback?.setCrashDetectionEnabled(true)
    }

    fun disableCrashDetection() {
        Log.d(LOG_TAG, "disableCrashDetection")
        gattCallback?.setCrashDetectionEnabled(false)
    }

    /**
     * Notifications are enabled on the characteristic of the wedge service with this id. Each
     * payload goes to packetListener together with the id. Nothing is registered while the
     * callback or its wedge service is missing.
     */
    fun registerNotificationListener(characteristicId: String, packetListener: WedgePacketListener) {
        gattCallback?.enableNotifications(characteristicId) {
            onPacketUpdate(packetListener, characteristicId, it)
        }
    }

    private fun onPacketUpdate(
        listener: WedgePacketListener,
        characteristicId: String,
        it: Data
    ) {
        // A notification that carries no value is dropped without calling the listener.
        it.value?.let { value -> listener.onUpdate(characteristicId, value) }
    }

    fun unregisterNotificationListener(characteristicId: String) {
        gattCallback?.disableNotifications(characteristicId)
    }

    /**
     * Called from the callback's initialize after firmware, model, serial, battery and journey
     * have been read. It merges the fresh values into the saved device list, re-applies the
     * crash-detection preference, and notifies the communicator and WedgeFirmwareManager.
     */
    private fun onWedgeConnected(
        deviceId: String?,
        lessThen24hAfterFWUpgrade: Boolean,
        batteryLevelFromWedge: Int?
    ) {
        Log.d(LOG_TAG, "onWedgeConnected: $deviceId")
        val shouldEnableCrashDetection =
            ImsPreferences.getBoolean(context, IS_ACCIDENT_ASSISTANT_ENABLED, false)
        // A null Bluetooth device leaves macAddress null, and the saved-device update below is
        // then skipped.
        macAddress = wedgeDevice.bluetoothDevice?.address
        val savedDevices = ImsDeviceManager.getInstance().loadDevices(context)
        macAddress?.let { wedgeMac ->
            Log.d(LOG_TAG, "wedgeMac recieved: $wedgeMac")
            // Only a saved device with a matching MAC is updated. firmwareVersion is overwritten
            // even with null. batteryLevel and model keep their saved values when the new value is
            // null; for example, a null new level with a saved 80 stays 80.
            savedDevices.find(wedgeMac)?.also {
                it.firmwareVersion = wedgeDevice.wedgeData.firmwareVersion
                it.batteryLevel = wedgeDevice.wedgeData.batteryLevel.let { level ->
                    level ?: it.batteryLevel
                }
                it.model = wedgeDevice.wedgeData.wedgeModel.let { model ->
                    model ?: it.model
                }
                Log.d(LOG_TAG, "Device found -> saving device info: ${it.toJson()}")
                // saveDevices at the end runs on this thread without waiting for the coroutine
                // launched below. The battery level computed in that coroutine is written to the
                // device object afterwards.
                savedDevices.add(it)
                scope.launch {
                    // The battery level is recalculated only outside the 24-hour post-upgrade
                    // window and when a serial was read. A missing reading from the wedge is
                    // passed as -1.
                    if (!lessThen24hAfterFWUpgrade && deviceId != null) {
                        val wedgeDataBatteryLevel = batteryLevelRepository.calculateAndSaveBatteryLevel(wedgeMac,
                                it.name ?: wedgeDevice.name,
                                batteryLevelFromWedge ?: -1,
                                deviceId,
                                it.firmwareVersion,
                                it.model)
                        it.batteryLevel = wedgeDataBatteryLevel
                        wedgeDevice.wedgeData.batteryLevel = wedgeDataBatteryLevel
                    }
                    // Called in both cases with the raw reading from the wedge. An empty string
                    // stands in for a missing firmware version.
                    updateWedgeBattery(it, lessThen24hAfterFWUpgrade, this@WedgeBleManager, wedgeMac,
                        batteryLevelFromWedge, it.firmwareVersion ?: "", it)
                }
                ImsDeviceManager.getInstance().saveDevices(context, savedDevices)
            }
        }
        Log.d(
            LOG_TAG,
            "shouldEnableCrashDetection: $shouldEnableCrashDetection, $gattCallback"
        )
        // The crash-detection preference is applied here and again at the end of the callback's
        // initialize. Both calls are asynchronous and idempotent in their flag effect.
        gattCallback?.setCrashDetectionEnabled(shouldEnableCrashDetection)
        // The values come from wedgeData, whose battery level the callback has already replaced
        // with its computed value. Within 24 hours of an upgrade, that level keeps its previous
        // value.
        communicator.onConnected(
            deviceId,
            wedgeDevice.wedgeData.batteryLevel,
            wedgeDevice.wedgeData.wedgeModel,
            wedgeDevice.wedgeData.firmwareVersion
        )
        WedgeFirmwareManager.onWedgeConnected(
            context,
            wedgeDevice,
            crashDataLive
        )
    }

    /**
     * The collecting flag is set first so that later TIM packets reaching handleTimPacketAsync do
     * not start collection again. The 1Hz stream is disabled while the collector is initialized
     * with this callback. Turning it back on is left to the trip-recording check below.
     */
    private suspend fun startCrashDataCollection() {
        Log.d(LOG_TAG, "Crash Detected! Starting to collect crash data.")
        DataEnrichment.wedgeImpactDownloadStart = System.currentTimeMillis()
        setIsCollectingCrashData(true)

        gattCallback?.enableJourneyNotifications()
        gattCallback?.disable1HzNotifications()
        FNOLUIHelper.addDebugNotification("Starting to collect crash data")
        gattCallback?.also { WedgeCrashDataCollector.initialize(context, it) }
        // enable1HzNotifications turns the stream off again when the accident-assistant preference
        // is false.
        if (FNOLManager._appIsTripRecording) {
            gattCallback?.enable1HzNotifications()
        }
    }

    /**
     * Mirrors the flag into DataEnrichment.crashProcessing and posts it to crashDataLive. Both
     * stay consistent only if every change goes through this method.
     */
    fun setIsCollectingCrashData(value: Boolean) {
        collectingCrashData = value
        DataEnrichment.crashProcessing = collectingCrashData
        Log.d(LOG_TAG, "setIsCollectingCrashData: $collectingCrashData")
        crashDataLive.postValue(value)
    }

    /**
     * Clearing the keys first restores the rule that empty TIM packets are ignored until a
     * non-empty one arrives. Journey notifications are switched off, but TIM notifications stay
     * enabled.
     */
    internal suspend fun stopCrashDataCollection() {
        Log.d(LOG_TAG, "stopCollectingCrashData")
        receivedPacketKeys.clear()
        setIsCollectingCrashData(false)
        gattCallback?.disableJourneyNotifications()
    }

    /**
     * GATT side of the manager. It caches the device-info and wedge services, reads and writes
     * characteristics through the base helpers, and handles TIM, journey and 1Hz notifications.
     * Work runs on its own scope, which is cancelled when the device disconnects.
     */
    @Suppress("EXPOSED_SUPER_CLASS")
    internal class WedgeGattCallback(val manager: WedgeBleManager) :
        ImsBleDeviceManager.ImsBleManagerGattCallback(),
        IOneSecAccListener {

        //==============================================================================================
        // SERVICES
        //==============================================================================================
        private var deviceInfoService: BluetoothGattService? = null
        /**
         * Assigned inside initialize's coroutine. Until then, every helper that needs it returns
         * null or false, or does nothing.
         */
        private var wedgeService: BluetoothGattService? = null

        /**
         * Holds the one-shot timer from resetTimTimer. cancelTimTimer clears both this field and
         * the task.
         */
        private var timTimer: Timer? = null
        private var timTimerTask: TimerTask? = null

        private val exceptionHandler = CoroutineExceptionHandler { _, e ->
            Log.e(LOG_TAG, "Coroutine failed: $e")
        }
        /**
         * Counts failed clock writes. It is reset on every initialize, so each connection gets its
         * own retry budget.
         */
        private var rtcRetryCount: Int = 0

        /**
         * Created on first use, on Dispatchers.Default. Failures are logged, and the SupervisorJob
         * keeps them from cancelling sibling coroutines. onDeviceDisconnected cancels it.
         */
        internal val scope by lazy {
            CoroutineScope(
                Dispatchers.Default + SupervisorJob() + exceptionHandler
            )
        }

        /**
         * Accepts every device and keeps the BluetoothGatt for the later getService lookups.
         */
        override fun isRequiredServiceSupported(mGatt: BluetoothGatt): Boolean {
            gatt = mGatt
            return true
        }

        /**
         * Publishes this callback to DataEnrichment, then does all the reads in a coroutine so the
         * base initialization is not blocked. The services must be looked up before any read
         * helper is used, because those helpers return null without them.
         */
        override fun initialize() {
            super.initialize()
            Log.d(LOG_TAG, "Device Initialized")
            DataEnrichment.wedgeBLEManager = this

            scope.launch {
                deviceInfoService = gatt?.getService(UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb"))
                wedgeService = gatt?.getService(UUID.fromString("54571400-7C00-11E9-8F9E-2A86E4085A59"))

                var firmware = readFirmwareVersion()
                var model = readModel()
                // Fallback used only when both device-info reads are blank. The firmware is read
                // from a characteristic in the wedge service, and a non-blank result sets the
                // model to "T9100". For example, null firmware and "" model with an old-firmware
                // read of "x" gives firmware "x" and model "T9100".
                if (firmware.isNullOrBlank() && model.isNullOrBlank()) {
                    firmware = readOldFirmware()
                    if (firmware.isNullOrBlank().not()) model = "T9100"
                }
                Log.i(LOG_TAG, "Model : $model Firmware : $firmware")

                manager.wedgeDevice.wedgeData.firmwareVersion = firmware
                manager.wedgeDevice.wedgeData.wedgeModel = model

                val deviceId = readDeviceId()
                // The serial is stored in preferences only when non-blank. wedgeId and serial are
                // assigned even when it is null.
                if (!deviceId.isNullOrBlank()) {
                    ImsPreferences.putString(
                        manager.context,
                        "identifier",
                        deviceId
                    )
                }
                manager.wedgeId = deviceId
                manager.wedgeDevice.wedgeData.serial = deviceId

                val wedgeMac = manager.wedgeDevice.address
                val wedgeName = manager.wedgeDevice.name

                val batteryLevel = readBatteryLevel()
                val fwStatus = manager.fwStateRepository.getFwStatus(wedgeMac)
                // True when fwStatus.timestamp.plusDays(1) is later than the current time. A
                // missing status or timestamp yields false.
                val lessThen24hAfterFwUpgrade =
                    fwStatus?.timestamp?.plusDays(1)?.let { it > System.currentTimeMillis() } ?: false
                // Within the window, wedgeData.batteryLevel is not touched and keeps whatever
                // value it held before.
                if (lessThen24hAfterFwUpgrade) {
                    Log.e(
                        LOG_TAG,
                        "Less then 24h after FW upgrade, ignore battery level! $batteryLevel%"
                    )
                } else {
                    // A failed battery read is passed as -1. The computed level, not the raw
                    // reading, becomes wedgeData.batteryLevel.
                    val brl = manager.batteryLevelRepository.calculateAndSaveBatteryLevel(
                        wedgeMac,
                        wedgeName,
                        batteryLevel ?: -1,
                        deviceId,
                        firmware,
                        model
                    )
                    Log.d(
                        LOG_TAG,
                        "batteryLevel:$batteryLevel, reasonableBatteryLevel:$brl, deviceId:$deviceId," +
                            " model:$model, fw:$firmware, mac:$wedgeMac, name:$wedgeName"
                    )
                    manager.wedgeDevice.wedgeData.batteryLevel = brl
                }

                // Stored before onWedgeConnected, so the firmware manager and the communicator see
                // this connection's journey.
                manager.wedgeDevice.wedgeData.journey = readJourneyPacket()
                Log.d(LOG_TAG, "journey:${manager.wedgeDevice.wedgeData.journey}")

                // The raw battery reading is passed so onWedgeConnected can use it when it
                // recalculates.
                manager.onWedgeConnected(deviceId, lessThen24hAfterFwUpgrade, batteryLevel)

                FNOLUIHelper.addDebugNotification("Connected to Wedge. Firmware = $firmware")
                // Resetting the counter before setRtc gives this connection a fresh set of up to
                // 10 write attempts.
                rtcRetryCount = 0
                // setRtc only launches a coroutine, so the next log line runs before the clock
                // write completes.
                setRtc()
                Log.d(LOG_TAG, "setRtc finished")

                // Missing serial, firmware or customer id become empty strings. The device is then
                // stored as JSON under SAVED_DEVICE.
                DataEnrichment.currentDevice =
                    Device(
                        manager.wedgeId ?: "",
                        firmware ?: "",
                        customerId = ImsPreferences.getString(
                            manager.context,
                            "afnolCustomerId",
                            ""
                        )
                    )
                ImsPreferences.putString(manager.context, SAVED_DEVICE, Gson().toJson(DataEnrichment.currentDevice))
                val shouldEnableCrashDetection =
                    ImsPreferences.getBoolean(manager.context, IS_ACCIDENT_ASSISTANT_ENABLED, false)
                // Crash detection is applied a second time here, after onWedgeConnected has
                // already applied it.
                setCrashDetectionEnabled(enabled = shouldEnableCrashDetection)
            }
        }

        /**
         * Like the other reads below, this reads one characteristic and decodes its bytes as a
         * string from offset 0. A failed read gives null after a log line.
         */
        suspend fun readModel() = readDeviceInfoCharacteristic("00002A24-0000-1000-8000-00805f9b34fb")?.let {
            Data(it).getStringValue(0)
        } ?: run {
            Log.d(LOG_TAG, "Failed to fetch model")
            null
        }

        suspend fun readFirmwareVersion() = readDeviceInfoCharacteristic("00002A26-0000-1000-8000-00805f9b34fb")?.let {
            Data(it).getStringValue(0)
        } ?: run {
            Log.d(LOG_TAG, "Failed to fetch Firmware packet")
            null
        }

        /**
         * Reads from the wedge service instead of the device-info service. initialize calls it
         * only as the fallback for devices that report neither firmware nor model.
         */
        suspend fun readOldFirmware() = readWedgeCharacteristic("54571403-7C00-11E9-8F9E-2A86E4085A59")?.let {
            Data(it).getStringValue(0)
        } ?: run {
            Log.d(LOG_TAG, "Failed to fetch Old Firmware packet")
            null
        }

        suspend fun readDeviceId() = readDeviceInfoCharacteristic("00002A25-0000-1000-8000-00805f9b34fb")?.let {
            Data(it).getStringValue(0)
        } ?: run {
            Log.d(LOG_TAG, "Failed to fetch DeviceId packet")
            null
        }

        /**
         * Despite its name, serviceId is the characteristic UUID inside the cached device-info
         * service. The result is null when that service is unset or the read returns null.
         */
        suspend fun readDeviceInfoCharacteristic(serviceId: String): ByteArray? {
            val service = deviceInfoService
            return if (service != null) {
                readData(manager, service, serviceId) ?: run {
                    Log.e(LOG_TAG, "GATT service not initialized")
                    null
                }
            } else {
                Log.e(LOG_TAG, "GATT service not initialized")
                null
            }
        }

        /**
         * Same contract as readDeviceInfoCharacteristic, but reads from the cached wedge service.
         */
        suspend fun readWedgeCharacteristic(serviceId: String): ByteArray? {
            val service = wedgeService
            return if (service != null) {
                readData(manager, service, serviceId) ?: run {
                    Log.e(LOG_TAG, "GATT service not initialized")
                    null
                }
            } else {
                Log.e(LOG_TAG, "GATT service not initialized")
                null
            }
        }

        /**
         * Looks up its own service on each call instead of using a cached field. It decodes the
         * first byte as unsigned 8-bit, so a result lies in 0..255. Nordic's Data returns null
         * when the payload is missing or shorter than one byte, and this method then returns null.
         */
        suspend fun readBatteryLevel(): Int? {
            val batteryLevelService = gatt?.getService(UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb"))
            return if (batteryLevelService != null) {
                val data =
                    readData(manager, batteryLevelService, "00002A19-0000-1000-8000-00805f9b34fb")
                val intValue: Int? = Data(data).getIntValue(Data.FORMAT_UINT8, 0)
                return if (intValue != null) {
                    val levelValue = intValue.toInt()
                    Log.v(LOG_TAG, "Battery level successfully read: $levelValue")
                    levelValue
                } else {
                    Log.e(LOG_TAG, "Failed to read battery Level Data")
                    Log.e(LOG_TAG, "GATT service not initialized")
                    null
                }
            } else {
                Log.e(LOG_TAG, "GATT service not initialized")
                null
            }
        }

        /**
         * The notifications are disabled and the timer cancelled synchronously. Stopping
         * collection runs in a coroutine, so the keys and the collecting flag are cleared shortly
         * afterwards, even if collection is under way.
         */
        internal fun disableTimDetection() {
            Log.i(LOG_TAG, "Disabling Tim Detection")
            disableNotifications("54571465-7C00-11E9-8F9E-2A86E4085A59")
            cancelTimTimer()
            scope.launch {
                manager.stopCrashDataCollection()
            }
        }

        /**
         * Each notification is parsed as a TimInstance. Empty packets are dropped until a
         * non-empty key has been remembered. Duplicates by key are logged and skipped. Every other
         * packet is processed in its own coroutine on scope.
         */
        internal fun enableTimDetection() {
            Log.i(LOG_TAG, "Enabling Tim Detection")

            enableNotifications("54571465-7C00-11E9-8F9E-2A86E4085A59") {
                it.value?.let { bytes ->
                    val timInstance = TimInstance(bytes)
                    val isEmpty = timInstance.isEmpty()
                    // After data has arrived, empty packets are not filtered. They reset the timer
                    // and reach handleTimPacketAsync, so their queueStatus can end collection in
                    // processTimPacket.
                    if (isEmpty && manager.receivedPacketKeys.isEmpty()) {
                        // Nothing received yet, ignore empty packets
                        return@let
                    }

                    if (!isEmpty) {
                        // numberOfPacketsRead counts every non-empty notification, duplicates
                        // included. numberOfUniquePacketsRead counts only first sightings; a key
                        // that arrives twice adds 2 and 1.
                        DataEnrichment.numberOfPacketsRead += 1
                    }

                    resetTimTimer()
                    val key = timInstance.key()
                    if (manager.receivedPacketKeys.contains(key)) {
                        Log.v(LOG_TAG, "Skipping Wedge data packets duplicate: $key")
                    } else {
                        if (!isEmpty) {
                            DataEnrichment.numberOfUniquePacketsRead += 1
                        }
                        scope.launch {
                            handleTimPacketAsync(timInstance)
                        }
                    }
                }
            }
        }

        /**
         * Runs after each 1Hz notification and polls the TIM characteristic while crash detection
         * is enabled. Non-empty duplicates return early. Empty packets after data pass through
         * without touching the counters or the timer.
         */
        suspend fun handleOneHzPacket() {
            if (!manager.crashDetectionEnabled) {
                return
            }

            // readTimPacket retries while the queue is BUSY, so this call returns only on a
            // non-BUSY packet or a failed read.
            val timInstance = readTimPacket() ?: return

            if (timInstance.isEmpty() && manager.receivedPacketKeys.isEmpty()) {
                // Nothing received yet, ignore empty packets
                return
            }

            val timInstanceKey = timInstance.key()
            if (!timInstance.isEmpty() && manager.receivedPacketKeys.contains(timInstanceKey)) {
                return
            }
            if (!timInstance.isEmpty()) {
                DataEnrichment.numberOfPacketsRead += 1
                DataEnrichment.numberOfUniquePacketsRead += 1
                resetTimTimer()
            }

            handleTimPacketAsync(timInstance)
        }

        /**
         * Starts collection on the first packet. The key is remembered before processing, so a
         * repeat notification of the same packet during processing is skipped. The delete is
         * written last, after the collector has taken the packet, and releases it on the device.
         */
        internal suspend fun handleTimPacketAsync(timInstance: TimInstance) {
            if (!manager.collectingCrashData) {
                manager.startCrashDataCollection()
            }
            rememberPacketKey(timInstance)
            WedgeCrashDataCollector.processTimPacket(timInstance, manager)
            deleteTimPacket(timInstance)
        }

        /**
         * Empty packets are never stored, so the empty-packet filters keep relying on the set
         * holding only real keys.
         */
        private fun rememberPacketKey(timInstance: TimInstance) {
            if (timInstance.isEmpty()) {
                return
            }
            manager.receivedPacketKeys.add(timInstance.key())
        }

        /**
         * Cancels any pending timer, then schedules a new one-shot task 4000 ms ahead whose run
         * only logs. A scheduling failure is logged instead of thrown.
         */
        fun resetTimTimer() {
            timTimer?.let { cancelTimTimer() }
            timTimer = Timer()
            timTimerTask = object : TimerTask() {
                override fun run() {
                    scope.launch {
                        Log.i(LOG_TAG, "Resetting Tim Timer with 4s")
                    }
                }
            }
            try {
                timTimer?.schedule(timTimerTask, 4000)
            } catch (th: Throwable) {
                Log.e(LOG_TAG, "Can't schedule timTimer. Exception occurred: ${th.message}")
            }
        }

        /**
         * Cancelling an already-cancelled Timer is allowed. Any exception is logged, and both
         * fields are nulled in every case.
         */
        fun cancelTimTimer() {
            try {
                timTimer?.cancel()
                timTimerTask?.cancel()
            } catch (e: Exception) {
                Log.v(LOG_TAG, "Cannot cancel TIM Timer: TIM Timer not running")
            }
            timTimer = null
            timTimerTask = null
        }

        /**
         * Returns as soon as its coroutine is launched. During collection, the write is postponed
         * by 10 s on a non-daemon Timer that cancels itself and calls setRtc again; this path does
         * not use up retries. Otherwise it writes a RealTimeClock packet built from the current
         * time.
         */
        suspend fun setRtc() {
            scope.launch {
                if (manager.collectingCrashData) {
                    Log.e(LOG_TAG, "Cannot update time: Collecting TIM data")
                    val timer = Timer(LOG_TAG, false)
                    timer.schedule(10000L) {
                        timer.cancel()
                        scope.launch { setRtc() }
                    }
                } else {
                    Log.d(LOG_TAG, "Set RTC to current time")
                    // Without the wedge service the coroutine ends without writing or retrying.
                    val service = wedgeService ?: return@launch
                    if (!writeData(
                            manager,
                            service,
                            "54571471-7C00-11E9-8F9E-2A86E4085A59",
                            RealTimeClock(System.currentTimeMillis()).writePacket
                        )
                    ) {
                        // Retries while the incremented counter is below 10. From 0 that allows 10
                        // writes in all: failures 1 to 9 retry after 500 ms, and the tenth failure
                        // stops.
                        Log.e(LOG_TAG, "unable to setRtc delay 500 and repeat")
                        delay(500)
                        if (++rtcRetryCount < 10) setRtc()
                    }
                }
            }
        }

        /**
         * Reads the journey FIFO characteristic, which enableJourneyNotifications logs as "fifo".
         * clearJourneyFifo and fetchJourneyData use it to walk the queue.
         */
        suspend fun readJourneyFifoPacket(): WedgePacket.JourneyData? {
            val data = readWedgeCharacteristic("54571461-7C00-11E9-8F9E-2A86E4085A59")
            return data?.let { WedgePacket.JourneyData(it) } ?: run {
                Log.i(LOG_TAG, "Failed to fetch Journey packet")
                null
            }
        }

        /**
         * Reads the characteristic that enableJourneyNotifications logs as "latest". It gives null
         * when the wedge service is unset or the read fails.
         */
        suspend fun readJourneyPacket(): WedgePacket.JourneyData? {
            val data = readWedgeCharacteristic("54571460-7C00-11E9-8F9E-2A86E4085A59")

            return data?.let { WedgePacket.JourneyData(it) } ?: run {
                Log.d(LOG_TAG, "Failed to fetch Journey packet")
                null
            }
        }

        /**
         * The scope is cancelled first so pending callback work stops. The finally block ensures
         * the manager is closed even if the cancel throws.
         */
        override fun onDeviceDisconnected() {
            Log.d(LOG_TAG, "onDeviceDisconnected")
            try {
                scope.cancel()
            } finally {
                manager.close()
            }
        }

        /**
         * Only logs; the cached service fields are kept.
         */
        override fun onServicesInvalidated() {
            Log.d(LOG_TAG, "onServicesInvalidated")
        }

        override fun disable1HzNotifications() {
            val service = wedgeService
            if (service != null) {
                Log.i(LOG_TAG, "FNOL Disabling 1Hz Messages")
                FNOLUIHelper.addDebugNotification("FNOL Disable 1Hz Messages", "1hz data")
                disableNotificationsForCharacteristic(
                    manager,
                    service,
                    UUID.fromString("54571450-7C00-11E9-8F9E-2A86E4085A59")
                )
                return
            }
            Log.e(LOG_TAG, "FNOL Wedge GATT 1Hz not initialized")
        }

        /**
         * Turns the stream off instead when the accident-assistant preference is false. Each
         * notification launches a coroutine that runs PacketProcessingCoroutine and then
         * handleOneHzPacket, in that order.
         */
        override fun enable1HzNotifications() {
            if (!ImsPreferences.getBoolean(manager.context, IS_ACCIDENT_ASSISTANT_ENABLED, false)) {
                disable1HzNotifications()
                return
            }
            if (wedgeService != null) {
                Log.i(LOG_TAG, "FNOL Enabling 1Hz Messages")
                FNOLUIHelper.addDebugNotification("FNOL Enabling 1Hz Messages", "1hz data")
                enableNotifications("54571450-7C00-11E9-8F9E-2A86E4085A59") {
                    scope.launch {
                        PacketProcessingCoroutine(it, this@WedgeGattCallback).run()
                        handleOneHzPacket()
                    }
                }
                return
            }
            Log.e(LOG_TAG, "FNOL Wedge GATT 1Hz not initialized")
        }

        /**
         * Does nothing while the wedge service is unset. An exception from enabling is logged and
         * swallowed, unlike in disableNotifications.
         */
        fun enableNotifications(characteristicId: String, notificationCallback: (Data) -> Unit) {
            Log.d(LOG_TAG, "enableNotificationsForCharacteristic $characteristicId")
            wedgeService?.let { wedgeService ->
                try {
                    enableNotificationsForCharacteristic(
                        manager,
                        wedgeService,
                        UUID.fromString(characteristicId),
                        notificationCallback
                    )
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Unable to enableNotificationsForCharacteristic $e")
                }
            }
        }

        fun disableNotifications(characteristicId: String) {
            Log.d(LOG_TAG, "disableNotificationsForCharacteristic $characteristicId")
            wedgeService?.let { wedgeService ->
                disableNotificationsForCharacteristic(
                    manager,
                    wedgeService,
                    UUID.fromString(characteristicId)
                )
            }
        }

        /**
         * Returns null when the read fails. A BUSY queue is retried every 100 ms with no limit,
         * until another status arrives.
         */
        suspend fun readTimPacket(): TimInstance? {
            val data =
                readWedgeCharacteristic("54571465-7C00-11E9-8F9E-2A86E4085A59") ?: run {
                    Log.i(LOG_TAG, "Failed to fetch TIM packet")
                    return null
                }
            val timInstance = TimInstance(data)

            return when (timInstance.queueStatus) {
                QueueStatus.BUSY -> {
                    delay(100)
                    readTimPacket()
                }
                else -> timInstance
            }
        }

        /**
         * Turns off both journey characteristics, the FIFO one and the latest one.
         */
        fun disableJourneyNotifications() {
            Log.v(LOG_TAG, "disableJourneyNotifications")
            disableNotifications("54571461-7C00-11E9-8F9E-2A86E4085A59")
            disableNotifications("54571460-7C00-11E9-8F9E-2A86E4085A59")
        }

        /**
         * FIFO notifications store each valid journey, ensure its Crash entry and set
         * tripStartTime, then delete the packet so the device advances its queue. Latest
         * notifications also set currentJourneyNumber but are not deleted.
         */
        fun enableJourneyNotifications() {
            Log.d(LOG_TAG, "enableJourneyNotifications")
            enableNotifications("54571461-7C00-11E9-8F9E-2A86E4085A59") {
                it.value?.let { bytes ->
                    val journeyData = WedgePacket.JourneyData(bytes)
                    Log.v(LOG_TAG, "Journey packet fifo: $journeyData")
                    if (journeyData.isValid) {
                        WedgeCrashDataCollector.journeys[journeyData.journeyCount] = journeyData
                        WedgeCrashDataCollector.ensureCrashEntry(journeyData.journeyCount)
                        WedgeCrashDataCollector.crashes[journeyData.journeyCount]?.tripStartTime =
                            journeyData.utcMillis
                        scope.launch {
                            deleteJourneyPacket(journeyData)
                        }
                    }
                }
            }
            enableNotifications("54571460-7C00-11E9-8F9E-2A86E4085A59") {
                it.value?.let { bytes ->
                    val journeyData = WedgePacket.JourneyData(bytes)
                    Log.v(LOG_TAG, "Journey packet latest: $journeyData")
                    if (journeyData.isValid) {
                        WedgeCrashDataCollector.currentJourneyNumber = journeyData.journeyCount
                        WedgeCrashDataCollector.journeys[journeyData.journeyCount] = journeyData
                        WedgeCrashDataCollector.ensureCrashEntry(journeyData.journeyCount)
                        WedgeCrashDataCollector.crashes[journeyData.journeyCount]?.tripStartTime =
                            journeyData.utcMillis
                    }
                }
            }
        }

        /**
         * @return true if the delete packet was written, false otherwise.
         */
        suspend fun deleteTimPacket(timInstance: TimInstance): Boolean {
            if (timInstance.isEmpty()) {
                return false
            }
            // The delete packet comes from the TimInstance itself and is written back to the same
            // characteristic.
            val deleteWritePacket = timInstance.deletePacket
            return writeCharacteristic(
                "54571465-7C00-11E9-8F9E-2A86E4085A59",
                deleteWritePacket
            )
        }

        /**
         * Writes the journey's own delete packet to the FIFO characteristic. It returns false when
         * the wedge service is unset or the write fails.
         */
        suspend fun deleteJourneyPacket(journeyData: JourneyData): Boolean {
            return writeCharacteristic(
                "54571461-7C00-11E9-8F9E-2A86E4085A59",
                journeyData.deletePacket
            )
        }

        /**
         * Runs asynchronously on scope, so crashDetectionEnabled changes a moment after the call.
         * Enabling turns on TIM and journey notifications, then reads the latest journey after 100
         * ms. Disabling also stops any ongoing collection through disableTimDetection.
         */
        fun setCrashDetectionEnabled(enabled: Boolean) {
            scope.launch {
                if (enabled) {
                    manager.crashDetectionEnabled = true
                    enableTimDetection()
                    enableJourneyNotifications()
                    delay(100)
                    readJourneyPacket()
                } else {
                    manager.crashDetectionEnabled = false
                    disableTimDetection()
                    disableJourneyNotifications()
                }
            }
        }

        /**
         * serviceId is the characteristic UUID. The result is the write's success, or false when
         * the wedge service is unset.
         */
        suspend fun writeCharacteristic(serviceId: String, data: ByteArray): Boolean {
            wedgeService?.also {
                return writeData(manager, it, serviceId, data)
            } ?: run {
                Log.e(LOG_TAG, "Wedge GATT  not initialized")
                return false
            }
        }

        companion object {
            private const val LOG_TAG = "***WedgeGattCallback"
        }
    }

    /**
     * Process-wide collector whose state outlives a manager instance until reset(). initialize
     * must run before processing, because uploads need the application and journey reads need the
     * callback.
     */
    internal object WedgeCrashDataCollector {

        /**
         * Set by initialize and nulled by reset. While it is null, journey reads give null and
         * fetchJourneyData falls back to dummy journeys.
         */
        internal var gattCallback: WedgeGattCallback? = null
        private var application: Application? = null
        /**
         * Both maps are keyed by journey number and filled from notifications and
         * processTimPacket. Iteration must hold the map lock, which uploadCrashData does when it
         * takes its snapshot.
         */
        val journeys = Collections.synchronizedMap(mutableMapOf<Int, JourneyData>())
        val crashes = Collections.synchronizedMap(mutableMapOf<Int, Crash>())
        private val logTag = "***WedgeCrashDataCollector"
        /**
         * Zero means not yet known. It is set by a latest-journey notification, or by the first
         * TIM packet with data.
         */
        var currentJourneyNumber = 0
        internal var journeyCounter = 0
        /**
         * Non-null while an end-of-queue countdown is pending. stopBackoffTimer cancels and clears
         * it.
         */
        private var backoffTimer: Timer? = null

        /**
         * A packet with data is added to its journey's Crash entry, and the journey details are
         * fetched if missing. Whatever the data, the packet's queueStatus then either arms the
         * finishing timer or cancels it.
         */
        suspend fun processTimPacket(packet: TimInstance, manager: WedgeBleManager) {
            if (!packet.hasData()) {
                Log.d("***WedgeGattCallback", "no data")
            } else {
                DataEnrichment.wedgeImpactDownloadEnd = System.currentTimeMillis()
                val journeyNumber = packet.journeyNumber
                // The first packet with data fixes the current journey when none is known; for
                // example, 0 and a packet for journey 12 give 12.
                if (currentJourneyNumber == 0) {
                    currentJourneyNumber = journeyNumber
                }
                ensureCrashEntry(journeyNumber)
                val crash = crashes[journeyNumber]
                crash?.let { crashEntry ->
                    if (currentJourneyNumber == journeyNumber) {
                        if (crashEntry.packets.isEmpty()) {
                            crashEntry.applicationState =
                                DataEnrichment.applicationState
                            crashEntry.phoneWasInTrip =
                                DataEnrichment.phoneWasInTrip
                        }
                        crashEntry.locationState = DataEnrichment.locationState
                    }
                    crashEntry.packets.add(packet)
                }

                // Journey details are fetched only when the map lacks this journey.
                // fetchJourneyData always returns a value, which is a dummy when nothing matches.
                val filteredJourneys = journeys.filterKeys { it == journeyNumber }
                if (filteredJourneys.isEmpty()) {
                    fetchJourneyData(journeyNumber).let { journeyData ->
                        Log.d("***WedgeGattCallback", "journey data fetched $journeyData")
                        if (journeyData.isValid) {
                            journeys[journeyData.journeyCount] = journeyData
                            crashes[journeyData.journeyCount]?.tripStartTime =
                                journeyData.utcMillis
                        }
                    }
                }
            }
            // EMPTY or FINAL arms a one-second timer unless one is pending, and BUSY or MORE
            // cancel it. Collection therefore ends only after 1 s without a BUSY or MORE packet.
            // For example, FINAL at 0 s, MORE at 0.5 s and FINAL at 1.2 s finish at about 2.2 s.
            when (packet.queueStatus) {
                QueueStatus.EMPTY,
                QueueStatus.FINAL -> {
                    Log.v("***WedgeGattCallback", "Wedge data packets status: ${packet.queueStatus}")
                    if (backoffTimer == null) {
                        // The timer repeats every second, but its first action stops it, so the
                        // body runs once.
                        backoffTimer = timer("backoffTimer", false, 1000L, 1000L) {
                            stopBackoffTimer()
                            // Runs on the collector's shared job and handler. The FIFO is cleared
                            // before upload, and reset runs after upload so the uploaded data is
                            // not wiped first; the manager's collection is stopped last.
                            CoroutineScope(Dispatchers.Default + job + exceptionHandler).launch {
                                clearJourneyFifo()
                                uploadCrashData()
                                reset()
                                manager.stopCrashDataCollection()
                            }
                        }
                    }
                }
                QueueStatus.BUSY -> {
                    Log.v("***WedgeGattCallback", "Wedge data packets BUSY")
                    stopBackoffTimer()
                }
                QueueStatus.MORE -> {
                    stopBackoffTimer()
                }
            }
        }

        /**
         * Returns true once the head is missing or EMPTY. While crash detection is enabled, it
         * gives up after one deleted packet or one BUSY wait and returns false. Otherwise it keeps
         * deleting heads, for example 3, 4, 5, until the queue is empty.
         */
        internal suspend fun clearJourneyFifo(): Boolean {
            val journeyData = gattCallback?.readJourneyFifoPacket()
            if (journeyData == null || journeyData.queueStatus == QueueStatus.EMPTY) {
                Log.d(logTag, "Journey Fifo emptied")
                return true
            }
            if (journeyData.queueStatus == QueueStatus.BUSY) {
                delay(100)
                if (gattCallback?.manager?.crashDetectionEnabled == true) {
                    return false
                }
                return clearJourneyFifo()
            }
            if (gattCallback?.deleteJourneyPacket(journeyData) == true &&
                gattCallback?.manager?.crashDetectionEnabled != true
            ) {
                return clearJourneyFifo()
            }
            return false
        }

        /**
         * Also zeroes journeyCounter. BUSY and MORE packets call this so the pending finish is
         * cancelled.
         */
        internal fun stopBackoffTimer() {
            journeyCounter = 0
            backoffTimer?.cancel()
            backoffTimer = null
        }

        /**
         * Does nothing when initialize found no Application. It iterates a snapshot taken under
         * the map lock, so notification writers cannot disturb the loop. Each Crash is completed
         * and passed to DataEnrichment.handleCrashData.
         */
        internal suspend fun uploadCrashData() {
            application?.also { app ->
                val snapshot = synchronized(crashes) { crashes.entries.toList() }
                val orderedList = snapshot.iterator()
                var i = 0
                while (orderedList.hasNext()) {
                    val crash = orderedList.next()

                    // Only the current journey receives the phone's collected locations. Other
                    // journeys get an empty list and UNKNOWN phone-side states.
                    val locations = when {
                        crash.value.journeyId == currentJourneyNumber -> DataEnrichment.locations
                        else -> emptyList()
                    }

                    crash.value.locations.addAll(locations)
                    if (crash.value.journeyId != currentJourneyNumber) {
                        crash.value.applicationState = ApplicationState.UNKNOWN
                        crash.value.phoneWasInTrip = PhoneWasInTrip.UNKNOWN
                        crash.value.locationState = LocationState.UNKNOWN
                    }
                    journeys[crash.value.journeyId]?.let { journey ->
                        crash.value.tripStartTime = journey.utcMillis
                        // The crash start is the journey start plus the first packet's
                        // secondsSinceStart in milliseconds. For example, utcMillis 1_000_000 and
                        // 30 seconds give 1_030_000; a Crash without packets uses 0 seconds.
                        crash.value.crashStartTime = journey.utcMillis +
                            1000L * (crash.value.packets.firstOrNull()?.secondsSinceStart ?: 0)
                        if (crash.value.journeyId == currentJourneyNumber) {
                            DataEnrichment.currentWedgeJourney.let { wedgeJourney ->
                                if (wedgeJourney != null && crash.value.journeyId == wedgeJourney.journeyCounter && DataEnrichment.calculatedJourneyStartTime != 0L) {
                                    crash.value.deviceReportedTripStartTime = crash.value.tripStartTime
                                    crash.value.tripStartTime = DataEnrichment.calculatedJourneyStartTime
                                }
                            }
                        }
                    } ?: run {
                        FNOLUIHelper.addDebugNotification("Journey ${crash.value.journeyId} not found : WedgeBleManager", "Wedge")
                    }

                    Log.d(
                        "***WedgeGattCallback",
                        "Journey upload for journey: ${crash.value.journeyId}, " +
                            "current: $currentJourneyNumber, " +
                            "locations: ${locations.size}, " +
                            "packets: ${
                                crashes[crash.value.journeyId]?.packets?.size
                            }, " +
                            "app state: ${crash.value.applicationState}, " +
                            "phone in trip: ${crash.value.phoneWasInTrip}, " +
                            "location state: ${crash.value.locationState}"
                    )

                    // The last argument is true only for the final snapshot entry; with three
                    // entries, only i = 2 passes true.
                    DataEnrichment.handleCrashData(
                        app,
                        crash.value,
                        DataEnrichment.wedgeImpactDownloadStart,
                        DataEnrichment.wedgeImpactDownloadEnd,
                        DataEnrichment.numberOfPacketsRead,
                        DataEnrichment.numberOfUniquePacketsRead,
                        DataEnrichment.gpsSyncMarker,
                        snapshot.size - 1 == i
                    )
                    ++i
                }
            }
        }

        /**
         * Clears both maps and the DataEnrichment counters and locations, and nulls the
         * application and callback. The next collection must call initialize again, which
         * startCrashDataCollection does.
         */
        fun reset() {
            Log.d(logTag, "Finish")
            this.application = null
            gattCallback = null
            journeys.clear()
            crashes.clear()
            currentJourneyNumber = 0
            journeyCounter = 0
            with(DataEnrichment) {
                locations.clear()
                locationState = LocationState.UNKNOWN
                gpsSyncMarker = null
                clearCalculatedJourneyStartTime()
                numberOfPacketsRead = 0
                numberOfUniquePacketsRead = 0
            }
        }

        /**
         * Creates a Crash entry only once per journey. The serial and firmware are copied from the
         * callback's manager at creation time, with empty strings when unavailable.
         */
        fun ensureCrashEntry(journeyNumber: Int) {
            if (crashes[journeyNumber] == null) {
                crashes[journeyNumber] = Crash().apply {
                    journeyId = journeyNumber
                    deviceId = gattCallback?.manager?.wedgeId ?: ""
                    firmwareVersion = gattCallback?.manager?.wedgeDevice?.wedgeData?.firmwareVersion ?: ""
                }
            }
        }

        /**
         * Tries the latest journey first, then the FIFO head. A BUSY head is retried after 100 ms.
         * An older head with MORE behind it is deleted and the search recurses; for example,
         * wanting 7 with heads 5, 6, 7 deletes 5 and 6 and returns 7. Otherwise it falls back to a
         * dummy journey.
         */
        private suspend fun fetchJourneyData(journeyNumber: Int): JourneyData {
            var returnValue: JourneyData? = null

            val pkt = gattCallback?.readJourneyPacket()
            if (pkt?.journeyCount == journeyNumber) {
                ensureCrashEntry(journeyNumber)
                journeys[journeyNumber] = pkt
                crashes[journeyNumber]?.tripStartTime = pkt.utcMillis
                returnValue = pkt
                FNOLUIHelper.addDebugNotification("Found journey $journeyNumber ${pkt.utcMillis.formatToDateUtc()}", "Wedge")
            } else {
                val journeyPacket = gattCallback?.readJourneyFifoPacket()
                if (journeyPacket == null || journeyPacket.queueStatus == QueueStatus.EMPTY) {
                    Log.d(logTag, "No matching journey $journeyNumber, first in queue is ${journeyPacket?.journeyCount} 1")
                    FNOLUIHelper.addDebugNotification("No matching journey $journeyNumber, first in queue is ${journeyPacket?.journeyCount}", "Wedge")
                } else if (journeyPacket.queueStatus == QueueStatus.BUSY) {
                    delay(100)
                    returnValue = fetchJourneyData(journeyNumber)
                } else {
                    when {
                        journeyPacket.journeyCount == journeyNumber -> {
                            ensureCrashEntry(journeyNumber)
                            journeys[journeyPacket.journeyCount] = journeyPacket
                            crashes[journeyNumber]?.tripStartTime = journeyPacket.utcMillis
                            returnValue = journeyPacket
                            FNOLUIHelper.addDebugNotification("Found journey (#2) $journeyNumber ${journeyPacket.utcMillis.formatToDateUtc()}", "Wedge")
                        }
                        journeyPacket.journeyCount < journeyNumber -> {
                            if (journeyPacket.queueStatus == QueueStatus.MORE) {
                                Log.d(logTag, "Want $journeyNumber, found ${journeyPacket.journeyCount}. Deleting data and fetching next journey packet")
                                if (gattCallback?.deleteJourneyPacket(journeyPacket) == true) {
                                    returnValue = fetchJourneyData(journeyNumber = journeyNumber)
                                } else {
                                    Log.d(logTag, "Could not read journey $journeyNumber, using empty data")
                                    FNOLUIHelper.addDebugNotification("Could not read journey $journeyNumber, using empty data", "Wedge")
                                }
                            } else {
                                Log.d(logTag, "No matching journey $journeyNumber, using empty data")
                                FNOLUIHelper.addDebugNotification("No matching journey $journeyNumber, using empty data", "Wedge")
                            }
                        }
                        journeyPacket.journeyCount > journeyNumber -> {
                            Log.d(logTag, "No matching journey $journeyNumber, first in queue is ${pkt?.journeyCount} 2")
                            FNOLUIHelper.addDebugNotification("No matching journey $journeyNumber, first in queue is ${pkt?.journeyCount}", "Wedge")
                        }
                        else -> {
                            Log.d(logTag, "No matching journey $journeyNumber, first in queue is ${pkt?.journeyCount} 3")
                            FNOLUIHelper.addDebugNotification("No matching journey $journeyNumber, first in queue is ${pkt?.journeyCount}", "Wedge")
                        }
                    }
                }
            }

            return returnValue ?: createDummyJourney(journeyNumber)
        }

        /**
         * Returns any journey already stored under that number. Otherwise it builds one from an
         * empty buffer with its counts zeroed and stores it, so later lookups for this journey
         * succeed.
         */
        private fun createDummyJourney(journeyNumber: Int): JourneyData {
            val emptyBuf = ByteArray(0)
            var dummyJourney: JourneyData? = journeys[journeyNumber]
            if (dummyJourney == null) {
                Log.i(logTag, "Creating Dummy Journey Data")
                dummyJourney = JourneyData(emptyBuf).apply {
                    journeyCount = journeyNumber
                    journeyStart = 0
                    minutesSinceSync = 0
                    journeySeconds = 0
                }
                journeys[journeyNumber] = dummyJourney
            }

            return dummyJourney
        }

        /**
         * The application comes from applicationContext; when that is not an Application it stays
         * null, and uploadCrashData then does nothing.
         */
        fun initialize(mcontext: Context, mgattCallback: WedgeGattCallback) {
            Log.d(logTag, "WedgeCrashDataCollector initializing")
            this.application = mcontext.applicationContext as? Application
            this.gattCallback = mgattCallback
        }

        /**
         * Handles failures in the finishing coroutine by logging and posting a debug notification.
         * Together with the SupervisorJob below, one failed run does not cancel later ones.
         */
        internal val exceptionHandler: CoroutineExceptionHandler = object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                WedgeCrashDataCollector.logE("afnol ERROR $exception")
                FNOLUIHelper.addDebugNotification("WedgeBleManager: AFNOL PROCESSING ERROR" + exception.message, "Wedge")
            }
        }

        internal val job = SupervisorJob()
    }

    /**
     * Adds a crash callback on top of the base communicator that receives onConnected.
     */
    interface WedgeBleCommunicator : ImsBleDeviceManager.ImsBleCommunicator {
        fun onCrashDetected()
    }

    interface WedgeUpdateListener {
        fun onWedgeInfoUpdated(batteryLevel: Int, firmwareVersion: String)
    }

    /**
     * IS_ACCIDENT_ASSISTANT_ENABLED is the preference key that decides whether crash detection and
     * the 1Hz stream are enabled. SAVED_DEVICE is the key for the JSON of
     * DataEnrichment.currentDevice.
     */
    companion object {
        const val LOG_TAG = "WedgeBleManager"
        const val IS_ACCIDENT_ASSISTANT_ENABLED = "isAccidentAssistantEnabled"
        const val SAVED_DEVICE = "savedDevice"
    }
}
