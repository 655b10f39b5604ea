/*
 * Shows nearby and connected Bluetooth devices and lets the user associate one with a vehicle,
 * through a view model that owns all screen state. onCreate resolves the vehicle id and sends the
 * opening events to the view model. It then collects view state and one-shot effects while the
 * activity is at least STARTED. Devices reach the view model as AddDevice events from three
 * sources: HEADSET and A2DP profile proxies, GATT-connected devices, and a broadcast receiver fed
 * by classic discovery. Effects come back to start or stop scanning, show dialogs or open pairing,
 * and dialog confirmations return as further events. onResume gates loading saved devices on
 * permissions, and onStop stops any scan.
 */
package com.melriro.telematics.setup.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.devices.ImsDevices
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.google.android.material.appbar.MaterialToolbar
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.base.SafeTransactionActivity
import com.melriro.telematics.base.applyNavBarInsetToBottomPadding
import com.melriro.telematics.bluetooth.PermissionIssueView
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.FeedBackURL
import com.melriro.telematics.data.permissions.PermissionsHelper
import com.melriro.telematics.databinding.ActivityDeviceAssociationBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.pairing.start.PairingActivity
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.screens.TelematicsDialog
import com.melriro.telematics.utility.Extras
import com.melriro.telematics.vehicleselector.VehicleSelectorFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.visible
import java.util.Locale

class DeviceAssociationActivity : SafeTransactionActivity() {

    /**
     * Assigned in onCreate before anything else reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivityDeviceAssociationBinding
    private val viewModel by viewModel<DeviceAssociationViewModel>()
    /**
     * The adapter reports whether the connect button should be enabled. The callback reads
     * viewBinding, so it works only after onCreate has inflated the binding.
     */
    private val devicesAdapter = BluetoothDevicesAdapter {
        setConnectButtonEnabled(it)
    }

