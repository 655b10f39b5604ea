/*
 * Runs the screen that links Bluetooth devices to vehicles: it loads saved devices, collects scan
 * results, and associates, moves or removes a device for the selected vehicle. Each event goes
 * through handleEvent to a private handler. Handlers read currentState, change the shared
 * savedDevices list in place, save it through ImsDeviceManager and drive ImsBleManager
 * connections. They publish results as new State copies built by the with* reducers and as
 * one-shot effects through playEffect. Server-side wedge registration runs on a separate scope
 * only when the wedges API is enabled, and a vehicle must be selected before RequestAssociate does
 * anything.
 */
package com.melriro.telematics.setup.bluetooth

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.annotation.RequiresPermission
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.utility.HexUtils
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.analytics.core.event.TrackPageEvent
import com.melriro.analytics.core.event.trackPage
import com.melriro.mobile.android.imsbledevices.ImsBleDevice
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.fwupdate.FwStateRepository
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.tripdetection.TripManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * appContext serves preferences, device storage, TripManager and string lookups; fwStateRepository
 * supplies firmware status for the DFU check; wedgeRepository carries server registration. The
 * base class receives the screen name and an initial State.
 */
class DeviceAssociationViewModel(
    private val appContext: Context,
    private val fwStateRepository: FwStateRepository,
    private val wedgeRepository: WedgesRepository
) : UdfViewModel<DeviceAssociationView.State, DeviceAssociationView.Effect, DeviceAssociationView.Event>(
    "DeviceAssociation",
    DeviceAssociationView.State()
) {
    /**
     * Only logs the message, so a failure inside a coroutine launched on scope ends that coroutine
     * without reaching the app's default crash handling.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.d(TAG, "DeviceAssociationViewModel caught exception: ${exception.message}")
        }
    }
    /**
     * SupervisorJob keeps one failed server call from cancelling its siblings. The scope is
     * separate from viewModelScope and runs on Dispatchers.Default.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    /**
     * Most handlers run on the caller's thread; only device loading, the DFU checks and server
     * calls switch dispatchers.
     */
    override fun handleEvent(event: DeviceAssociationView.Event) {
        Log.d(TAG, "handleEvent $event")
        when(event) {
            is DeviceAssociationView.Event.LoadSavedDevices -> loadSavedDevices()
            is DeviceAssociationView.Event.SetSelectedVehicle -> setSelectedVehicle(event.vehicleId)
            is DeviceAssociationView.Event.AddDevice -> {
                // addDeviceToList reads the device name and address, which needs
                // BLUETOOTH_CONNECT. A SecurityException is logged and that scan result is
                // dropped.
                try {
                    addDeviceToList(event.device)
                } catch (e: SecurityException) {
                    Log.e(TAG, "Unable to add device $e")
                }
            }
            // Discovery events only flip isScanning; the scan itself starts and stops through
            // StartScan and StopScan effects.
            DeviceAssociationView.Event.StartDiscovery -> startDiscoveryState()
            DeviceAssociationView.Event.EndDiscovery -> stopDiscoveryState()
            is DeviceAssociationView.Event.RequestAssociate -> requestAssociate(event.btDevice)
            is DeviceAssociationView.Event.ChangeAssociation -> changeAssociation(event.device, event.vehicleId, event.previous)
            is DeviceAssociationView.Event.RemoveAssociation -> removeAssociation(event.btDevice)
            is DeviceAssociationView.Event.RequestRemoveAssociation -> requestRemoveAssociation(event.btDevice)
            is DeviceAssociationView.Event.OnScreenOpen -> {
                // toList copies the vehicles into a new list for the state; a null vehicle list
                // stays null.
                val list = Automobiles.getInstance().vehicles?.toList()
                setState {
                    withVehicles(list, this)
                }
            }
        }
    }

    /**
     * Loads the saved devices and picks the one associated with the selected vehicle.
     * Starts scanning if there is none.
     */
    private fun loadSavedDevices() {
        // Device storage is read on Dispatchers.Default so loading does not run on the main
        // thread.
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                Log.d(TAG, "handleLoadSavedDevices")
                val devices = ImsDeviceManager.getInstance().loadDevices(appContext)
                val vehicleId = currentState.selectedVehicleId
                // Only the first saved device for the selected vehicle becomes associatedDevice;
                // any others stay in savedDevices only.
                val associatedDevices = devices.findVehicle(vehicleId)
                val associatedDevice = associatedDevices.firstOrNull()
                setState { withLoadedDevices(devices, associatedDevice, this) }
                // With nothing associated, the screen is told to scan so the user can pick a
                // device.
                if (associatedDevice == null) {
                    playEffect { startScanEffect() }
                }
            }
        }
    }

    private fun requestAssociate(device: ImsDevice) {
        val vehicleId = currentState.selectedVehicleId
        Log.d(TAG, "handleRequestAssociate $device with $vehicleId")
        // Without a selected vehicle the request is dropped and no effect is played.
        if(vehicleId != null) { //vehicleId must be selected
            // The device's own stored vehicleId decides the path. If that id still resolves to a
            // vehicle, the user must confirm a move; otherwise the device is associated at once.
            val oldVehicle = Automobiles.getInstance().getVehicle(device.vehicleId)
            if (oldVehicle != null) { //device is already associated with an existing vehicle
                requestChangeAssociation(device, vehicleId, oldVehicle)
            } else {
                setAssociation(device, vehicleId)
            }
        } else {
            Log.e(TAG, "Vehicle not selected, ignore")
        }
    }

    /**
     * The DFU check suspends off the main thread. A device whose firmware status failed gets a
     * warning instead of the remove dialog. The removal itself happens only on a RemoveAssociation
     * event.
     */
    private fun requestRemoveAssociation(device: ImsDevice) {
        Log.d(TAG, "handleRequestRemoveAssociation $device")
        viewModelScope.launch {
            val isDfu = isDeviceInDfu(device)
            if (isDfu) {
                Log.e(TAG, "Stuck in DFU mode ${device.toJson()}, show warning to user")
                playEffect { showDfuWarningEffect(device) }
            } else {
                playEffect { showRemoveAssociationEffect(device) }
            }
        }
    }

    /**
     * Example: previous "1", new "2", saved devices present and none linked to "2". The code plays
     * GoToParingScreen("2") and leaves the state untouched, so selectedVehicleId stays "1". With
     * previous null, the first selection is always stored.
     */
    private fun setSelectedVehicle(vehicleId: String) {
        val previousVehicleId = currentState.selectedVehicleId
        Log.d(TAG, "handleSetSelectedVehicle prev:$previousVehicleId new:$vehicleId")
        if(currentState.savedDevices.size() > 0) {
            val associatedDevices = currentState.savedDevices.findVehicle(vehicleId)
            val associatedDevice = associatedDevices.firstOrNull()
            // All three conditions must hold: an earlier selection existed, it differs from the
            // new one, and the new vehicle has no saved device.
            val showDialog = previousVehicleId != null && previousVehicleId != vehicleId && associatedDevice == null
            if (showDialog) {   //1st. the device(vehicle) was changed on UI, 2nd. new vehicle doesn't have associated device
                playEffect { goToPairingEffectNoDevice(vehicleId) }
            } else {
                setState { withSelectedVehicleAndDevice(vehicleId, associatedDevice, this) }
            }
        } else {
            // With no saved devices, any change from an earlier selection opens the pairing screen
            // instead of storing the selection.
            val showDialog = previousVehicleId != null && previousVehicleId != vehicleId
            if (showDialog) {   //1st. the device(vehicle) was changed on UI
                playEffect { goToPairingEffectNoSelection(vehicleId) }
            } else {
                setState { withSelectedVehicle(vehicleId, this) }
            }
        }
        // Evaluated after either branch, so StartScan can be emitted together with a
        // pairing-screen effect whenever the state holds no associated device.
        if (currentState.associatedDevice == null) {
            playEffect { startScanEffectOnSelect() }
        }
    }


    /**
     * Associates an unlinked device with vehicleId. Saving, connecting, the state update, server
     * registration and the confirmation dialog happen only for an ImsBluetoothDevice with a
     * non-null type. Tracking runs for any device.
     */
    private fun setAssociation(
        device: ImsDevice,
        vehicleId: String
    ) {
        Log.d(TAG, "setAssociation $device to $vehicleId")
        val devices: ImsDevices = currentState.savedDevices
        // The vehicle id is set before adding, so the saved list carries the new link.
        device.setVehicleId(vehicleId)
        devices.add(device)
        // Emitted before the type checks, so scanning stops even when the device cannot be
        // associated.
        playEffect { stopScanEffectOnAssociate() }
        if (device is ImsBluetoothDevice) {
            Log.d(TAG, "updateAssociation: device is ImsBluetoothDevice")
            device.type?.let { deviceType ->
                val bluetoothDevice = device.bluetoothDevice!!
                // The BLE manager always receives the wedge device type; startConnection later
                // picks the wedge or non-wedge path from the device name.
                val bleDevice = ImsBleManager.associateDevice(bluetoothDevice, WedgeDevice.WedgeDeviceType())
                Log.d(TAG, "Starting to connect " + bleDevice.type)
                // The list is saved before the connection starts, so the stored devices include
                // this one even if connecting fails.
                ImsDeviceManager.getInstance().saveDevices(appContext, devices)
                markConnectedPreferences()
                startConnection(bleDevice)
                // The ImsBluetoothDevice cast in withAssociatedDevice holds because this branch
                // already checked the type.
                setState { withAssociatedDevice(device, devices, this) }
                if (AppConfig.getInstance(appContext).isWedgesApiEnabled)
                    registerWedge(device, vehicleId)
                playEffect { showSetAssociationDialogEffect(device) }
            }?: Log.e(TAG, "Device type is null")
        } else {
            Log.e(TAG, "Unexpected device type $device")
        }
        trackDeviceAssociation(device)
    }

    /**
     * Order matters here. The device leaves the list, the list is saved, and the state loses its
     * associated device and discovery list. Then the BLE registry drops the device and scanning
     * restarts. Finally the user is sent to pairing for the vehicle the device was linked to.
     */
    private fun removeAssociation(device: ImsDevice) {
        val devices: ImsDevices = currentState.savedDevices
        devices.remove(device)
        ImsDeviceManager.getInstance().saveDevices(appContext, devices)
        setState { withSavedDevices(devices, null, this) }
        //Remove association from registry
        ImsBleManager.disconnectAndDissociateFromDevice(device.address)

        playEffect { startScanEffect() }

        // Read after removal from the list; the device object still carries the vehicle id it had.
        val vehicleId = device.vehicleId

        if (AppConfig.getInstance(appContext).isWedgesApiEnabled)
        {
            // The server delete runs in the background. Without a signed-in user nothing is sent.
            // On failure the local wedge data is cleared and a forced server replace is flagged.
            scope.launch {
                val userId = Session.getUserId(appContext)
                if(userId == null) {
                    Log.e(TAG, "User is null")
                } else {
                    val result = wedgeRepository.deleteWedgeByMac(device.address)
                    if (result.isSuccess) Log.d(TAG, "Deleted on server $device")
                    result.exceptionOrNull()?.let{
                        wedgeRepository.cleanDb()
                        wedgeRepository.setNeedForceReplaceServer(true)}
                 }
            }
        }

        // The vehicleId can be null, which is why goToPairingEffect takes a nullable id.
        playEffect { goToPairingEffect(vehicleId) }
    }

    private fun startDiscoveryState() {
        setState { withStartDiscovery(this) }
    }

    private fun stopDiscoveryState() {
        setState { withEndDiscovery(this) }
    }

    /**
     * Adds the device to the detected devices and builds the list of devices to show.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun addDeviceToList(device: BluetoothDevice?) {
        // Devices with no name are skipped. A device already detected under the same address is
        // not added again. A device found in savedDevices is reused, so its vehicle link shows in
        // the list.
        device?.let {
            if (it.name != null) {
                Log.d(TAG, "addDeviceToList ${it.name}")
                if (!currentState.detectedDevices.contains(it.address)) {
                    val imsDevice = ImsBluetoothDevice(it)
                    val findResult = currentState.savedDevices.find(imsDevice)
                    val savedDevice = findResult ?: imsDevice
                    // The value returned by add becomes the new detectedDevices in state.
                    val newDevices = currentState.detectedDevices.add(savedDevice)
                    val devices = mutableListOf<ImsDevice>()
                    newDevices.forEach(fun(value) { devices.add(value) })
                    // devicesToShow is every detected device followed by the saved devices of the
                    // selected vehicle. Example: detected A and B with saved C for the vehicle
                    // gives [A, B, C].
                    currentState.savedDevices.findVehicle(currentState.selectedVehicleId).forEach { devices.add(it) }
                    setState { withDetectedDevices(newDevices, devices, this) }
                }
            }
        }
    }

    /**
     * Asks to move the device's association from [vehicle] to [vehicleId],
     * warning first if the device is stuck in DFU mode.
     */
    private fun requestChangeAssociation(
        device: ImsDevice,
        vehicleId: String,
        vehicle: Automobiles.Vehicle
    ) {
        // Mirrors requestRemoveAssociation: a device with failed firmware status gets the DFU
        // warning instead of the change dialog.
        Log.d(TAG, "requestChangeAssociation $device to $vehicleId from :$vehicle")
        viewModelScope.launch {
            val isDfu = isDeviceInDfu(device)
            if (isDfu) {
                Log.e(TAG, "Stuck in DFU mode ${device.toJson()}, show warning to user")
                playEffect{ showDfuWarningEffect(device) }
            } else {
                playEffect { showChangeAssociationEffect(device, vehicleId, vehicle) }
            }
        }
    }

    /**
     * Moves an existing link to vehicleId. Unlike setAssociation, the list is saved before any
     * type check and every branch updates the state. This path marks no preferences and shows no
     * dialog.
     */
    private fun changeAssociation(
        device: ImsDevice,
        vehicleId: String,
        previous: Automobiles.Vehicle?
    ) {
        Log.d(TAG, "handleChangeAssociation $device from $previous to $vehicleId")
        // The same ImsDevices instance held in state is changed in place before the new state is
        // published.
        val devices: ImsDevices = currentState.savedDevices
        //Remove old association
        devices.remove(device)
        //remove old association from ble manager
        ImsBleManager.disconnectAndDissociateFromDevice(device.address)
        //Change vehicle id
        device.setVehicleId(vehicleId)
        //Add another one
        devices.add(device)
        ImsDeviceManager.getInstance().saveDevices(appContext, devices)
        // Scanning stops for every device type, before the branches below.
        playEffect { stopScanEffect() }
        if (device is ImsBluetoothDevice) {
            if (device.type != null) {
                val bluetoothDevice = device.bluetoothDevice!!
                val bleDevice = ImsBleManager.associateDevice(bluetoothDevice, WedgeDevice.WedgeDeviceType())
                startConnection(bleDevice)
                setState { withAssociatedBluetoothDevice(device, devices, this) }
                if (AppConfig.getInstance(appContext).isWedgesApiEnabled)
                    // An existing server record is replaced rather than a new one added, because
                    // the MAC address may already be registered to the old vehicle.
                    updateWedgeRegistration(device, vehicleId)
            } else {
                Log.e(TAG, "Device type is null")
                setState { withAssociatedBluetoothDeviceNoType(device, devices, this) }
            }
        } else {
            Log.e(TAG, "Unexpected device type $device")
            setState { withAssociatedUnknownDevice(device, devices, this) }
        }
        trackDeviceAssociation(device)
    }

    /**
     * Checks the firmware status for the device address and for the address that
     * HexUtils.incrementMacAddress derives from it. Example: the first is null and the second has
     * failed = true, so the result is true. Missing statuses count as not failed.
     */
    private suspend fun isDeviceInDfu(device: ImsDevice) : Boolean {
        return withContext(Dispatchers.Default) {
            val fwWedgeSate = fwStateRepository.getFwStatus(device.address)
            val fwWedgeSateDfu = fwStateRepository.getFwStatus(HexUtils.incrementMacAddress(device.address))
            Log.d(TAG, "isDeviceInDFU fwWedgeSate:$fwWedgeSate fwWedgeSateDfu:$fwWedgeSateDfu")
            if ((fwWedgeSate!=null && fwWedgeSate.failed) ||
                (fwWedgeSateDfu!=null && fwWedgeSateDfu.failed))
                return@withContext true
            Log.d(TAG, "Device ${device.toString()} not in DFU")
            return@withContext false
        }
    }
    /**
     * Uses the per-user preferences and always sets the was-connected flag. If
     * ACCOUNT_AFTER_ACTIVATION is true, it is cleared and ACCOUNT_WAS_AFTER_ACTIVATION is set, so
     * this switch happens once; later calls find it false.
     */
    private fun markConnectedPreferences() {
        val preferences = DefaultPreferenceManager.getCustomSharedPreferences(appContext, Session.getUserId(appContext))
        preferences.edit().putBoolean("DRIVEDOT_WAS_CONNECTED", true).apply()
        //Set 1st association flag to true if account after activation
        if (preferences.getBoolean("ACCOUNT_AFTER_ACTIVATION", false)) {
            Log.d(TAG, "checkOnNewCustomerAssociation false")
            preferences.edit().putBoolean("ACCOUNT_AFTER_ACTIVATION", false).apply()
            Log.d(TAG, "checkOnNewCustomerAssociation true")
            preferences.edit().putBoolean("ACCOUNT_WAS_AFTER_ACTIVATION", true).apply()

        }
    }

    /**
     * Branches on the device name. A non-wedge device is marked connected in ImsBleManager and
     * trip detection starts if allowed. A wedge device connects through TripManager, and crash
     * detection follows the isAccidentAssistantEnabled preference.
     */
    private fun startConnection(imsBleDevice: ImsBleDevice) {
        if (!ImsBleManager.isWedgeDevice(imsBleDevice.name)) {
            //Process screen as non-wedge device
            Log.d(TAG, "Non-wedge device, start trip detection")
            ImsBleManager.setDeviceConnectionStatus(
                imsBleDevice.address,
                imsBleDevice.name,
                imsBleDevice.bluetoothDevice,
                true
            )
            val tripManager = TripManager.getInstance(appContext)
            tripManager.startTripDetectionifAllowed(appContext)
        } else {
            Log.d(TAG, "Wedge device, trying to connect")
            TripManager.getInstance(appContext).connectToDevice(appContext)
            if (ImsPreferences.getBoolean(
                    appContext,
                    "isAccidentAssistantEnabled"
                )
            ) {
                ImsBleManager.enableCrashDetection()
            } else {
                ImsBleManager.disableCrashDetection()
            }
        }
    }

    /**
     * A device without a name is never registered. The registration type is "WedgeDevice" or "MMI"
     * by name. vehicleId.toLong() throws on a non-numeric id, and exceptionHandler only logs that.
     */
    private fun registerWedge(device: ImsBluetoothDevice, vehicleId: String) {
        scope.launch {
            val deviceName = device.name ?: return@launch
            val wedgeDevice = ImsBleManager.isWedgeDevice(deviceName)

            val registerResult = wedgeRepository.registerWedge(
                deviceName, vehicleId.toLong(), device.address, if (wedgeDevice) "WedgeDevice" else "MMI", null, null)
            // Success clears the forced-replace flag; failure clears local wedge data and sets it,
            // the same recovery used in removeAssociation.
            if (registerResult.isSuccess) {
                wedgeRepository.setNeedForceReplaceServer(false)
            }
            registerResult.exceptionOrNull()?.let {
                wedgeRepository.cleanDb()
                wedgeRepository.setNeedForceReplaceServer(true)
            }
        }
    }

    /**
     * Runs delete then register on scope, and only with a signed-in user. Registration is
     * attempted only after the delete succeeds. A failure at either step clears local wedge data
     * and sets the forced-replace flag.
     */
    private fun updateWedgeRegistration(device: ImsDevice, vehicleId: String) {
        scope.launch {
            val userId = Session.getUserId(appContext)
            if(userId == null) {
                return@launch
            }

            val deleteResult = wedgeRepository.deleteWedgeByMac(device.address)
            if (deleteResult.isSuccess) {
                Log.d(TAG, "Wedge deleted $device")
                // A null name stops the update after the delete.
                val deviceName = device.name ?: return@launch
                val wedgeDevice = ImsBleManager.isWedgeDevice(deviceName)

                val registrationResult = wedgeRepository.registerWedge(deviceName, vehicleId.toLong(),
                    device.address, if (wedgeDevice) "WedgeDevice" else "MMI", null, null)

                if(registrationResult.isSuccess) {
                    wedgeRepository.setNeedForceReplaceServer(false)
                }

                registrationResult.exceptionOrNull()?.let { r ->
                    Log.e(TAG, "Unable to delete wedge $r")
                    wedgeRepository.cleanDb()
                    wedgeRepository.setNeedForceReplaceServer(true)
                }
            } else {
                deleteResult.exceptionOrNull()?.let { e ->
                    Log.e(TAG, "Unable to delete wedge $e")
                    wedgeRepository.cleanDb()
                    wedgeRepository.setNeedForceReplaceServer(true)
                }
            }
        }
    }

    /**
     * Sends the page event only when the device has a name, with the name as the device-type
     * attribute.
     */
    private fun trackDeviceAssociation(imsDevice: ImsDevice) {
        imsDevice.name?.let {
            trackPage(appContext.getString(R.string.device_association_tutorial_connection), TrackPageEvent.ExtraData.Attribute(appContext.getString(R.string.device_type_attr_name), it))
        }
    }

    /**
     * Only logs; scope is left as it is.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "onCleared")
    }

    // reduce states
    private fun withVehicles(list: List<Automobiles.Vehicle>?, it: DeviceAssociationView.State) =
        it.copy(vehicles = list)

    /**
     * Each reducer returns a copy of the given State. Those that reset detectedDevices and
     * devicesToShow empty the discovery list on screen.
     */
    private fun withLoadedDevices(
        devices: ImsDevices,
        device: ImsDevice?,
        it: DeviceAssociationView.State
    ) = it.copy(savedDevices = devices, associatedDevice = device)

    /**
     * Used on removal, so both the association and the discovery list are cleared.
     */
    private fun withSavedDevices(
        devices: ImsDevices,
        device: ImsDevice?,
        it: DeviceAssociationView.State
    ) = it.copy(savedDevices = devices, associatedDevice = device, detectedDevices = ImsDevices(), devicesToShow = listOf())

    private fun withDetectedDevices(
        newDevices: ImsDevices,
        devices: MutableList<ImsDevice>,
        it: DeviceAssociationView.State
    ) = it.copy(detectedDevices = newDevices, devicesToShow = devices)

    private fun withStartDiscovery(it: DeviceAssociationView.State) =
        it.copy(isScanning = true)

    private fun withEndDiscovery(it: DeviceAssociationView.State) =
        it.copy(isScanning = false)

    /**
     * Choosing a vehicle clears the discovery list, so devices shown for the previous vehicle
     * disappear.
     */
    private fun withSelectedVehicle(
        vehicleId: String,
        it: DeviceAssociationView.State
    ) = it.copy(selectedVehicleId = vehicleId, detectedDevices = ImsDevices(), devicesToShow = listOf())

    private fun withSelectedVehicleAndDevice(
        vehicleId: String,
        device: ImsDevice?,
        it: DeviceAssociationView.State
    ) = it.copy(selectedVehicleId = vehicleId, associatedDevice = device, detectedDevices = ImsDevices(), devicesToShow = listOf())

    /**
     * Unlike the reducer below, this one keeps detectedDevices and devicesToShow as they are.
     */
    private fun withAssociatedDevice(
        device: ImsDevice,
        devices: ImsDevices,
        it: DeviceAssociationView.State
    ) = it.copy(associatedDevice = device as ImsBluetoothDevice, savedDevices = devices)

    private fun withAssociatedBluetoothDevice(
        device: ImsDevice,
        devices: ImsDevices,
        it: DeviceAssociationView.State
    ) = it.copy(associatedDevice = device as ImsBluetoothDevice, savedDevices = devices, detectedDevices = ImsDevices(), devicesToShow = listOf())

    /**
     * Builds the same State as withAssociatedBluetoothDevice; only the call site differs.
     */
    private fun withAssociatedBluetoothDeviceNoType(
        device: ImsDevice,
        devices: ImsDevices,
        it: DeviceAssociationView.State
    ) = it.copy(associatedDevice = device as ImsBluetoothDevice, savedDevices = devices, detectedDevices = ImsDevices(), devicesToShow = listOf())

    /**
     * No cast is made, so any ImsDevice can become the associated device.
     */
    private fun withAssociatedUnknownDevice(
        device: ImsDevice,
        devices: ImsDevices,
        it: DeviceAssociationView.State
    ) = it.copy(associatedDevice = device, savedDevices = devices, detectedDevices = ImsDevices(), devicesToShow = listOf())

    /**
     * These factories return the Effect instances played by the handlers. Pairs such as
     * stopScanEffect and stopScanEffectOnAssociate produce identical effects, and their names only
     * separate call sites.
     */
    private fun stopScanEffect() = DeviceAssociationView.Effect.StopScan
    private fun stopScanEffectOnAssociate() = DeviceAssociationView.Effect.StopScan
    private fun startScanEffectOnSelect() = DeviceAssociationView.Effect.StartScan
    private fun startScanEffect() = DeviceAssociationView.Effect.StartScan
    private fun goToPairingEffectNoDevice(vehicleId: String) = DeviceAssociationView.Effect.GoToParingScreen(vehicleId)
    private fun goToPairingEffectNoSelection(vehicleId: String) = DeviceAssociationView.Effect.GoToParingScreen(vehicleId)
    private fun goToPairingEffect(vehicleId: String?) = DeviceAssociationView.Effect.GoToParingScreen(vehicleId)
    private fun showRemoveAssociationEffect(device: ImsDevice) = DeviceAssociationView.Effect.ShowRemoveAssociationDialog(device)
    private fun showChangeAssociationEffect(device: ImsDevice, vehicleId: String, vehicle: Automobiles.Vehicle) =
        DeviceAssociationView.Effect.ShowChangeAssociationDialog(device, vehicleId, vehicle)
    private fun showDfuWarningEffect(device: ImsDevice) =
        DeviceAssociationView.Effect.ShowDFUWarning(device)
    private fun showSetAssociationDialogEffect(device: ImsDevice) =
        DeviceAssociationView.Effect.ShowSetAssociationDialog(device)

    /**
     * TAG labels every log line this class writes.
     */
    companion object {
        private const val TAG = "DeviceAssociationViewModel"
    }
}
