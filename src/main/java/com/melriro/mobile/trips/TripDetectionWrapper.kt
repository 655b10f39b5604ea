/*
 * Adapts the GTAManager trip engine to Android by gating wake-ups and trip starts on permissions,
 * battery and a stored snooze window, and by acting on its lifecycle callbacks. When recording or
 * a trip starts, a one-thread scheduled executor repeatedly runs device verification,
 * bonded-device checks and a Bluetooth discovery scan, with DeviceReceiver collecting found
 * devices. Verified devices come back through sendDevice into setVehicleId. When recording or a
 * trip stops, the monitor is cancelled, the receiver unregistered and discovery cancelled.
 * enableDeviceDetection then re-arms a local broadcast receiver that calls wakeUp. The monitor
 * executor and future are shared state, created together and cleared together.
 */
package com.melriro.mobile.trips

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.norsatia.mobile.devices.wedge.ImsWedgeManager
import com.norsatia.mobile.devices.wedge.dfu.WedgeFirmwareManager
import com.norsatia.mobile.location.AFNOLLocationTracker
import com.norsatia.mobile.location.AppLocationTracker
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logI
import com.norsatia.mobile.service.ImsSdkBroadcast
import com.norsatia.sdk.wrapper.R
import com.melriro.devices.BatteryStatus
import com.melriro.globaltrackingalgorithm.Configuration
import com.melriro.globaltrackingalgorithm.GTACallbacks
import com.melriro.globaltrackingalgorithm.GTAManager
import com.melriro.globaltrackingalgorithm.GTAManager.TripLifeCycleCallbacks
import com.melriro.globaltrackingalgorithm.TripNotificationFactory
import com.melriro.globaltrackingalgorithm.persistance.Trip
import com.melriro.mobile.PermissionsUtils
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.processing.LocationHelper
import com.melriro.mobile.devices.BatteryLevelMonitor
import com.melriro.utility.android.ImsPreferences
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The superclass is built with an all-null Configuration and null extras, and the callbacks and
 * notification factory are supplied afterwards in init. The constructor's lifeCycleCallbacks are
 * not given to the superclass directly; each wrapper hook forwards to them as one of its steps.
 */