    private val fireStoreProvider: FireStoreProvider by inject()
    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            logE("DeviceAssociationActivity caught exception: ${exception.message}")
        }

    /**
     * Classic profiles whose connected devices startScan reads through profile proxies; GATT
     * devices are read separately through BluetoothManager.
     */
    private val profiles = listOf(BluetoothProfile.HEADSET, BluetoothProfile.A2DP)

    /**
     * Turns Bluetooth on and scans only when no saved device is already tied to the selected
     * vehicle. startScan is passed as the callback that runs after the enable request. Any
     * exception is logged so the StartScan effect cannot crash its coroutine.
     */
    private fun ensureBluetoothEnabled() {
        if (!isDeviceOnSelectedVehicle(viewModel.currentState.savedDevices)) {
            try {
                Log.d(TAG, "Checking BT...")
                ImsBluetoothManager.enableBluetooth(this, true) { startScan() }
            } catch (e: Exception) {
                Log.e(TAG, "Unable to enable BT $e")
            }
        }
    }

    /**
     * Returns true and hides the overlay when every required permission is granted. Otherwise it
     * shows the overlay, whose action opens PermissionsActivityNewUi with the back-with-next flag,
     * and returns false. It is called from onResume, so the overlay is re-evaluated each time the
     * user comes back.
     */
    private fun checkPermissions(): Boolean {
        if (PermissionsHelper.hasAllRequiredPermissions(this) == false) {
            // The !! throws if the layout has no permission_screen view.
            val view = findViewById<PermissionIssueView>(R.id.permission_screen)!!
            view.visible()
            view.setListeners(fireStoreProvider) {
                Intent(view.context, PermissionsActivityNewUi::class.java).apply {
                    putExtra("KEY_SHOW_BACK_WITH_NEXT", true)
                    startActivity(this)
                }
            }
            return false
        } else {
            val view = findViewById<View>(R.id.permission_screen)!!
            view.gone()
            return true
        }
    }

    private fun setConnectButtonEnabled(isEnabled: Boolean) {
        viewBinding.connectDeviceButton.isEnabled = isEnabled
    }

    /**
     * The action bar is configured only when a toolbar exists or the theme already supplies one.
     * onCreate turns off decor fitting, so the status-bar top inset becomes the toolbar's top
     * padding here.
     */
    private fun configureToolbarAndInsets() {
        val activityToolbar = this.toolbar
        if (activityToolbar != null) {
            setSupportActionBar(activityToolbar)
        }

        supportActionBar?.let { safeActionBar -> setupActionBar(safeActionBar) }

        if (activityToolbar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(activityToolbar) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())

                view.setPadding(
                    0,
                    insets.top,
                    0,
                    0
                )

                // Returning the insets unconsumed lets the other views below still receive them.
                windowInsets
            }
        }

        // Apply insets to the permission screen
        applyNavBarInsetToBottomPadding(this, viewBinding.permissionScreen, extraPadding = 0)

        // Apply insets to the device connect section
        applyNavBarInsetToBottomPadding(this, viewBinding.deviceConnectSection, extraPadding = 0)
    }

    /**
     * Each effect is handled once as it arrives. StartScan runs ensureBluetoothEnabled on the IO
     * dispatcher, so the enable request and startScan begin off the main thread.
     */
    private fun handleEffects(effect: DeviceAssociationView.Effect) {
        when (val safeEffect = effect) {
            DeviceAssociationView.Effect.StartScan -> {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        ensureBluetoothEnabled()
                    }
                }
            }

            is DeviceAssociationView.Effect.ShowDFUWarning -> {
                showDFUWarning(safeEffect.btDevice)
            }

            is DeviceAssociationView.Effect.ShowRemoveAssociationDialog -> {
                showRemoveAssociationDialog(safeEffect.btDevice)
            }

            is DeviceAssociationView.Effect.ShowSetAssociationDialog -> {
                showSetAssociationDialog(safeEffect.btDevice)
            }

            is DeviceAssociationView.Effect.GoToParingScreen -> {
                goToPairingScreen(safeEffect.vehicleId)
            }

            DeviceAssociationView.Effect.StopScan -> {
                stopScan()
            }

            is DeviceAssociationView.Effect.ShowChangeAssociationDialog -> {
                showChangeAssociationDialog(safeEffect.device, safeEffect.vehicleId, safeEffect.previous)
            }
        }
    }

    /**
     * The format string takes the device name, the previous vehicle and the new vehicle, which is
     * looked up by id, in that order. The resource's placeholders must match that order. Only the
     * OK button sends ChangeAssociation; cancelling changes nothing.
     */
    private fun showChangeAssociationDialog(
        device: ImsDevice,
        vehicleId: String,
        previous: Automobiles.Vehicle
    ) {
        TelematicsDialog(this)
            .setTitle(R.string.wizard_association_change_title)
            .setMessage(
                String.format(
                    Locale.getDefault(),
                    getString(R.string.wizard_association_change_message),
                    device.name,
                    previous,
                    Automobiles.getInstance().getVehicle(vehicleId)
                )
            )
            .setOkCancel().show(object : TelematicsDialog.SimpleDialogListener() {
                override fun onPositiveClick() {
                    viewModel.onEvent(
                        DeviceAssociationView.Event.ChangeAssociation(
                            device,
                            vehicleId,
                            previous
                        )
                    )
                }
            })
    }

    /**
     * Every state emission rebinds the whole screen. The remove action goes back to the view model
     * as RequestRemoveAssociation. The vehicle picker opens with the current selection, and its
     * result arrives through observeVehicleSelection.
     */
    private fun handleViewState(state: DeviceAssociationView.State) {
        viewBinding.bind(
            devicesAdapter,
            state,
            onRemoveAssociation = { device ->
                viewModel.onEvent(DeviceAssociationView.Event.RequestRemoveAssociation(device))
            },
            onVehicleSelectClick = {
                VehicleSelectorFragment.show(
                    supportFragmentManager,
                    viewModel.currentState.selectedVehicleId
                )
            },
        )
    }

    /**
     * Looked up on each access; it is null when the layout has no toolbar view.
     */
    private val toolbar: MaterialToolbar?
        get() = findViewById(R.id.toolbar)

    /**
     * The vehicle id comes from the intent extra, falling back to the app-wide selected vehicle.
     * If neither exists, the activity finishes. onCreate still registers the observers and the
     * receiver after that return, which keeps the unregister in onDestroy balanced. OnScreenOpen
     * is sent before SetSelectedVehicle.
     */
    private fun initScreen() {

        val vehicleId = intent?.getStringExtra(Extras.VEHICLE_ID)
            ?: Automobiles.getInstance().selectedVehicleId

        if (vehicleId == null) {
            Log.e(TAG, "No vehicles found!")
            finish()
            return
        }

        viewModel.onEvent(DeviceAssociationView.Event.OnScreenOpen)
        viewModel.onEvent(DeviceAssociationView.Event.SetSelectedVehicle(vehicleId))
        viewBinding.init(
            viewModel.viewState,
            devicesAdapter,
            onRefresh = {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        startScan()
                    }
                }
            },
            onOpenHelp = {
                try {
                    // Any exception from opening the help page is logged instead of crashing the
                    // click.
                    FeedBackURL.openInBrowserWithoutParameters(this)
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to openInBrowserWithoutParameters: $e")
                }
            },
            onAssociate = { btDevice ->
                viewModel.onEvent(
                    DeviceAssociationView.Event.RequestAssociate(btDevice)
                )
            }
        )
    }

    /**
     * Returns true if any saved device's vehicleId equals the selected id. A null selected id or a
     * null device id never matches, and an empty list gives false. Example: selected "V1" and
     * devices with ids null and "V1" returns true at the second device.
     */
    private fun isDeviceOnSelectedVehicle(devices: ImsDevices): Boolean {
        val selectedVehicleId = viewModel.currentState.selectedVehicleId
        for (device in devices) {
            if (selectedVehicleId != null && device.vehicleId != null && selectedVehicleId == device.vehicleId) {
                return true
            }
        }
        return false
    }

    /**
     * Receives the VehicleSelectorFragment result under this request key. A bundle without a
     * vehicle is only logged. The listener is bound to this activity's lifecycle.
     */
    private fun observeVehicleSelection() {
        supportFragmentManager.setFragmentResultListener(
            "REQUEST_SELECT_VEHICLE",
            this
        ) { _, bundle ->
            val selectedVehicle = bundle.getParcelable<VehicleLocal>(
                "RESULT_SELECTED_VEHICLE"
            )
            Log.d(TAG, "observeSelectedVehicle $selectedVehicle")

            selectedVehicle?.let {
                viewModel.onEvent(DeviceAssociationView.Event.SetSelectedVehicle(it.vehicleId))
            }
        }
    }

    private fun observeEffects() {
        // repeatOnLifecycle cancels collection below STARTED and restarts it on return, so effects
        // are handled only while the screen is visible. launchIn(this) ties the inner collection
        // to that repeating block.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach { effect ->
                    handleEffects(effect)
                }.launchIn(this)
            }
        }
    }

    private fun observeViewState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach { state ->
                    handleViewState(state)
                }.launchIn(this)
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing PairingActivity in the task,
     * and this screen then finishes itself. A null vehicleId is passed on as given.
     */
    private fun goToPairingScreen(vehicleId: String?) {
        val bundle = Extras()
            .put(Extras.VEHICLE_ID, vehicleId)
            .build()

        val intent = Intent(this, PairingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }


    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Passing null restores the theme's default up indicator.
        actionBar.setHomeAsUpIndicator(null)
        actionBar.title = getString(R.string.bluetooth_association_screen_title)
    }


    /**
     * Used only for log text. For example, A2DP, whose constant is 2, gives "A2DP (2)"; any
     * profile not listed falls to OTHER.
     */
    private fun getProfileName(profile: Int): String {
        return when (profile) {
            BluetoothProfile.HEADSET -> "HEADSET ($profile)"
            BluetoothProfile.A2DP -> "A2DP ($profile)"
            BluetoothProfile.GATT -> "GATT ($profile)"
            BluetoothProfile.GATT_SERVER -> "GATT_SERVER ($profile)"
            else -> "OTHER ($profile)"
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so discovery broadcasts reach the view
     * model for the activity's whole created lifetime, including while it is stopped.
     */
    private fun registerBluetoothReceiver() {
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        registerReceiver(bluetoothReceiver, intentFilter)
    }

    private fun showDFUWarning(btDevice: ImsDevice) {
        Log.d(TAG, "showDFUWarning $btDevice")
        // Informational only: the listener overrides nothing, so dismissing it sends no event.
        TelematicsDialog(this)
            .setTitle(btDevice.name)
            .setMessage(getString(R.string.firmware_update_association_warning))
            .setOk().show(object : TelematicsDialog.SimpleDialogListener() {
                // do nothing
            })
    }

    private fun showRemoveAssociationDialog(device: ImsDevice) {
        Log.d(TAG, "showRemoveAssociationDialog $device")
        // The vehicle shown is looked up from the device's own vehicleId. Only the Disconnect
        // button sends RemoveAssociation.
        TelematicsDialog(this)
            .setTitle(R.string.wizard_association_remove_title)
            .setMessage(
                String.format(
                    Locale.getDefault(),
                    getString(R.string.wizard_association_remove_message),
                    device.name,
                    Automobiles.getInstance().getVehicle(device.vehicleId)
                )
            )
            .setDisconnectCancel().show(object : TelematicsDialog.SimpleDialogListener() {
                override fun onPositiveClick() {
                    viewModel.onEvent(
                        DeviceAssociationView.Event.RemoveAssociation(device)
                    )
                }
            })
    }

    private fun showSetAssociationDialog(btDevice: ImsDevice) {
        Log.d(TAG, "showSetAssociationDialog $btDevice")
        // Like the DFU warning, this dialog sends no event on dismissal.
        TelematicsDialog(this)
            .setTitle(getString(R.string.select_your_title))
            .setMessage(getString(R.string.wizard_association_message))
            .setOk().show(object : TelematicsDialog.SimpleDialogListener() {
                // do nothing
            })
    }


    /**
     * It needs both scan and connect permission and returns with a log line if either is missing
     * or there is no adapter. Profile proxies answer asynchronously through the listener, once per
     * profile. GATT devices are added right away.
     */
    @SuppressLint("MissingPermission")
    private fun startScan() {
        if (PermissionsHelper.isScanPermissionGranted(this) == false) {
            Log.e(TAG, "Unable to startScan BLUETOOTH_SCAN not granted")
            return
        }
        if (PermissionsHelper.isConnectPermissionGranted(this) == false) {
            Log.e(TAG, "Unable to startScan BLUETOOTH_CONNECT not granted")
            return
        }
        Log.d(TAG, "startScan")
        val bluetoothManager =
            applicationContext.getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        if (bluetoothAdapter == null) {
            Log.e(TAG, "No BT adapter found")
            return
        }

        val listener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(
                profile: Int,
                proxy: BluetoothProfile?
            ) {
                // A null proxy gives an empty list, but closeProfileProxy is still called for that
                // profile.
                val devices = proxy?.connectedDevices ?: listOf()
                for (device in devices) {
                    Log.d(TAG, "Connected (${getProfileName(profile)}): ${device.name} - ${device.address}")
                    viewModel.onEvent(
                        DeviceAssociationView.Event.AddDevice(device)
                    )
                }
                // Close the proxy once its devices are read
                bluetoothAdapter.closeProfileProxy(profile, proxy)
            }

            override fun onServiceDisconnected(profile: Int) {
                Log.d(TAG, "onServiceDisconnected (${getProfileName(profile)})")
            }
        }

        for (profile in profiles) {
            // Each call binds a separate proxy; onServiceConnected reads and closes it.
            bluetoothAdapter.getProfileProxy(this, listener, profile)
        }


        // Add Devices connected via BLE
        val connectedDevices = bluetoothManager?.getConnectedDevices(BluetoothProfile.GATT)
        connectedDevices?.forEach { device ->
            Log.d(TAG, "Connected BLE device: ${device.name} - ${device.address}")
            viewModel.onEvent(
                DeviceAssociationView.Event.AddDevice(device)
            )
        }

        // When discovery is already running, no new ACTION_DISCOVERY_STARTED broadcast arrives, so
        // StartDiscovery is sent directly. Otherwise the receiver sends it once the platform
        // reports the start.
        if (!bluetoothAdapter.isDiscovering) {
            bluetoothAdapter.startDiscovery()
        } else {
            viewModel.onEvent(
                DeviceAssociationView.Event.StartDiscovery
            )
        }
    }

    /**
     * Found and ACL-connected devices both become AddDevice with the intent's device extra, which
     * may be null and is passed on unchanged. Discovery start and finish become StartDiscovery and
     * EndDiscovery so the view model can track scanning.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND,
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    viewModel.onEvent(DeviceAssociationView.Event.AddDevice(device))
                }

                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    Log.d(TAG, "ACTION_DISCOVERY_STARTED")
                    viewModel.onEvent(DeviceAssociationView.Event.StartDiscovery)
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    Log.d(TAG, "ACTION_DISCOVERY_FINISHED")
                    viewModel.onEvent(DeviceAssociationView.Event.EndDiscovery)
                }
            }
        }
    }

    /**
     * Requires only scan permission. It cancels platform discovery if one is running and then
     * stops the ImsDeviceManager scan. A missing adapter skips both steps.
     */
    @SuppressLint("MissingPermission")
    private fun stopScan() {
        if (PermissionsHelper.isScanPermissionGranted(this) == false) {
            Log.e(TAG, "Unable to stopScan BLUETOOTH_SCAN not granted")
            return
        }
        Log.d(TAG, "stopScan")
        val bluetoothManager =
            applicationContext.getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        if (bluetoothAdapter == null) {
            Log.e(TAG, "No BT adapter found")
            return
        }
        // stops a current discovery
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery()
        }
        ImsDeviceManager.getInstance().stopDeviceScan(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 303: if mobile data collection is enabled and permissions are still incomplete
        // on return, the screen closes.
        if (requestCode == 303) {
            if (AppConfig.getInstance(this).isMobileDataCollectionEnabled) {
                if (PermissionsHelper.hasAllRequiredPermissions(this) == false) {
                    finish()
                }
            }
        }
    }

    /**
     * With an associated device, back behaves normally. Otherwise it goes to PairingActivity for
     * the selected vehicle, clearing above it, the same way goToPairingScreen does.
     */
    override fun onBackPressed() {
        if (viewModel.currentState.associatedDevice != null) {
            super.onBackPressed()
        } else {
            val bundle = Extras()
                .put(Extras.VEHICLE_ID, viewModel.currentState.selectedVehicleId)
                .build()

            val intent = Intent(this, PairingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The binding must exist before configureToolbarAndInsets and initScreen touch it. Decor
     * fitting is turned off so the insets listeners place content around the system bars.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityDeviceAssociationBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Setup toolbar and initial insets
        configureToolbarAndInsets()
        initScreen()
        observeViewState()
        observeEffects()
        registerBluetoothReceiver()
        observeVehicleSelection()
        trackPage(getString(R.string.device_association_page_id))
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy $this")
        // Balances the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(bluetoothReceiver)
        super.onDestroy()
    }

    /**
     * The up arrow goes through onBackPressed, so it gets the same pairing fallback as the back
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Permissions are checked on every resume. Without them the overlay stays and saved devices
     * are not loaded.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()

        if (!checkPermissions()) {
            Log.e(TAG, "No permissions, show warning")
            return
        }

        viewModel.onEvent(DeviceAssociationView.Event.LoadSavedDevices)
    }

    override fun onStop() {
        super.onStop()

        // Both permissions are required here even though stopScan itself checks only scan
        // permission.
        if (PermissionsHelper.isScanPermissionGranted(this) == true &&
            PermissionsHelper.isConnectPermissionGranted(this) == true
        ) {
            stopScan()
        }
    }

    companion object {
        private const val TAG = "DeviceAssociationActivity"
    }
}
