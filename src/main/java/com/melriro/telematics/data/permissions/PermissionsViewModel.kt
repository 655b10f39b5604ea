/*
 * Gathers the device's permission and settings state for the permissions screen and turns it into
 * a list of PermissionsModel rows. It also relays switch taps back to the screen through LiveData,
 * one per permission. A caller first supplies a Context with setVmContext, because string lookups,
 * the lazily built DdrConsentManager and most checks read it. setConnectedDevices then fills the
 * wedge device list, and requestStatusUpdate samples every flag, rebuilds the rows and decides the
 * header text and overall verdict. onSwitchClicked copies a row's checked state into the matching
 * flag and republishes it. The class also implements data binding's Observable through a lazily
 * created PropertyChangeRegistry.
 */
package com.melriro.telematics.data.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norsatia.mobile.android.ImsPermissionManager
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.melriro.location.ImsLocationManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.AppConfig
import com.melriro.telematics.PhoneUtils
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.ImsPermission
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.utility.android.ImsPreferences

/**
 * fireStoreProvider is the only source of display text. Every text getter below goes through
 * getString, which also reads context, so those getters need setVmContext to have run first.
 */
class PermissionsViewModel(private val fireStoreProvider: FireStoreProvider) : ViewModel(), Observable {

    /**
     * Each private MutableLiveData here is exposed read-only through a getter, so observers can
     * watch a value but cannot push one back.
     */
    private val activityRecognitionState: MutableLiveData<Boolean> = MutableLiveData()
    private val bgAutostartState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set by requestStatusUpdate from PhoneUtils.isBackgroundAutostartOpened and by the
     * BACKGROUND_AUTOSTART switch, and shown on the autostart row.
     */
    @Bindable
    var backgroundAutostartGranted: Boolean = false
    fun getBgAutostartState(): LiveData<Boolean> = bgAutostartState
    private val backgroundLocationState: MutableLiveData<Boolean> = MutableLiveData()
    private val backgroundOperationState: MutableLiveData<Boolean> = MutableLiveData()
    private val bluetoothState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Text getters like this one look up the string on every read, so a bound view gets the
     * provider's current value each time it reads.
     */
    val disableOptimiseBattery: String
        get() = getString(R.string.disable_optimize_battery)
    private val notificationsState: MutableLiveData<Boolean> = MutableLiveData()
    private val readPhoneState: MutableLiveData<Boolean> = MutableLiveData()
    val driveDotBatteryStatus: String
        get() = getString(R.string.driveDot_battery_status)
    val driveDotFirmware: String
        get() = getString(R.string.driveDot_firmware)
    val goToSettings: String
        get() = getString(R.string.go_to_settings)
    fun getNotificationsState(): LiveData<Boolean> = notificationsState
    fun getReadPhoneState(): LiveData<Boolean> = readPhoneState

    @Bindable
    var locationEnabled: Boolean = false
    private val locationEnabledState: MutableLiveData<Boolean> = MutableLiveData()
    @Bindable
    var locationPermissionGranted: Boolean = false
    private val locationPermissionState: MutableLiveData<Boolean> = MutableLiveData()

    private val permissionsModelListData = MutableLiveData<ArrayList<PermissionsModel>>()
    fun getPermissionsModelListData(): LiveData<ArrayList<PermissionsModel>> = permissionsModelListData
    /**
     * Written only by isAllPermissionsGranted, which sets it to one of three header strings each
     * time it runs.
     */
    var screenHeaderText: MutableLiveData<String> = MutableLiveData()

    val scanBtnText: String
        get() = getString(R.string.scan)
    val tapBatteryUsage: String
        get() = getString(R.string.tap_battery_usage)
    val title: String
        get() = getString(R.string.permissions)
    val updateBtnText: String
        get() = getString(R.string.update_text)

    fun getBluetoothState(): LiveData<Boolean> {
        return bluetoothState
    }

    /**
     * Returns true, meaning the location services button is still needed, only while
     * locationEnabled is false, for example after requestStatusUpdate finds the system location
     * setting off.
     */
    fun isLocationServiceButtonEnabled(): Boolean {
        if (locationEnabled) {
            return false
        }
        return true
    }

    fun getLocationEnabledState(): LiveData<Boolean> {
        return locationEnabledState
    }

    /**
     * The button goes inactive once either foreground or background location is granted, so a
     * background grant alone also hides it.
     */
    fun isLocationPermissionButtonEnabled(): Boolean {
        if (locationPermissionGranted || backgroundLocationGranted) {
            return false
        }
        return true
    }

    fun getLocationPermissionState(): LiveData<Boolean> {
        return locationPermissionState
    }

