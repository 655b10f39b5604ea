/*
 * Runs a set of device and account checks: location, Bluetooth, motion permission, battery charge,
 * battery optimisation, accident assistant, DDR consent, notifications, autostart, and the wedge
 * or car connection. It shows a compact status block only while every check passes, and a warning
 * section otherwise. Each check sets its own readiness flag, and a failing check calls
 * showWarningSection at once. refreshStatusBlock brings the status block back only when
 * allStatusReady holds. initialize must run first, which the two-argument constructor does. The
 * host must then pair onResume, which registers listeners, resets the flags and reruns every
 * check, with onPause, which unregisters them. Broadcast receivers and a mobile-data observer
 * rerun single checks while the view is active.
 */
package com.melriro.telematics.views

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.melriro.location.ImsLocationManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.AppConfig
import com.melriro.telematics.PhoneUtils
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.profile.UserProfile
import com.melriro.utility.android.ImsPreferences
import com.melriro.utility.log.Log

import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import unnamed.gone
import unnamed.visible

class DashboardStatusBar : LinearLayout {

    private val logTag = DashboardStatusBar::class.simpleName

    /**
     * Readiness flags start true and are combined in allStatusReady; a check that does not apply
     * leaves its flag as it was, so it never blocks the status block.
     */
    private var locationReady = true
    private var bluetoothReady = true
    private var motionReady = true
    private var batteryOptimizeReady = true
    private var afnolReady = true
    private var ddrReady = true
    private var batteryChargeReady = true
    private var wedgeReady = true
    private var carBluetoothReady = true
    private var notificationsReady = true
    private var autostartReady = true

    private lateinit var locationStatusIcon: ImageView
    private lateinit var batteryOptimizeIcon: ImageView
    private lateinit var motionStatusIcon: ImageView
    private lateinit var bluetoothStatusIcon: ImageView
    private lateinit var carBluetoothIcon: ImageView
    private lateinit var wedgeStatusIcon: ImageView
    private lateinit var batteryChargeIcon: ImageView
    private lateinit var afnolStatusIcon: ImageView
    private lateinit var statusBlockContainer: View
    private lateinit var warningSection: View
    private lateinit var locationManager: LocationManager

    private lateinit var bluetoothListener: BroadcastReceiver
    private lateinit var locationListener: BroadcastReceiver
    /**
     * Exposed so tests can deliver battery and power intents directly.
     */
    @VisibleForTesting
    lateinit var batteryListener: BroadcastReceiver
    private lateinit var mobileDataStateObserver: ContentObserver

    /**
     * Built on first use from the current user's preferences, so the session user id is read only
     * when a DDR check first runs.
     */
    private val ddrConsentLazy: Lazy<DdrConsentManager> = lazy {
        createDdrConsentManager(this)
    }

    private val ddrConsentManager: DdrConsentManager
        get() = ddrConsentLazy.value