class TripDetectionWrapper(
    context: Context,
    notificationFactory: TripNotificationFactory,
    isBeaconCheck: Boolean,
    lifeCycleCallbacks: TripLifeCycleCallbacks,
    gtaCallbacks: GTACallbacks,
    tripEventListener: TripEventListener
) : GTAManager(Configuration(null, null, null), null, null), GtaWrapper {

    private val lifeCycleCallbacks: TripLifeCycleCallbacks = lifeCycleCallbacks
    /**
     * Receives onTripException with an action ("ignored" or "cancelled") and a reason such as "Low
     * Battery" or "No permissions".
     */
    private val tripEventListener: TripEventListener = tripEventListener
    private val batteryMonitor: BatteryLevelMonitor = BatteryLevelMonitor()
    /**
     * Holds the verified vehicle id that getVehicleId returns, and is registered for
     * BluetoothDevice.ACTION_FOUND while the monitor runs.
     */
    private val deviceReceiver: DeviceReceiver = DeviceReceiver()
    /**
     * enableDeviceDetection registers this through LocalBroadcastManager; each wake-up it receives
     * still passes through checkTripPreconditions inside wakeUp.
     */
    private val wakeUpReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            wakeUp(context)
        }
    }
    /**
     * Both are null when no monitor runs; startDeviceMonitor creates them only when both are null,
     * and stopDeviceMonitor cancels and clears both.
     */
    private var monitorExecutor: ScheduledThreadPoolExecutor? = null
    private var monitorFuture: ScheduledFuture<*>? = null
    private val locationTracker: AppLocationTracker = AFNOLLocationTracker(LocationHelper(context))

    /**
     * Last eventType passed to startTrip or stopTrip.
     */
    var tripEventType: String? = null
    /**
     * Null until a device is verified or setVehicleId is called, and reset to null on every
     * recordingStarted.
     */
    override fun getVehicleId(): String? = deviceReceiver.verifiedVehicleId

    init {
        setGTACallbacks(gtaCallbacks)
        setTripNotificationFactory(notificationFactory)
        val appContext = context.applicationContext

        // The wrapper's own callbacks are what the superclass calls; the outer lifeCycleCallbacks
        // are reached only from inside them.
        super.setTripLifeCycleCallbacks(object : TripLifeCycleCallbacks {

            override fun isBatteryGood(): Boolean = batteryMonitor.isBatteryGood(context)

            override fun isDeviceConnected(): Boolean {
                val deviceConnectionStatus = ImsBleManager.getDeviceConnectionStatus()
                val dfuInProgress = WedgeFirmwareManager.isDfuInProgress()
                // Reports connected also while WedgeFirmwareManager says a DFU is in progress,
                // even if the BLE status is not connecting or connected.
                return deviceConnectionStatus.isConnectingOrConnected() || dfuInProgress
            }

            override fun recordingStarted() {
                logI("recordingStarted")
                // Drops the vehicle id of an earlier recording so a new one must be verified
                // during this one.
                deviceReceiver.verifiedVehicleId = null
                // A wedge firmware connection event goes through wakeUp, so it still has to pass
                // the permission, battery and snooze checks.
                WedgeFirmwareManager.connectListener = { wakeUp(context) }
                WedgeFirmwareManager.checkOnWedgeUpdateFailed(context)
                // The period is in milliseconds, because the monitor schedules with
                // TimeUnit.MILLISECONDS; it is beacon_check_period when isBeaconCheck is set,
                // otherwise vehicle_verification_period.
                startDeviceMonitor(
                    appContext, appContext.resources.getInteger(
                        if (isBeaconCheck) R.integer.beacon_check_period else R.integer.vehicle_verification_period
                    ).toLong()
                )
                lifeCycleCallbacks.recordingStarted()
            }

            override fun recordingStopped() {
                logI("recordingStopped")
                // Monitoring stops before detection is re-armed, so scanning ends and
                // deviceReceiver is unregistered while the wake-up receiver takes over.
                stopDeviceMonitor(appContext)
                enableDeviceDetection(context)
                lifeCycleCallbacks.recordingStopped()
            }

            override fun tripStarted(trip: Trip) {
                Log.d("TripDetectionWrapper", "tripStarted ${TripUtils.getTripInfo(trip)}")
                val batteryStatus = BatteryStatus.getBatteryStatus(appContext)
                Log.d(
                    "TripDetectionWrapper",
                    "Battery level at TRIP START: ${batteryStatus.formatBatteryLevel()},  state: ${batteryStatus.formatChargeState()}"
                )
                // The trip is cancelled only when the battery is not good and the charge-state
                // text equals status_battery_not_charging, ignoring case. A low battery that is
                // charging lets the trip go on.
                if (!batteryMonitor.isBatteryGood(context) &&
                    batteryStatus.formatChargeState().equals(
                        context.getString(R.string.status_battery_not_charging),
                        true
                    )
                ) {
                    Log.d("TripDetectionWrapper", "Low battery level. Stopping trip")
                    tripEventListener.onTripException(context, "cancelled", "Low Battery")
                    stopDeviceMonitor(appContext)
                    stopTrip(appContext, "Low Battery")
                    ImsBleManager.disconnectAndDissociateFromAllDevices()
                    // Returning here skips the monitor restart, the wedge steps, the outer
                    // tripStarted and location tracking below.
                    return
                }
                // startDeviceMonitor stops any running monitor first when devices are saved, so
                // the schedule restarts with its first run immediate.
                startDeviceMonitor(
                    appContext, appContext.resources.getInteger(
                        if (isBeaconCheck) R.integer.beacon_check_period else R.integer.vehicle_verification_period
                    ).toLong()
                )
                ImsWedgeManager.onTripStarted(context)
                lifeCycleCallbacks.tripStarted(trip)
                WedgeFirmwareManager.onTripStarted(context)
                // Tracking starts only when the isAccidentAssistantEnabled preference is true,
                // whereas tripStopped stops it in every case.
                startLocationTrackingIfEnabled(context)
            }

            override fun tripStopped(trip: Trip) {
                logI("tripStopped ${TripUtils.getTripInfo(trip)}")
                val batteryStatus = BatteryStatus.getBatteryStatus(appContext)
                logI("Battery level at TRIP STOP: ${batteryStatus.formatBatteryLevel()},  state: ${batteryStatus.formatChargeState()}")
                // Tear-down order: cancel the monitor and device scan, end the wedge and firmware
                // trip handling, forward to the outer callbacks, then stop location and drop all
                // BLE associations.
                stopDeviceMonitor(appContext)
                ImsDeviceManager.getInstance().stopDeviceScan(context)
                ImsWedgeManager.onTripEnded(context)
                WedgeFirmwareManager.onTripEnded()
                lifeCycleCallbacks.tripStopped(trip)
                stopLocationTrackingNow()
                ImsBleManager.disconnectAndDissociateFromAllDevices()
            }

            override fun tripUpdated(trip: Trip) {
                logI("tripUpdated ${TripUtils.getTripInfo(trip)}")
                lifeCycleCallbacks.tripUpdated(trip)
                val rideDistance = trip.distance
                val minDist = getConfiguration().minimumDistanceBeforeAdvertisingTrips
            }
        })
    }

    override fun isBatteryGood(context: Context): Boolean = batteryMonitor.isBatteryGood(context)

    /**
     * Active only when a non-zero start is stored and now lies in [start, start + duration).
     * Example: start 1000 and duration 500 give true for now 1000 through 1499 and false at 1500.
     */
    override fun isSnooze(context: Context): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val start = ImsPreferences.getLong(context, "cimt.key:snooze.start")
        return start != 0L && currentTimeMillis >= start
            && currentTimeMillis < start + ImsPreferences.getLong(context, "cimt.key:snooze.duration")
    }

    /**
     * Overwrites any earlier snooze. startTime must be in System.currentTimeMillis milliseconds,
     * because isSnooze compares it with that clock.
     */
    override fun scheduleSnooze(context: Context, startTime: Long, duration: Long) {
        ImsPreferences.putLong(context, "cimt.key:snooze.start", startTime)
        ImsPreferences.putLong(context, "cimt.key:snooze.duration", duration)
    }

    /**
     * Keeps deviceReceiver's copy in step, so getVehicleId, which reads deviceReceiver, reflects
     * the new value; returns the superclass result.
     */
    override fun setVehicleId(vehicleId: String?): Boolean {
        logI("setVehicleId $vehicleId")
        deviceReceiver.verifiedVehicleId = vehicleId
        return super<GTAManager>.setVehicleId(vehicleId)
    }

    /**
     * Checks run in order: permissions, then battery, then snooze. The first two report
     * onTripException with "ignored", while snooze rejects without a report. Returns true only
     * when all pass.
     */
    private fun checkTripPreconditions(context: Context): Boolean {
        val appContext = context.applicationContext
        if (!PermissionsUtils.hasAllRequiredPermissions(appContext)) {
            logE("NO_PERMISSIONS, ignore")
            this.tripEventListener.onTripException(context, "ignored", "No permissions")
            return false
        }
        if (!isBatteryGood(context)) {
            logE("LOW_BATTERY, ignore")
            this.tripEventListener.onTripException(context, "ignored", "Low Battery")
            return false
        }
        if (isSnooze(context)) {
            logE("isSnooze, ignore")
            return false
        }
        return true
    }

    private fun startLocationTrackingIfEnabled(context: Context) {
        val isAccidentAssistantEnabled = ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled", false)
        if (isAccidentAssistantEnabled) {
            locationTracker.startLocationTracking()
        }
    }

    /**
     * With no saved devices, it only logs and leaves any running monitor as it is. With devices,
     * it stops the current monitor and drops all BLE associations unless some saved device's MAC
     * is connected. It then schedules startDeviceListener to run at once and then every period ms
     * on one thread.
     */
    private fun startDeviceMonitor(context: Context, period: Long) {
        val manager = ImsDeviceManager.getInstance()
        val devices = manager.loadDevices(context)
        if (devices.size() > 0) {
            logI("startDeviceMonitor devices.size() > 0 period:$period")
            stopDeviceMonitor(context)
            var deviceConnected = false
            for (device in devices) {
                val mac = device.address
                if (ImsBleManager.isDeviceConnected(mac)) {
                    deviceConnected = true
                }
            }
            if (!deviceConnected) {
                ImsBleManager.disconnectAndDissociateFromAllDevices()
            }
            // This guards against starting a second executor while one already exists.
            if (monitorExecutor == null && monitorFuture == null) {
                monitorExecutor = ScheduledThreadPoolExecutor(1)
                monitorFuture = monitorExecutor?.scheduleAtFixedRate(
                    { startDeviceListener(context) },
                    0, period, TimeUnit.MILLISECONDS
                )
            }
        } else {
            logI("startDeviceMonitor devices.size() == 0 period:$period")
        }
    }

    // BluetoothDevice.isConnected is not public API, so it is called reflectively
    fun isConnected(device: BluetoothDevice): Boolean {
        return try {
            val m = device.javaClass.getMethod("isConnected")
            m.invoke(device) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs on the monitor thread. On Android 12+ it returns early without scan or connect
     * permission. Otherwise it verifies saved devices within device_verify_timeout, re-registers
     * deviceReceiver, associates bonded devices that report connected, and restarts classic
     * discovery.
     */
    private fun startDeviceListener(context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {
            logE("Unable to startDeviseListener BLUETOOTH_SCAN not granted")
            return
        }
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {
            logE("Unable to startDeviseListener BLUETOOTH_CONNECT not granted")
            return
        }
        logI("startDeviseListener")
        val manager = ImsDeviceManager.getInstance()
        val devices = manager.loadDevices(context)
        // Each verified device goes to sendDevice; the failure callback does nothing.
        manager.verifyDevice(context, devices, context.resources.getInteger(
            R.integer.device_verify_timeout
        ).toLong(), {
            sendDevice(it, context)
        }) { }
        // Unregistering before registering keeps periodic runs from stacking registrations.
        // IllegalArgumentException means it was not registered, so it is not logged.
        try {
            context.unregisterReceiver(deviceReceiver)
        } catch (e: Exception) {
            if (e !is IllegalArgumentException) {
                logE("unregister device receiver error on start:$e")
            }
        }
        try {
            val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)

            // From Android 13 a runtime receiver needs an export flag; exported lets the system's
            // ACTION_FOUND broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(deviceReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(deviceReceiver, filter)
            }

        } catch (e: Exception) {
            logE("register device receiver error: ${e.message}")
        }
        if (ImsBluetoothManager.canEnabledBluetooth(context)) {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bluetoothManager.getAdapter()
            for (device in adapter.getBondedDevices()) {
                if (isConnected(device)) {
                    deviceReceiver.associateDevice(context, device)
                }
            }
            // An ongoing discovery is cancelled first, so every period begins a fresh scan.
            if (adapter.isDiscovering()) {
                logI("startScan cancelDiscovery")
                adapter.cancelDiscovery()
            }
            adapter.startDiscovery()
        } else {
            logI("Device discovery is disabled")
        }
    }

    private fun stopLocationTrackingNow() {
        locationTracker.stopLocationTracking()
    }

    /**
     * Can be called when nothing runs: the null checks skip the executor steps, and the unregister
     * failure is ignored. cancel(true) interrupts a startDeviceListener run in progress.
     */
    private fun stopDeviceMonitor(context: Context) {
        logI("stopDeviceMonitor")
        if (monitorFuture != null) {
            monitorFuture!!.cancel(true)
            monitorFuture = null
        }
        if (monitorExecutor != null) {
            monitorExecutor!!.shutdownNow()
            monitorExecutor = null
        }
        try {
            context.unregisterReceiver(deviceReceiver)
        } catch (e: Exception) {
            if (e !is IllegalArgumentException) {
                logE("unregister device receiver error on stop:$e")
            }
        }
        // The check comes after unregistering, so a missing BLUETOOTH_SCAN permission on Android
        // 12+ skips only the discovery cancellation.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        ) {
            logE("Unable to stopDeviceMonitor BLUETOOTH_SCAN not granted")
            return
        }
        if (ImsBluetoothManager.canEnabledBluetooth(context)) {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = manager.getAdapter()
            if (adapter.isDiscovering()) {
                logI("stopScan cancelDiscovery")
                adapter.cancelDiscovery()
            }
        }
    }

    /**
     * Unregistering first keeps the wake-up receiver registered once. All BLE associations are
     * dropped if no saved device is connected, and then background monitoring is enabled.
     */
    override fun enableDeviceDetection(context: Context) {
        logI("enableDeviceDetection")
        try {
            LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(wakeUpReceiver)
        } catch (e: Exception) {
            if (e !is IllegalArgumentException) {
                logE("Error when unsubscribe $e")
            }
        }
        try {
            val filter: String = ImsSdkBroadcast.ACTION_SDK_BROADCAST
            // The SDK broadcast is sent through LocalBroadcastManager, so only this process can
            // trigger a wake-up.
            LocalBroadcastManager.getInstance(context.applicationContext)
                .registerReceiver(wakeUpReceiver, IntentFilter(filter))
        } catch (e: Exception) {
            logE("Error when subscribe $e")
        }
        val manager = ImsDeviceManager.getInstance()
        val devices = manager.loadDevices(context)
        if (devices.size() > 0) {
            var deviceConnected = false
            for (device in devices) {
                val mac = device.address
                if (ImsBleManager.isDeviceConnected(mac)) {
                    deviceConnected = true
                }
            }
            if (!deviceConnected) {
                ImsBleManager.disconnectAndDissociateFromAllDevices()
            }
        }
        logI("enableBackgroundMonitor")
        ImsDeviceManager.getInstance().enableBackgroundMonitor(context, true)
    }

    /**
     * Only a device with a vehicle id is acted on: the id is stored through setVehicleId, the
     * saved-device event is reported, and an SDK start broadcast carrying the device is sent.
     */
    fun sendDevice(device: ImsDevice?, context: Context) {
        logI("sendDevice Detected device $device")
        if (device != null && device.vehicleId != null) {
            logI("Verified vehicle " + device.vehicleId)
            this.setVehicleId(device.vehicleId)
            ImsDeviceManager.getInstance().reportSavedDeviceEvent(context, device)
            ImsSdkBroadcast.sendSdkStartBroadcast(
                context,
                ImsSdkBroadcast.SdkEventData("ImsDevice", 0, device)
            )
        }
    }

    override fun wakeUp(context: Context) {
        if (checkTripPreconditions(context)) {
            logI("wakeUp")
            super.wakeUp()
        }
    }

    override fun startTrip(context: Context, eventType: String?) {
        // The value is recorded before the checks, so a rejected start still changes
        // tripEventType.
        tripEventType = eventType

        if (checkTripPreconditions(context)) {
            logI("startTrip $eventType")
            super.startTrip()
        }
    }

    /**
     * Stopping has no precondition checks, unlike startTrip and wakeUp.
     */
    override fun stopTrip(context: Context, eventType: String?) {
        logI("stopTrip $eventType")
        tripEventType = eventType
        super.stopTrip()
    }

    companion object
}