    /**
     * True when the system exempts the app from battery optimisations, as read by
     * requestStatusUpdate, or as set from the OPTIMIZE_BATTERY switch.
     */
    @Bindable
    var backgroundOperationGranted: Boolean = false
    /**
     * Created on first use, so a model that never gets a binding callback never allocates a
     * registry.
     */
    private val propertyChangeRegistry: Lazy<PropertyChangeRegistry> = lazy {
        PropertyChangeRegistry()
    }

    /**
     * Holds the per-vehicle device list built by setConnectedDevices. Both getters and both
     * setters below use this one field, and the nullable setter is the only one that can clear it.
     */
    private var wedgeDevice: ImsDevices? = null;

    fun getWedgeDevice(): ImsDevices?  =   wedgeDevice

    fun getWedgeDevices(): ImsDevices? {
        return wedgeDevice;
    }

    fun setWedgeDevices(wedgeDevice: ImsDevices) {
        this.wedgeDevice = wedgeDevice;
    }

    fun setWedgeDevice(wedgeDevice: ImsDevices?) {
        this.wedgeDevice = wedgeDevice
    }

    /**
     * Read by buildPermissionsModels for a second DEVICE row. Only its two setters assign it, so
     * it stays null unless a caller sets it.
     */
    private var nonWedgeDevice: ImsDevices? = null

    fun getNonWedgeDevice(): ImsDevices? {
        return nonWedgeDevice;
    }

    fun getNonWedgeDevices(): ImsDevices? {
        return nonWedgeDevice;
    }

    fun setNonWedgeDevices(otherDevices: ImsDevices) {
        this.nonWedgeDevice = otherDevices
    }

    fun setNonWedgeDevice(nonWedgeDevice: ImsDevices?) {
        this.nonWedgeDevice = nonWedgeDevice
    }

    private fun getPropertyChangeRegistry(): PropertyChangeRegistry {
        return propertyChangeRegistry.value
    }
    // Reference to the context
    lateinit var context: Context
    // Flag for activity recognition
    @Bindable
    var activityRecognitionPermissionGranted: Boolean = true

    /**
     * requestStatusUpdate combines the adapter state with the scan and connect permissions, so an
     * adapter that is on but lacks either permission still counts as disabled here.
     */
    @Bindable
    var bluetoothEnabled: Boolean = false

    /**
     * Nothing in this class assigns this flag, so it stays false until a caller sets it. While it
     * is false, the location rows show unchecked and isAllPermissionsGranted returns false.
     */
    var isLocationAccuracyEnabled: Boolean = false
    // Flag for background location permission
    @Bindable
    var backgroundLocationGranted: Boolean = false
        set
    // Lazy initialization of DdrConsentManager
    private val ddrConsentManager: Lazy<DdrConsentManager> = lazy { createDdrConsentManager(this) }


    /**
     * Mirrors the isAccidentAssistantEnabled preference, which requestStatusUpdate reads with a
     * false default. It matters only in the incorrect-configuration check in
     * isAllPermissionsGranted.
     */
    @Bindable
    var subAccidentAssistantGranted: Boolean = false

    /**
     * Starts true and is overwritten with the inverse of PowerManager.isPowerSaveMode on each
     * status update.
     */
    var powerSaverModeDisabled: Boolean = true
    /**
     * Starts true and is recomputed only when a non-empty wedge device list exists. With no such
     * list, the previous value (initially true) carries into isAllPermissionsGranted.
     */
    var isAllDevicesConnected: Boolean = true

    /**
     * Assigned at the end of buildPermissionsModels from isAllPermissionsGranted.
     */
    @Bindable
    var allPermissionsGranted: Boolean = false

    /**
     * Never set in this class. When a caller sets it to true, both device rows show unchecked and
     * isAllPermissionsGranted returns false.
     */
    var tripDiscardLimitReached: Boolean = false

    // Getter for DdrConsentManager
    private fun getDdrConsentManager(): DdrConsentManager {
        // The first call builds the manager from context and Session's user id, so setVmContext
        // must already have run or the lateinit read throws.
        return ddrConsentManager.value
    }

    /**
     * Must be called before any member that reads context: the string getters,
     * requestStatusUpdate, setConnectedDevices, isAllPermissionsGranted and the DdrConsentManager.
     */
    fun setVmContext(context: Context) {
        this.context = context
    }