    /**
     * Used by layout inflation; it always initializes, while the three-argument form with
     * isUnitTesting true skips it and leaves every lateinit view unset.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, false)

    constructor(context: Context, attrs: AttributeSet?, isUnitTesting: Boolean) : super(context, attrs) {
        if (!isUnitTesting) {
            initialize()
        }
    }

    /**
     * Used only to ask the settings client whether device location settings could satisfy a 1000
     * ms, high-accuracy request; no updates are actually requested.
     */
    private fun createLocationRequest(): LocationRequest =
        LocationRequest.create().apply {
            interval = 1000
            fastestInterval = 100
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

    /**
     * Green means capacity above 15 percent; for example 15 gives red and a warning, while 16
     * gives green.
     */
    private fun updateBatteryChargeIcon(context: Context) {
        val isGreen = isBatteryChargeIconGreen(context)
        if (isGreen) {
            batteryChargeIcon.setImageResource(R.drawable.ic_icon_battery_charge_green)
            batteryChargeReady = true
        } else {
            batteryChargeIcon.setImageResource(R.drawable.ic_icon_battery_charge_red)
            batteryChargeReady = false
            showWarningSection()
        }
    }

    private fun updateBatteryOptimizeIcon() {
        val isBatteryOptimized = isBatteryOptimizedIconGreen()
        if (isBatteryOptimized) {
            batteryOptimizeIcon.setImageResource(R.drawable.ic_icon_battery_optimize_green)
            batteryOptimizeReady = true
        } else {
            batteryOptimizeIcon.setImageResource(R.drawable.ic_icon_battery_optimize_red)
            batteryOptimizeReady = false
            showWarningSection()
        }
    }

    /**
     * When the check fails but BLE icons are hidden for the enrollment type, nothing changes, so
     * bluetoothReady keeps its previous value, true after a reset.
     */
    @SuppressLint("MissingPermission")
    private fun updateBluetoothIcon() {
        val isGreen = isBluetoothIconGreen()
        if (isGreen) {
            bluetoothStatusIcon.setImageResource(R.drawable.ic_icon_bluetooth_green)
            bluetoothReady = true
        } else if (!shouldBleIconsBeHidden()) {
            bluetoothStatusIcon.setImageResource(R.drawable.ic_icon_bluetooth_red)
            bluetoothReady = false
            showWarningSection()
        }
    }

    /**
     * Unconditionally green; no connection state is consulted.
     */
    private fun updateCarBluetoothIcon() {
        carBluetoothIcon.setImageResource(R.drawable.ic_icon_car_connection_green)
        carBluetoothReady = true
    }

    /**
     * Inside a TelematicsActivity the result arrives asynchronously, after onResume's final
     * allStatusReady test, so the green path calls refreshStatusBlock itself; the listeners are
     * bound to the activity's lifecycle.
     */
    private fun updateLocationIcon(context: Context) {
        val activity = context as? TelematicsActivity

        if (activity != null) {
            val builder = LocationSettingsRequest.Builder().apply {
                addLocationRequest(createLocationRequest())
            }
            val settingsClient = LocationServices.getSettingsClient(context)
            val task = settingsClient.checkLocationSettings(builder.build())

            // The response content is ignored; success and failure both decide the colour from
            // isLocationIconGreen alone.
            fun handleResponse(response: LocationSettingsResponse) {
                val isGreen = isLocationIconGreen(context)
                if (isGreen) {
                    locationStatusIcon.setImageResource(R.drawable.ic_icon_location_green)
                    locationReady = true
                    refreshStatusBlock()
                } else {
                    locationStatusIcon.setImageResource(R.drawable.ic_icon_location_red)
                    locationReady = false
                    showWarningSection()
                }
            }

            fun handleFailure(exception: Exception) {
                val isGreen = isLocationIconGreen(context)
                if (isGreen) {
                    locationStatusIcon.setImageResource(R.drawable.ic_icon_location_green)
                    locationReady = true
                    refreshStatusBlock()
                } else {
                    locationStatusIcon.setImageResource(R.drawable.ic_icon_location_red)
                    locationReady = false
                    showWarningSection()
                }
            }

            task.addOnSuccessListener(activity, ::handleResponse)
            task.addOnFailureListener(activity, ::handleFailure)
        } else {
            // Outside a TelematicsActivity the check runs synchronously with no settings-client
            // round trip.
            val isGreen = isLocationIconGreen(context)
            if (isGreen) {
                locationStatusIcon.setImageResource(R.drawable.ic_icon_location_green)
                locationReady = true
            } else {
                locationStatusIcon.setImageResource(R.drawable.ic_icon_location_red)
                locationReady = false
                showWarningSection()
            }
        }
    }

    /**
     * There is no icon for notifications; only the flag and the warning section reflect the
     * result.
     */
    private fun updateNotificationsIcon(context: Context) {
        if (FNOLUIHelper.areNotificationsEnabled(context)) {
            notificationsReady = true
        } else {
            notificationsReady = false
            showWarningSection()
        }
    }

    /**
     * Green depends on shouldWedgeIconBeGreen; only the green path refreshes the status block,
     * since a red result has already forced the warning section.
     */
    private fun updateWedgeIcon(vehicleId: String) {
        val isGreen = shouldWedgeIconBeGreen(vehicleId, context)

        if (isGreen) {
            wedgeStatusIcon.setImageResource(R.drawable.ic_icon_wedge_green)
            wedgeReady = true
            refreshStatusBlock()
        } else {
            wedgeStatusIcon.setImageResource(R.drawable.ic_icon_wedge_red)
            wedgeReady = false
            showWarningSection()
        }
    }

    /**
     * Trial accounts and sessions with no selected vehicle skip the wedge check entirely, leaving
     * wedgeReady true.
     */
    private fun updateWedgeForSelectedVehicle() {
        if (!GrantingTicketManager.isTrialAccount(context)) {
            Automobiles.getInstance().getSelectedVehicle()?.let { vehicleId ->
                updateWedgeIcon(vehicleId.getVehicleId())
            }
        }
    }

    /**
     * Called during initialize so neither section appears before the first onResume has run the
     * checks.
     */
    private fun hideStatusBlock() {
        statusBlockContainer.gone()
        warningSection.gone()
    }

    /**
     * A single false flag makes the whole bar show warnings instead of the status block.
     */
    private fun allStatusReady(): Boolean {
        return locationReady &&
               bluetoothReady &&
               motionReady &&
               batteryOptimizeReady &&
               batteryChargeReady &&
               wedgeReady &&
               afnolReady &&
               ddrReady &&
               carBluetoothReady &&
               notificationsReady &&
               autostartReady
    }

    /**
     * Phones that need no autostart setting always pass.
     */
    private fun isAutostartSatisfied(): Boolean {
        return if (PhoneUtils.isAutostartSettingsRequired()) {
            PhoneUtils.isBackgroundAutostartOpened(context)
        } else {
            true
        }
    }

    private fun resetStatusFlags() {
        locationReady = true
        bluetoothReady = true
        motionReady = true
        batteryOptimizeReady = true
        batteryChargeReady = true
        afnolReady = true
        wedgeReady = true
        carBluetoothReady = true
        notificationsReady = true
        autostartReady = true
    }

    private fun refreshStatusBlock() {
        if (allStatusReady()) showStatusBlock()
    }

    /**
     * Watches the global mobile_data setting and its descendants; registration and removal both go
     * through the application context, so the two calls match.
     */
    private fun registerMobileDataObserver() {
        val uri = Settings.Global.getUriFor("mobile_data")
        context.applicationContext.contentResolver.registerContentObserver(
            uri, true, mobileDataStateObserver
        )
    }

    /**
     * The status block and the warning section are kept mutually exclusive; each show method hides
     * the other.
     */
    private fun showStatusBlock() {
        statusBlockContainer.visible()
        warningSection.gone()
    }

    private fun showWarningSection() {
        warningSection.visible()
        statusBlockContainer.gone()
    }

    private fun unregisterMobileDataObserver() {
        context.applicationContext
            .contentResolver
            .unregisterContentObserver(mobileDataStateObserver)
    }

    /**
     * Chooses which connection icon to show for a vehicle. For MOBILE_FLEXIBLE enrollment, all
     * three BLE icons are hidden. Otherwise, a vehicle with a non-wedge device gets the car icon,
     * and any other vehicle gets the wedge icon with a wedge check.
     */
    fun addDeviceConnectionConfigSetup(mVehicleId: String) {
        if (shouldBleIconsBeHidden()) {
            wedgeStatusIcon.visibility = GONE
            carBluetoothIcon.visibility = GONE
            bluetoothStatusIcon.visibility = GONE
        } else {

            if (!isCarBluetoothIconVisible(mVehicleId)) {
                wedgeStatusIcon.visibility = VISIBLE
                carBluetoothIcon.visibility = GONE
                updateWedgeIcon(mVehicleId)
            }
            if (isCarBluetoothIconVisible(mVehicleId)) {
                wedgeStatusIcon.visibility = GONE
                carBluetoothIcon.visibility = VISIBLE
                updateCarBluetoothIcon()
            }
        }
        // An empty vehicle list hides both connection icons whatever was chosen above; a null list
        // leaves them as set.
        if (Automobiles.getInstance().vehicles != null) {
            Automobiles.getInstance().vehicles?.let { vehicles ->
                if (vehicles.size == 0) {
                    wedgeStatusIcon.visibility = GONE
                    carBluetoothIcon.visibility = GONE
                }
            }
        }
    }

    /**
     * When the accident assistant is off, the icon is hidden and afnolReady is left untouched, so
     * it cannot block the status block.
     */
    fun checkAfnolStatus() {
        val isAfnolActivated = isAfnolActivated()

        if (isAfnolActivated) {
            afnolStatusIcon.visibility = VISIBLE
            if (isAfnolIconGreen()) {
                afnolStatusIcon.setImageResource(R.drawable.ic_icon_afnol_green)
                afnolReady = true
            } else {
                afnolStatusIcon.setImageResource(R.drawable.ic_icon_afnol_red)
                afnolReady = false
                showWarningSection()
            }
        } else {
            afnolStatusIcon.visibility = GONE
        }
    }

    /**
     * Has no icon; a failure only clears the flag and shows warnings.
     */
    fun checkBackgroundAutostartStatus() {
        if (isAutostartSatisfied()) {
            autostartReady = true
        } else {
            autostartReady = false
            showWarningSection()
        }
    }

    /**
     * When DDR is not enabled the flag is left as it was, true after a reset.
     */
    fun checkDdrStatus() {
        if (isDdrActivated()) {
            if (isDdrGreen()) {
                ddrReady = true
            } else {
                ddrReady = false
                showWarningSection()
            }
        }
    }

    /**
     * The motion icon is always made visible, unlike the accident-assistant icon, which depends on
     * activation.
     */
    @VisibleForTesting
    fun checkMotion(context: Context) {
        motionStatusIcon.visibility = VISIBLE
        if (isMotionIconGreen(context)) {
            motionStatusIcon.setImageResource(R.drawable.ic_icon_motion_green)
            motionReady = true
        } else {
            motionStatusIcon.setImageResource(R.drawable.ic_icon_motion_red)
            motionReady = false
            showWarningSection()
        }
    }

    /**
     * Inflates the layout, binds the views and builds the listeners without registering them;
     * registration happens only in onResume, so every check depends on this having run first.
     */
    fun initialize() {
        Log.d(logTag, "DashboardStatusBar initializing")
        LayoutInflater.from(context).inflate(R.layout.dashboard_status_view, this, true)

        locationStatusIcon = findViewById(R.id.imgLocationService)
        batteryOptimizeIcon = findViewById(R.id.imgBatteryOptimize)
        motionStatusIcon = findViewById(R.id.imgMotion)
        bluetoothStatusIcon = findViewById(R.id.imgBluetoothService)
        carBluetoothIcon = findViewById(R.id.imgCar)
        wedgeStatusIcon = findViewById(R.id.imgWedgetatus)
        batteryChargeIcon = findViewById(R.id.imgBatteryStatus)
        afnolStatusIcon = findViewById(R.id.imgAfnol)
        statusBlockContainer = findViewById(R.id.status_block_container)
        warningSection = findViewById(R.id.warning_section)
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        hideStatusBlock()

        // A change in location providers reruns only the location check, then the status block is
        // shown again if everything now passes.
        locationListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    LocationManager.PROVIDERS_CHANGED_ACTION -> {
                        updateLocationIcon(context)
                        refreshStatusBlock()
                    }
                }
            }
        }

        bluetoothListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        updateBluetoothIcon()
                        refreshStatusBlock()
                    }
                }
            }
        }

        // Idle-mode changes rerun the optimisation check, and power-save changes rerun the charge
        // check. Neither path calls refreshStatusBlock, so a recovery shows only after another
        // check refreshes.
        batteryListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_BATTERY_CHANGED -> updateBatteryOptimizeIcon()
                    PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED -> updateBatteryOptimizeIcon()
                    PowerManager.ACTION_POWER_SAVE_MODE_CHANGED -> updateBatteryChargeIcon(context)
                }
            }
        }

        // Re-checks the accident assistant status whenever the mobile data setting changes
        mobileDataStateObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                checkAfnolStatus()
                refreshStatusBlock()
            }
        }
    }

    /**
     * Reads the stored accident-assistant switch, defaulting to off when the key is absent.
     */
    fun isAfnolActivated(): Boolean =
        ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled", false)

    /**
     * Green needs notifications enabled and the selected vehicle not MMI-associated; with no
     * selected vehicle a null id is passed on.
     */
    fun isAfnolIconGreen(): Boolean {
        val vehicle = Automobiles.getInstance().getSelectedVehicle()
        val isMmiAssociated = FNOLUIHelper.isMMIAssociated(context, vehicle?.getVehicleId())
        return FNOLUIHelper.areNotificationsEnabled(context) && !isMmiAssociated
    }

    @VisibleForTesting
    fun isBatteryChargeIconGreen(context: Context): Boolean {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) > 15
    }

    @VisibleForTesting
    fun isBatteryOptimizedIconGreen(): Boolean {
        // Green only when power saver is off and the app is exempt from battery optimisations;
        // either condition alone gives red.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isPowerSaveMode &&
            powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    @VisibleForTesting
    fun isBluetoothIconGreen(): Boolean {
        // From Android 12 both CONNECT and SCAN permissions are required; on earlier versions the
        // permission part counts as granted.
        val hasBluetoothPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A null adapter, meaning the device has no Bluetooth, gives red.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled && hasBluetoothPermission
    }

    /**
     * True only when multiple devices are supported and at least one device for the vehicle is not
     * of type WedgeDevice; for example, devices [WedgeDevice, other] give true.
     */
    @VisibleForTesting
    fun isCarBluetoothIconVisible(mVehicleId: String): Boolean {
        var status = false
        if (AppConfig.getInstance(context).canSupportMultipleDevices()) {
            val deviceList: ImsDevices = ImsDeviceManager.getInstance().loadDevices(context)
            for (device in deviceList.findVehicle(mVehicleId)) {
                if (!device.isType("WedgeDevice")) {
                    status = true
                }
            }
        }
        return status
    }

    fun isDdrActivated(): Boolean = ddrConsentManager.isDdrEnabled()

    /**
     * DDR is green when READ_PHONE_STATE has been granted.
     */
    fun isDdrGreen(): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED

    @VisibleForTesting
    fun isLocationIconGreen(context: Context): Boolean =
        ImsLocationManager.isLocationSettingEnabled(context) &&
        ImsLocationManager.hasLocationPermission(context)

    @VisibleForTesting
    @RequiresApi(Build.VERSION_CODES.Q)
    fun isMotionIconGreen(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * True when multiple devices are unsupported, when no devices are stored, or when none belong
     * to this vehicle; it is false only when the vehicle has devices.
     */
    @VisibleForTesting
    fun isWedgeIconVisible(vehicleId: String): Boolean {
        if (AppConfig.getInstance(context).canSupportMultipleDevices()) {
            val deviceList = ImsDeviceManager.getInstance().loadDevices(context)
            if (deviceList.getAll() == null || deviceList.getAll().isEmpty()) {
                return true
            }
            return deviceList.findVehicle(vehicleId).size == 0
        }
        return true
    }

    /**
     * All removals share one try block, so an exception from an earlier call skips the later ones,
     * including the mobile-data observer; the exception is only logged.
     */
    fun onPause(context: Context) {
        try {
            context.unregisterReceiver(locationListener)
            context.unregisterReceiver(bluetoothListener)
            context.unregisterReceiver(batteryListener)
            unregisterMobileDataObserver()
        } catch (_: Exception) {
            logD(
                this,
                "DashBoardStatusBar error when unsubscribe"
            )
        }
    }

    /**
     * Registers the receivers, flagged as exported on Android 13 and later where a flag is
     * required. It resets the flags, shows the status block and reruns every check. Any failing
     * check switches to the warning section, and the final test restores the status block only
     * when all checks pass.
     */
    fun onResume(context: Context) {
        try {
            val batteryFilter = IntentFilter()
            batteryFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
            batteryFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    locationListener,
                    IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                    Context.RECEIVER_EXPORTED
                )
                context.registerReceiver(
                    bluetoothListener,
                    IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                    Context.RECEIVER_EXPORTED
                )
                context.registerReceiver(batteryListener, batteryFilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(
                    locationListener,
                    IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
                )
                context.registerReceiver(
                    bluetoothListener,
                    IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
                )
                context.registerReceiver(batteryListener, batteryFilter)
            }
        } catch (e: Exception) {
            logE(
                this,
                "DashBoardStatusBar error when subscribe $e"
            )
        }

        registerMobileDataObserver()
        resetStatusFlags()
        showStatusBlock()
        updateBluetoothIcon()
        checkAfnolStatus()
        checkDdrStatus()
        checkBackgroundAutostartStatus()
        updateLocationIcon(context)
        checkMotion(context)
        updateBatteryOptimizeIcon()
        updateBatteryChargeIcon(context)
        updateNotificationsIcon(context)
        updateWedgeForSelectedVehicle()
        if (allStatusReady()) {
            statusBlockContainer.visible()
        }
    }

    /**
     * BLE icons are hidden only for the MOBILE_FLEXIBLE enrollment type; a null type keeps them.
     */
    @VisibleForTesting
    fun shouldBleIconsBeHidden(): Boolean =
        AppConfig.getInstance(context).getUserEnrollmentType() != null &&
        AppConfig.getInstance(context).getUserEnrollmentType() ==
            UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE

    companion object {
        /**
         * Preferences are scoped to the session user id, so DDR consent is read per user.
         */
        private fun createDdrConsentManager(bar: DashboardStatusBar): DdrConsentManager {
            val customSharedPreferences = DefaultPreferenceManager.getCustomSharedPreferences(
                bar.context,
                Session.getUserId(bar.context)
            )
            return DdrConsentManager(customSharedPreferences)
        }
    }
}

/**
 * Null id gives red, an empty id gives green, and any other id is green only when stored devices
 * exist for it; for example, an id with two devices gives green.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal fun shouldWedgeIconBeGreen(vehicleId: String?, context: Context) =
    when {
        vehicleId == null -> false
        vehicleId.isEmpty() -> true
        else            -> ImsDeviceManager.getInstance().loadDevices(context).findVehicle(vehicleId).size != 0
    }