    /**
     * Passes a title, then the info header, info body, warning header and warning body; the other
     * full builders below use the same argument order.
     */
    private fun buildLocationServicesHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.location_services),
            getString(R.string.location_services_info_header),
            getString(R.string.location_services_info),
            getString(R.string.location_services_warning_header),
            getString(R.string.location_services_warning)
        )
    }

    private fun buildBluetoothHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.bluetooth),
            getString(R.string.bluetooth_enable_info_header),
            getString(R.string.bluetooth_enable_info),
            getString(R.string.bluetooth_enable_warning_header),
            getString(R.string.bluetooth_enable_warning)
        )
    }

    /**
     * Publishes the current flag so an observer of getBgAutostartState can react; assigning
     * MutableLiveData.value has to happen on the main thread.
     */
    private fun updateBgAutostartState() {
        bgAutostartState.value = backgroundAutostartGranted
    }

    private fun updateNotificationsState() {
        notificationsState.value = notificationsGranted
    }

    private fun updateReadPhoneState() {
        readPhoneState.value = readPhoneStateGranted
    }

    /**
     * Copies the tapped row's isChecked into the matching flag, then pushes that flag to the row's
     * LiveData so the observing screen can respond. Rows with no case here, such as
     * LOCATION_SERVICES, DEVICE, PHONE_BATTERY and ACCIDENT_ASSISTANT, are only logged.
     */
    fun onSwitchClicked(permissionsModel: PermissionsModel) {
        // Handle the click event here
        logD("onSwitchClicked: permissionsModel: $permissionsModel")
        when (permissionsModel.modelType) {
            PermissionsModel.ModelType.SUB_LOCATION_SERVICE -> {
                // The flag takes the switch position before any system check; the next
                // requestStatusUpdate replaces it with the actual system state.
                locationEnabled = permissionsModel.isChecked
                onLocationEnabledClicked()
            }

            PermissionsModel.ModelType.SUB_LOCATION_PERMISSION -> {
                locationPermissionGranted = permissionsModel.isChecked
                onLocationPermissionClicked()
            }

            PermissionsModel.ModelType.SUB_BACKGROUND_LOCATION -> {
                backgroundLocationGranted = permissionsModel.isChecked
                onBackgroundLocationClicked()
            }

            PermissionsModel.ModelType.BLUETOOTH -> {
                bluetoothEnabled = permissionsModel.isChecked
                onBluetoothClicked()
            }

            PermissionsModel.ModelType.PHYSICAL_ACTIVITY -> {
                activityRecognitionPermissionGranted = permissionsModel.isChecked
                onActivityClicked()
            }

            PermissionsModel.ModelType.OPTIMIZE_BATTERY -> {
                backgroundOperationGranted = permissionsModel.isChecked
                onBackgroundOperationClicked()
            }
            PermissionsModel.ModelType.NOTIFICATIONS -> {
                notificationsGranted = permissionsModel.isChecked
                notificationsGranted = permissionsModel.isChecked
                updateNotificationsState()
            }
            PermissionsModel.ModelType.READ_PHONE_STATE -> {
                readPhoneStateGranted = permissionsModel.isChecked
                updateReadPhoneState()
            }
            PermissionsModel.ModelType.BACKGROUND_AUTOSTART -> {
                backgroundAutostartGranted = permissionsModel.isChecked
                updateBgAutostartState()
            }

            else -> {
                logD("PermissionModel: $permissionsModel")
                logD("PermissionModel.modelType: ${permissionsModel.modelType}")
                // Handle other permission types if any
            }
        }
    }


    /**
     * Samples every permission and setting, then rebuilds the row list, which also recomputes
     * allPermissionsGranted and the header text. Finally it tells bound views that all properties
     * changed. Call it after setVmContext, and after setConnectedDevices if device rows are
     * wanted.
     */
    fun requestStatusUpdate(applicationContext: Context) {
        // Update the status of each permission
        locationEnabled = ImsLocationManager.isLocationSettingEnabled(applicationContext)
        // This check uses the stored context rather than applicationContext, so both must be
        // available here.
        locationPermissionGranted = ImsPermissionManager.getInstance().isGranted(context,
            ImsPermission.LOCATION)
        backgroundLocationGranted = ImsLocationManager.hasBackgroundLocationPermission(applicationContext)

        // Example: adapter on, scan granted and connect denied gives bluetoothEnabled false, so
        // the Bluetooth row shows unchecked.
        val btEnabled = ImsBluetoothManager.isBluetoothEnabled()
        bluetoothEnabled =
            btEnabled && PermissionsHelper.isScanPermissionGranted(context) &&
                    PermissionsHelper.isConnectPermissionGranted(context)
        // ImsBluetoothManager is told to enable Bluetooth only when all three conditions above
        // hold.
        if (bluetoothEnabled) {
            ImsBluetoothManager.setEnableBluetooth(context, true)
        }




        // The default of true is replaced here by the actual grant state, so values read before
        // the first update can look granted.
        activityRecognitionPermissionGranted = ContextCompat.checkSelfPermission(
            applicationContext, Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED


        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val pm =
            applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True means the system exempts this package from battery optimisations. It is later
        // combined with powerSaverModeDisabled for the OPTIMIZE_BATTERY row.
        backgroundOperationGranted = pm.isIgnoringBatteryOptimizations(applicationContext.packageName)

        // Check for power saver mode
        powerSaverModeDisabled = !pm.isPowerSaveMode


        // Read here with an explicit false default, while buildPermissionsModels reads the same
        // key without one.
        subAccidentAssistantGranted = ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled", false)

        notificationsGranted = FNOLUIHelper.areNotificationsEnabled(context)

        readPhoneStateGranted = ContextCompat.checkSelfPermission(
            applicationContext, Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
        // Stored for the autostart row. isAllPermissionsGranted checks this setting again through
        // isAutostartSatisfied, which skips the check when the setting is not required.
        backgroundAutostartGranted = PhoneUtils.isBackgroundAutostartOpened(applicationContext)

        // Build the permissions models
        permissionsModelListData.value = buildPermissionsModels(applicationContext)
        // Notify observers of changes
        notifyChange()
    }

    /**
     * Devices that do not need the autostart setting always pass; on all others, the live setting
     * decides.
     */
    private fun isAutostartSatisfied() : Boolean {
        return if(PhoneUtils.isAutostartSettingsRequired()) {
            PhoneUtils.isBackgroundAutostartOpened(context)
        } else {
            true
        }
    }

    /**
     * Combines every requirement into one verdict and, as a side effect, sets screenHeaderText to
     * one of three headers. Example: all checks pass, the accident assistant preference is on, and
     * one of the user's vehicles has a device whose type is not WedgeDevice. Then allGranted is
     * true but incorrectConfig is also true, so the incorrect-configuration header shows and false
     * is returned.
     */
    fun isAllPermissionsGranted(context: Context): Boolean {
        val hasAllRequiredPermissions = PermissionsHelper.hasAllRequiredPermissions(context)
        // The battery must be strictly above 15, so a reading of 15 fails and 16 passes.
        // readPhoneStateGranted is required only while Ddr is enabled.
        val allGranted =
            (hasAllRequiredPermissions
                    && isLocationAccuracyEnabled
                    && powerSaverModeDisabled
                    && !tripDiscardLimitReached
                    && getBatteryLevel(context) > 15
                    && isAllDevicesConnected
                    && notificationsGranted
                    && (readPhoneStateGranted || !getDdrConsentManager().isDdrEnabled())
                    && isAutostartSatisfied())
        // incorrectConfig can be true only when allGranted already is, so the middle branch is
        // reached only for a fully granted state without that conflict.
        val incorrectConfig =  allGranted && subAccidentAssistantGranted && hasNonWedgeDeviceForVehicle()
        if(incorrectConfig){
            screenHeaderText.value = getString(R.string.permissions_header_afnol_incorrect)
        } else if(allGranted) {
            screenHeaderText.value = getString(R.string.permissions_header_correct_settings)
        } else {
            screenHeaderText.value = getString(R.string.permissions_header_incorrect_settings)
        }
        return allGranted && !incorrectConfig
    }

    /**
     * Stays false until requestStatusUpdate or the NOTIFICATIONS switch sets it, and it is
     * required by isAllPermissionsGranted.
     */
    @Bindable
    var notificationsGranted: Boolean = false

    /**
     * Stays false until requestStatusUpdate or the READ_PHONE_STATE switch sets it; it is required
     * only while Ddr is enabled.
     */
    @Bindable
    var readPhoneStateGranted: Boolean = false
    /**
     * Builds the wedge device list. Vehicles with stored devices get those devices marked
     * connected, and each vehicle without one gets a placeholder marked not connected. Trial
     * accounts with GUEST_DRIVER locked return early and leave the list unchanged, as does a null
     * or empty vehicle list.
     */
    fun setConnectedDevices() {
        if (GrantingTicketManager.isTrialAccount(context)) {
            val appConfig = AppConfig.getInstance(context)

            if (appConfig.isFeatureLocked(AppConfig.LockedFeature.GUEST_DRIVER)) {
                return
            }
        }

        val vehicles = Automobiles.getInstance().vehicles
        if (vehicles != null && vehicles.isNotEmpty()) {
            // Example: vehicles A and B, with a stored device only for A, give A's device as
            // connected plus a placeholder for B as not connected. That later makes
            // isAllDevicesConnected false.
            val externalDevices = ImsDeviceManager.getInstance().loadDevices(context)
            // Only vehicle ids are compared and the device type is not checked here, so every
            // stored device tied to a vehicle is added.
            val externalDevicesList = externalDevices.map { it.vehicleId }
            val wedgeDevices = ImsDevices()
            for (vehicle in vehicles) {
                // A stored device belongs to this vehicle: mark this vehicle's stored devices as connected
                if (externalDevicesList.contains(vehicle.vehicleId)) {
                    externalDevices.filter { it.vehicleId == vehicle.vehicleId }.forEach { wedgeDevice ->
                        wedgeDevice.isConnected = true
                        wedgeDevices.add(wedgeDevice)
                    }
                } else {
                    // No stored device for this vehicle: add a new device with state as connected:false
                    val device = ImsDevice()
                    // The placeholder's address is set to the vehicle id.
                    device.address = vehicle.vehicleId
                    device.vehicleId = vehicle.vehicleId
                    device.isConnected = false
                    device.isType("WedgeDevice")
                    wedgeDevices.add(device)
                }
            }
            setWedgeDevices(wedgeDevices)
        }
    }

    // Method to build the permissions models
    private fun buildPermissionsModels(context: Context): ArrayList<PermissionsModel> {
        // Row order is fixed: the location group, optional Bluetooth, up to two device rows, phone
        // battery, battery optimisation, physical activity, notifications, optional phone state,
        // optional autostart and optional accident assistant.
        val models = ArrayList<PermissionsModel>()

        // Adding the location service permission model
        var subModels = ArrayList<PermissionsModel>()
        // The location parent is checked only when all four location conditions in isLocationReady
        // hold; the sub-rows below show each condition on its own.
        models.add(
            PermissionsModel(
                PermissionsModel.ModelType.LOCATION_SERVICES,
                permissionHelperString = buildLocationServicesHelper(),
                subPermissionsList = subModels,
                isEnabled = isLocationReady(),
                isChecked = isLocationReady()
            )
        )
        // Location services count as on only when both the system setting and
        // isLocationAccuracyEnabled are true.
        subModels.add(
            PermissionsModel(
                PermissionsModel.ModelType.SUB_LOCATION_SERVICE,
                permissionHelperString = buildLocationServicesSubHelper(),
                isEnabled = locationEnabled && isLocationAccuracyEnabled,
                isChecked = locationEnabled && isLocationAccuracyEnabled
            )
        )
        subModels.add(
            PermissionsModel(
                PermissionsModel.ModelType.SUB_LOCATION_PERMISSION,
                permissionHelperString = buildLocationPermissionHelper(),
                isEnabled = locationPermissionGranted,
                isChecked = locationPermissionGranted

            )
        )
        subModels.add(
            PermissionsModel(
                PermissionsModel.ModelType.SUB_BACKGROUND_LOCATION,
                permissionHelperString = buildBackgroundLocationHelper(),
                isEnabled = backgroundLocationGranted,
                isChecked = backgroundLocationGranted
            )
        )

        // Adding the Bluetooth permission model
        if (showBluetoothEnabled(context)) {
            models.add(
                PermissionsModel(
                    PermissionsModel.ModelType.BLUETOOTH,
                    permissionHelperString = buildBluetoothHelper(),
                    isEnabled = bluetoothEnabled,
                    isChecked = bluetoothEnabled
                )
            )
        }

        // Wedge devices produce a DEVICE row whose isEnabled says whether every device is
        // connected. This step also updates isAllDevicesConnected, which isAllPermissionsGranted
        // reads later in the same call.
        val wedgeDevices = getWedgeDevices();
        if (wedgeDevices != null && wedgeDevices.size() > 0) {
            isAllDevicesConnected = wedgeDevices.all { it.isConnected }
            models.add(
                PermissionsModel(
                    PermissionsModel.ModelType.DEVICE,
                    permissionHelperString = buildDriveDotBatteryHelper(),
                    isEnabled = isAllDevicesConnected,
                    externalDevices = wedgeDevices,
                    isChecked = !tripDiscardLimitReached
                    // switched off only when the trip discard limit is reached
                )
            )
        }

        // A second DEVICE row for nonWedgeDevice depends only on the trip discard limit, not on
        // whether its devices are connected.
        val externalDevices =
            getNonWedgeDevices();
        if (externalDevices != null && externalDevices.size() > 0) {
            models.add(
                PermissionsModel(
                    PermissionsModel.ModelType.DEVICE,
                    permissionHelperString = buildDevicesHelper(),
                    isEnabled = !tripDiscardLimitReached, // enabled if trip discard limit is not reached
                    externalDevices = externalDevices,
                    isChecked = !tripDiscardLimitReached
                )
            )
        }

        // Adding the phone battery permission model
        models.add(
            PermissionsModel(
                PermissionsModel.ModelType.PHONE_BATTERY,
                permissionHelperString = buildPhoneBatteryHelper(context),
                isEnabled = getBatteryLevel(context) > 15,
                isChecked = getBatteryLevel(context) > 15

            )
        )

        // Needs both the exemption and power saver mode being off. For example, an exempt app with
        // power saver on shows this row unchecked.
        models.add(
            PermissionsModel(
                PermissionsModel.ModelType.OPTIMIZE_BATTERY,
                permissionHelperString = buildOptimizeBatteryHelper(),
                isEnabled = backgroundOperationGranted && powerSaverModeDisabled,
                isChecked = backgroundOperationGranted && powerSaverModeDisabled
            )
        )
        models.add(
            PermissionsModel(
                PermissionsModel.ModelType.PHYSICAL_ACTIVITY,
                permissionHelperString = buildPhysicalActivityHelper(),
                isEnabled = activityRecognitionPermissionGranted,
                isChecked = activityRecognitionPermissionGranted
            )
        )
        models.add(
            PermissionsModel(
                PermissionsModel.ModelType.NOTIFICATIONS,
                permissionHelperString = buildNotificationsHelper(),
                isEnabled = notificationsGranted,
                isChecked = notificationsGranted
            )
        )
        // The phone state row appears only while Ddr is enabled, matching the condition in
        // isAllPermissionsGranted.
        if(getDdrConsentManager().isDdrEnabled()) {
            models.add(
                PermissionsModel(
                    PermissionsModel.ModelType.READ_PHONE_STATE,
                    permissionHelperString = buildReadPhoneStateHelper(),
                    isEnabled = readPhoneStateGranted,
                    isChecked = readPhoneStateGranted
                )
            )
        }

        // Whether this row shows is decided by shouldShowAutostartWarning, a different check from
        // the isAutostartSettingsRequired test in isAutostartSatisfied.
        if(PhoneUtils.shouldShowAutostartWarning(context)) {
            models.add(
                PermissionsModel(
                    PermissionsModel.ModelType.BACKGROUND_AUTOSTART,
                    permissionHelperString = buildBackgroundAutostartHelper(),
                    isEnabled = backgroundAutostartGranted,
                    isChecked = backgroundAutostartGranted
                )
            )
        }


        // The accident assistant row is always checked. It is disabled when any of the user's
        // vehicles has a device whose type is not WedgeDevice.
        if(ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled")) {
            var subAccidentAssistantModels = ArrayList<PermissionsModel>()
            models.add(
                PermissionsModel(
                    PermissionsModel.ModelType.ACCIDENT_ASSISTANT,
                    permissionHelperString = buildAccidentAssistantHelper(),
                    isEnabled = !hasNonWedgeDeviceForVehicle(),
                    isChecked = true,
                    subPermissionsList = subAccidentAssistantModels
                )
            )
        }

        // Must stay after the device rows, because those rows refresh isAllDevicesConnected, which
        // the verdict reads.
        allPermissionsGranted = isAllPermissionsGranted(context)

        return models
    }

    /**
     * True when a stored device whose type is not WedgeDevice belongs to one of the current
     * vehicles. With a null vehicle list, the contains test yields null, never true, so the result
     * is false.
     */
    private fun hasNonWedgeDeviceForVehicle(): Boolean {
        val vehicles = Automobiles.getInstance().vehicles
        val externalDevices = ImsDeviceManager.getInstance().loadDevices(context)
        val externalDevicesList = vehicles?.map { it.vehicleId }
        val hasNonWedgeDeviceForVehicle = externalDevices.all.any {
            it.type != "WedgeDevice" && externalDevicesList?.contains(it.vehicleId) == true
        }
        return hasNonWedgeDeviceForVehicle
    }



    private fun isLocationReady(): Boolean {
        return locationEnabled && isLocationAccuracyEnabled && backgroundLocationGranted && locationPermissionGranted
    }

    /**
     * Passes only a title, unlike the other builders.
     */
    private fun buildAccidentAssistantHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.accident_assistant_title)
        )
    }

    private fun buildBackgroundAutostartHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.background_autostart_permission_title),
           getString(R.string.background_autostart_header),
           getString(R.string.background_autostart_message),
           getString(R.string.background_autostart_warning_header),
           getString(R.string.background_autostart_warning_message)
        )
    }

    private fun buildOptimizeBatteryHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.optimize_battery),
            getString(R.string.optimize_battery_info_header),
            getString(R.string.optimize_battery_info),
            getString(R.string.optimize_battery_warning_header),
            getString(R.string.optimize_battery_warning)
        )
    }

    private fun buildDevicesHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.devices),
            getString(R.string.devices_info_header),
            getString(R.string.devices_info),
            getString(R.string.devices_warning_header),
            getString(R.string.devices_warning)
        )
    }

    /**
     * Reuses the devices warning header and body, so only the title and info texts differ from
     * buildDevicesHelper.
     */
    private fun buildDriveDotBatteryHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.drive_dot_battery),
            getString(R.string.drive_dot_info_header),
            getString(R.string.drive_dot_info),
            getString(R.string.devices_warning_header),
            getString(R.string.devices_warning)
        )
    }

    private fun buildLocationPermissionHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.str_location_permissions),
            getString(R.string.location_permissions_info_header),
            getString(R.string.location_permissions_info),
            getString(R.string.location_permissions_warning_header),
            getString(R.string.location_permissions_warning)
        )
    }

    /**
     * Describes high-accuracy updates every 100 ms. checkLocationAccuracy uses it only to ask
     * whether the current settings can meet such a request, not to receive locations.
     */
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest.create().apply {
            interval = 100  // Set the desired interval for active location updates, in milliseconds
            fastestInterval =
                100  // Set the fastest rate for active location updates, in milliseconds
            priority =
                LocationRequest.PRIORITY_HIGH_ACCURACY  // Set the priority of the location request
        }
    }

    /**
     * Shares every text except the title with buildLocationServicesHelper.
     */
    private fun buildLocationServicesSubHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.location_services_sub_header_one),
            getString(R.string.location_services_info_header),
            getString(R.string.location_services_info),
            getString(R.string.location_services_warning_header),
            getString(R.string.location_services_warning)
        )
    }

    private fun buildNotificationsHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.notifications_title),
            getString(R.string.notifications_permissions_header_message),
            getString(R.string.notifications_permissions_info_message),
            getString(R.string.notifications_permissions_warning_header),
            getString(R.string.notifications_permissions_warning_message)
        )
    }

    private fun buildBackgroundLocationHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.str_background_location),
            getString(R.string.background_location_info_header),
            getString(R.string.background_location_info),
            getString(R.string.background_location_warning_header),
            getString(R.string.background_location_warning)
        )
    }


    /**
     * The warning slots are empty strings, and a sixth argument carries the battery level as text;
     * for example, a reading of 42 is passed as "42".
     */
    private fun buildPhoneBatteryHelper(context: Context): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.phone_battery),
            getString(R.string.phone_battery_info_header),
            getString(R.string.phone_battery_info),
            "",
            "",
            getBatteryLevel(context).toString()

        )
    }

    private fun buildPhysicalActivityHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.physical_activity),
            getString(R.string.physical_activity_info_header),
            getString(R.string.physical_activity_info),
            getString(R.string.physical_activity_warning_header),
            getString(R.string.physical_activity_warning)
        )
    }

    private fun buildReadPhoneStateHelper(): PermissionHelperString {
        return PermissionHelperString(
            getString(R.string.read_phone_state),
            getString(R.string.read_phone_header),
            getString(R.string.read_phone_info),
            getString(R.string.read_phone_warning_header),
            getString(R.string.read_phone_warning_info)
        )
    }

    // Method to get the activity recognition permission state
    fun getActivityRecognitionState() : LiveData<Boolean> {
        return activityRecognitionState
    }

    // Method to get the background location permission state
    fun getBackgroundLocationState() : LiveData<Boolean> {
        return backgroundLocationState
    }

    // Method to get the background operation permission state
    fun getBackgroundOperationState() : LiveData<Boolean> {
        return backgroundOperationState
    }



    // Helper method to get a string resource
    fun getString(@StringRes defaultId: Int, vararg args: Any): String {
        val resourceId = context.resources.getResourceEntryName(defaultId)
        // The text comes from fireStoreProvider by resource id rather than straight from the app
        // resources.
        val defaultString = fireStoreProvider.getString(defaultId)
        // With arguments, the text is used as a format template; for example, one %s and one
        // argument substitutes that argument. String.format uses the default locale.
        return if (args.isNotEmpty()) {
            String.format(defaultString, *args)
        } else {
            defaultString
        }
    }

    // Method to get the activity recognition button state
    fun isActivityButtonEnabled(): Boolean {
        // As in the other button checks, true means the user still needs to act.
        if (activityRecognitionPermissionGranted) {
            return false
        }
        return true
    }

    // Method to get the background operation button state
    fun isBackgroundOperationButtonEnabled(): Boolean {
        if (backgroundOperationGranted) {
            return false
        }
        return true
    }

    // Method to get the bluetooth button state
    fun isBluetoothButtonEnabled(): Boolean {
        if (bluetoothEnabled) {
            return false
        }
        return true
    }

    // Method to check if the continue button should be enabled
    fun isContinueEnabled(applicationContext: Context): Boolean {
        // When a Bluetooth row is shown, Bluetooth must also be on. For example, activity
        // recognition granted, Bluetooth row shown and Bluetooth off gives false.
        val enabled: Boolean = if (showBluetoothEnabled(applicationContext)) {
            activityRecognitionPermissionGranted &&
                    bluetoothEnabled
        } else {
            activityRecognitionPermissionGranted
        }

        // The negated button checks require location permission (foreground or background),
        // location enabled and the battery optimisation exemption.
        return enabled &&
                isLocationPermissionButtonEnabled().not() && isLocationServiceButtonEnabled().not() &&
                isBackgroundOperationButtonEnabled().not()
    }

    // Method to check if a permission model can be clicked
    fun isPermissionClickable(permissionsModel: PermissionsModel): Boolean {
        // A row is clickable only while its requirement is unmet, so rows that are already
        // satisfied do not offer an action.
        return !permissionsModel.isEnabled
    }

    // Method to notify changes
    fun notifyChange() {
        // Field id 0 is data binding's id for all properties, so every bound expression re-reads
        // the model.
        getPropertyChangeRegistry().notifyCallbacks(this, 0, null)
    }

    // Method to notify a property change
    fun notifyPropertyChanged(fieldId: Int) {
        // Passes a single generated binding id, so only bindings on that property refresh.
        getPropertyChangeRegistry().notifyCallbacks(this, fieldId, null)
    }

    fun onActivityClicked() {
        activityRecognitionState.value = activityRecognitionPermissionGranted
    }

    // Method to handle background location click event
    fun onBackgroundLocationClicked() {
        backgroundLocationState.value = backgroundLocationGranted
    }

    // Method to handle background operation click event
    fun onBackgroundOperationClicked() {
        backgroundOperationState.value = backgroundOperationGranted
    }

    // Method to handle bluetooth click event
    fun onBluetoothClicked() {
        bluetoothState.value = bluetoothEnabled
    }

    // Method to launch the settings
    fun onLaunchSettings(activity: Activity) {
        // Opens the system app details page for the activity's own package, in a new task.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${activity.packageName}"))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    // Method to handle location enabled click event
    fun onLocationEnabledClicked() {
        Log.d("Permissions", "Toggled location $locationEnabled")
        locationEnabledState.value = locationEnabled
    }

    // Method to handle location permission click event
    fun onLocationPermissionClicked() {
        locationPermissionState.value = locationPermissionGranted
    }

    // Method to add an OnPropertyChangedCallback
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        getPropertyChangeRegistry().add(callback)
    }

    // Method to remove an OnPropertyChangedCallback
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        getPropertyChangeRegistry().remove(callback)
    }

    // Method to show bluetooth enabled
    fun showBluetoothEnabled(applicationContext: Context): Boolean {
        return PermissionsHelper.showBluetoothEnabled(applicationContext)
    }
    /**
     * Reads the sticky battery-changed broadcast: registering a null receiver only returns the
     * last such intent and registers nothing. On Android 13 and later, the overload that takes an
     * export flag is used.
     */
    private fun getBatteryLevel(context: Context): Int {
        val batteryStatus =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            }
        // Falls back to 50 when the level is unknown
        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // A missing intent makes level null and a missing extra makes it -1. Both return 50, so
        // the battery check passes when the level is unknown.
        return if (level != -1) {
            level ?: 50
        } else {
            50
        }
    }



    /**
     * Asks the location settings client whether a high-accuracy request can be met and reports the
     * answer through the given interface. It does nothing unless context is a
     * PermissionsActivityNewUi.
     */
    fun checkLocationAccuracy(locationSettingsInterface: LocationSettingsInterface, context: Context) {
        // Create an instance of LocationRequest.
        if(context is PermissionsActivityNewUi) {
            val builder = LocationSettingsRequest.Builder().apply {
                addLocationRequest(createLocationRequest())
            }
            // Get an instance of the SettingsClient.
            val client: SettingsClient = LocationServices.getSettingsClient(context)
            // Check whether location settings are satisfied.
            val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

            // Register success and failure callbacks.
            task.addOnSuccessListener(context) { locationSettingsResponse ->
                onLocationSettingsSuccess(locationSettingsInterface, locationSettingsResponse)
            }

            // Both listeners are registered with the activity, so they are dropped when it stops,
            // and a result arriving later reaches neither callback.
            task.addOnFailureListener(context) { exception ->
                onLocationSettingsFailure(locationSettingsInterface, exception)
            }
        }
    }

    private fun onLocationSettingsFailure(lsi: LocationSettingsInterface, e: java.lang.Exception) {
        // Only a resolvable failure reports accuracy as disabled; any other exception triggers no
        // callback at all.
        if (e is ResolvableApiException) {
            lsi.onLocationAccuracyDisabled()
        }
    }

    private fun onLocationSettingsSuccess(lsi: LocationSettingsInterface, locationSettingsResponse: LocationSettingsResponse) {
        // Reports success without looking at the response.
        lsi.onLocationAccuracyEnabled()
    }

    /**
     * Implemented by the caller of checkLocationAccuracy. Each check calls at most one of these
     * methods, and none after an unresolvable failure.
     */
    interface LocationSettingsInterface {
        fun onLocationAccuracyEnabled()
        fun onLocationAccuracyDisabled()
    }

    /**
     * Opens shared preferences keyed by Session's user id, using the model's context. It runs only
     * through the lazy ddrConsentManager, so context is read at first use, not at construction.
     */
    private fun createDdrConsentManager(model: PermissionsViewModel) = DdrConsentManager(
        DefaultPreferenceManager.getCustomSharedPreferences(
            model.context,
            Session.getUserId(model.context)
        )
    )
}
