/*
 * Drives a permissions checklist screen that walks the user through location, background location,
 * activity recognition, Bluetooth, notifications, phone state, autostart and battery settings. The
 * view model exposes one LiveData per checklist row, and onCreate observes each one, turning a
 * change into a runtime permission request or a system settings screen. While nothing is being
 * asked, a 5-second timer keeps re-reading permission state and rebuilding the toolbar menu. The
 * timer is stopped before each request or settings screen and restarted when the result comes
 * back. The back key and the Next button are gated by saved preferences, an intent extra and
 * whether all required permissions are held.
 */
package com.melriro.telematics.screens

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.norsatia.mobile.log.Log
import com.google.android.material.appbar.MaterialToolbar
import com.melriro.analytics.core.event.trackPage
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.location.ImsLocationManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.PhoneUtils
import com.melriro.telematics.R
import com.melriro.telematics.data.permissions.PermissionsHelper
import com.melriro.telematics.data.permissions.PermissionsViewModel
import com.melriro.telematics.databinding.ActivityPermissionsNewUiBinding
import com.melriro.telematics.screens.adapters.PermissionsRecyclerAdapter
import com.melriro.telematics.screens.base.BaseAppCompatActivity
import com.melriro.telematics.utils.NotificationHelper
import com.melriro.utility.android.ImsPreferences
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Permissions activity.
 */
class PermissionsActivityNewUi : BaseAppCompatActivity(), PermissionsViewModel.LocationSettingsInterface,
    PermissionsRecyclerAdapter.PermissionsRecyclerInterface {

    /**
     * Supplied by Koin and also bound into the layout as binding.viewmodel, so the viewModel and
     * binding?.viewmodel calls below reach the same instance.
     */
    private val viewModel: PermissionsViewModel by viewModel()
    private lateinit var recyclerAdapter: PermissionsRecyclerAdapter
    /**
     * Holds the running refresh timer, or null when none is running; stopRefreshTimer resets it to
     * null.
     */
    private var refreshTimer: Timer? = null

    var binding: ActivityPermissionsNewUiBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before configureToolbarAndInsets runs, because that method reads
        // permissionsRecyclerView from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permissions_new_ui)
        
        // Lets content draw under the system bars; the inset listeners installed next then pad the
        // toolbar and recycler view back out of those areas.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        configureToolbarAndInsets()
        
        binding?.lifecycleOwner = this
        binding?.viewmodel = viewModel
        binding?.headerTxt?.movementMethod = LinkMovementMethod.getInstance()
        // Passes this activity both as context and as the LocationSettingsInterface it implements,
        // so onLocationAccuracyEnabled or onLocationAccuracyDisabled can report the result.
        viewModel.checkLocationAccuracy(this, this)
        viewModel.setVmContext(this)
        // Created before the observers below are registered, because the list observer calls
        // recyclerAdapter.setModelList.
        recyclerAdapter = PermissionsRecyclerAdapter(binding?.viewmodel, this, this)
        setSupportActionBar(binding?.toolbar)

        // Start refresh timer
        startRefreshTimer()

        // Set up observables
        binding?.viewmodel?.getBluetoothState()?.observe(this, { bluetoothDisabled ->
            if (!PermissionsHelper.isScanPermissionGranted(this@PermissionsActivityNewUi)) {
                // Bluetooth rows go through a chain: the scan permission first, then connect, then
                // turning the adapter on. onRequestPermissionsResult continues the same chain
                // after each grant.
                stopRefreshTimer()
                ActivityCompat.requestPermissions(
                    this@PermissionsActivityNewUi,
                    arrayOf(Manifest.permission.BLUETOOTH_SCAN),
                    BT_SCAN_REQUEST_CODE
                )
            } else if (!PermissionsHelper.isConnectPermissionGranted(this@PermissionsActivityNewUi)) {
                stopRefreshTimer()
                ActivityCompat.requestPermissions(
                    this@PermissionsActivityNewUi,
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                    BT_CONNECT_REQUEST_CODE
                )
            } else {
                // Both permissions are held, so the adapter is switched on directly. If it is
                // still off afterwards, the system enable prompt is shown; its result only
                // restarts the timer in onActivityResult.
                ImsBluetoothManager.setEnableBluetooth(this@PermissionsActivityNewUi, true)
                refreshState()
                // Request bluetooth if it isn't enabled
                if (!ImsBluetoothManager.isBluetoothEnabled()) {
                    stopRefreshTimer()
                    startActivityForResult(
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        0
                    )
                }
            }
        })

        // The timer is stopped even when the value is false, and the system location prompt is
        // shown only for true.
        binding?.viewmodel?.getLocationEnabledState()?.observe(this, {
            stopRefreshTimer()
            if (it) {
                ImsLocationManager.showLocationServiceRequest(this@PermissionsActivityNewUi)
            }
        })

        binding?.viewmodel?.screenHeaderText?.observe(this, { text ->
            binding?.headerTxt?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        })

        // The location rows ignore the emitted value; any emission starts a request, and each
        // request method returns early if the permission is already granted.
        binding?.viewmodel?.getLocationPermissionState()?.observe(this, {
            stopRefreshTimer()
            requestFineLocationPermission()
        })

        binding?.viewmodel?.getBackgroundLocationState()?.observe(this, {
            stopRefreshTimer()
            requestBackgroundLocationPermission()
        })

        binding?.viewmodel?.getActivityRecognitionState()?.observe(this, {
            if (it) {
                stopRefreshTimer()
                PermissionsHelper.requestActivityRecognition(this@PermissionsActivityNewUi)
            }
        })

        binding?.viewmodel?.getBackgroundOperationState()?.observe(this, {
            stopRefreshTimer()
            // When power saver is off, the background operation request is made. Otherwise the
            // battery saver settings screen opens, but only if some activity resolves the intent,
            // so startActivity cannot fail with no handler.
            if (viewModel.powerSaverModeDisabled) {
                ImsSmartphoneManager.requestBackgroundOperation(this@PermissionsActivityNewUi)
            } else {
                val settingsIntent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
                val packageManager = applicationContext.packageManager
                if (packageManager.resolveActivity(settingsIntent, 0) != null) {
                    startActivity(settingsIntent)
                }
            }
        })

        binding?.viewmodel?.getPermissionsModelListData()?.observe(this, {
            recyclerAdapter.setModelList(it)
        })

        // A true value means the user tapped the row. If notifications are off they are requested;
        // if already on, the channels are created. Either way the state is refreshed.
        binding?.viewmodel?.getNotificationsState()?.observe(this, { tappedNotifications ->
            if (tappedNotifications) {
                if (!FNOLUIHelper.areNotificationsEnabled(this@PermissionsActivityNewUi)) {
                    requestNotificationPermission()
                } else {
                    Log.d("PermissionsActivityNewUi", "createNotificationChannels")
                    NotificationHelper.createNotificationChannels(this@PermissionsActivityNewUi)
                }
            }
            refreshState()
        })

        binding?.viewmodel?.getReadPhoneState()?.observe(this, { tappedReadPhone ->
            if (tappedReadPhone) {
                stopRefreshTimer()
                PermissionsHelper.requestReadPhoneState(this@PermissionsActivityNewUi)
            }
            refreshState()
        })

        // Opens the device's autostart settings on a tap. refreshState runs on every emission,
        // tapped or not.
        binding?.viewmodel?.getBgAutostartState()?.observe(this, { tappedAutostart ->
            if (tappedAutostart) {
                stopRefreshTimer()
                PhoneUtils.openAutoStartSettings(this@PermissionsActivityNewUi)
            }
            refreshState()
        })

        // Setup RecyclerView
        binding?.permissionsRecyclerView?.itemAnimator = null
        // The item animator is cleared just above, so rows that change on each refresh are redrawn
        // without change animations.
        binding?.permissionsRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.permissionsRecyclerView?.adapter = recyclerAdapter

        // Show the permissions sharing info
        showWelcomeDialog()

        // Reports a page view using the page id string from resources.
        val permissionPageId = getString(R.string.permission_page_id)
        trackPage(permissionPageId)
    }

    /**
     * Sets the toolbar as the action bar when the layout has one, then installs inset listeners.
     * The toolbar gets top padding equal to the status bar height, and the recycler view gets a
     * bottom margin equal to the navigation bar height. Both listeners return the insets unchanged
     * so other views still receive them.
     */
    private fun configureToolbarAndInsets() {
        val toolbar = getToolbar()
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }
        
        supportActionBar?.let { actionBar ->
            setupActionBar(actionBar)
        }
        
        if (toolbar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                view.setPadding(0, systemBars.top, 0, 0)
                insets
            }
        }
        
        binding?.permissionsRecyclerView?.let { recyclerView ->
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { view, insets ->
                val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = navigationBars.bottom
                    view.layoutParams = layoutParams
                }
                insets
            }
        }
    }

    /**
     * On Android 13 and later, notifications need the POST_NOTIFICATIONS runtime permission. If
     * the system would show a rationale, the app's notification settings open instead of the
     * dialog; otherwise the permission is requested. If the permission is already granted, nothing
     * happens. Below Android 13 there is no runtime permission, so the settings screen always
     * opens.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    FNOLUIHelper.openAppNotificationSettings(this@PermissionsActivityNewUi)
                } else {
                    val permissionsArray = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                    requestPermissionArray(permissionsArray)
                }
            }
        } else {
            FNOLUIHelper.openAppNotificationSettings(this@PermissionsActivityNewUi)
        }
    }

    /**
     * Always tags the request with NOTIFICATIONS_REQUEST_CODE, so the result lands in that branch
     * of onRequestPermissionsResult.
     */
    private fun requestPermissionArray(permissionsArray: Array<String>) {
        ActivityCompat.requestPermissions(this, permissionsArray, NOTIFICATIONS_REQUEST_CODE)
    }

    /**
     * One timer tick, run on the UI thread: re-reads permission state and rebuilds the menu, then
     * re-checks location accuracy.
     */
    private class UiRefreshTask(private val activity: PermissionsActivityNewUi) : Runnable {
        override fun run() {
            activity.refreshState()
            activity.refreshLocationAccuracy()
        }
    }

    /**
     * Cancels the timer so its daemon thread stops posting refresh tasks to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRefreshTimer()
    }

    /**
     * Shows the explanation dialog only for a new login or when the intent carries the
     * KEY_SHOW_BACK_WITH_NEXT extra. Both strings are formatted with the app name; the content
     * string takes it twice. The content also has literal backslash-n sequences turned into real
     * line breaks.
     */
    private fun showWelcomeDialog() {
        val isNewLogin = ImsPreferences.getBoolean(this@PermissionsActivityNewUi, PREF_KEY_IS_NEW_LOGIN)
        val hasIntentData = intent.getBooleanExtra(KEY_SHOW_BACK_WITH_NEXT, false)

        if (isNewLogin || hasIntentData) {
            // Show permission explanation dialog
            val titleText = String.format(
                binding?.viewmodel?.getString(R.string.permission_dialog_title).toString(),
                getString(R.string.app_name)
            )
            val contentText = String.format(
                binding?.viewmodel?.getString(R.string.permission_dialog_content).toString(),
                getString(R.string.app_name), getString(R.string.app_name)
            ).replace("\\n", "\n")
            AlertDialog.Builder(this@PermissionsActivityNewUi)
                .setTitle(titleText)
                .setMessage(contentText)
                .setPositiveButton(binding?.viewmodel?.getString(R.string.button_ok)) { _, _ -> }
                .show()
        }
    }

    /**
     * Back is ignored only when all four checks fail. Example: new login true, back-button
     * preference false, required permissions missing and no extra means back does nothing. If any
     * one of them flips, the screen closes normally.
     */
    override fun onBackPressed() {
        val isNewLogin = ImsPreferences.getBoolean(this@PermissionsActivityNewUi, PREF_KEY_IS_NEW_LOGIN)
        val hasBackBtnPreference = ImsPreferences.getBoolean(this@PermissionsActivityNewUi, PREF_KEY_SHOW_BACK_BTN)
        val hasAllRequiredPermissions = PermissionsHelper.hasAllRequiredPermissions(this@PermissionsActivityNewUi)
        val hasIntentData = intent.getBooleanExtra(KEY_SHOW_BACK_WITH_NEXT, false)
        if (!isNewLogin || hasBackBtnPreference || hasAllRequiredPermissions || hasIntentData) {
            super.onBackPressed()
        }
    }

    /**
     * Does nothing if fine location is already granted. Otherwise it shows the explanatory dialog
     * first when the system asks for a rationale, or requests the permissions directly.
     */
    private fun requestFineLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                val permissions = PermissionsHelper.fineLocationPermissions
                showLocationRationaleDialog(permissions)
            } else {
                val permissions = PermissionsHelper.fineLocationPermissions
                requestLocationPermissions(permissions)
            }
        }
    }

    /**
     * The timer is stopped so a refresh cannot rebuild the screen while the dialog is up. When the
     * permissions include background location, a line is added naming the platform's "allow all
     * the time" option label. OK requests the permissions, and cancelling only refreshes the
     * state.
     */
    private fun showLocationRationaleDialog(permissions: Array<String>) {
        stopRefreshTimer()

        AlertDialog.Builder(this@PermissionsActivityNewUi)
            .setTitle(binding?.viewmodel?.getString(R.string.location_permissions_info_header))
            .setMessage(
                binding?.viewmodel?.getString(R.string.location_permissions_info)
                    ?.plus(
                        if (permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            "\n\n${viewModel.getString(
                                R.string.location_select_allow_all_the_time_option,
                                packageManager.backgroundPermissionOptionLabel
                            )}"
                        } else ""
                    )
            )
            .setPositiveButton(binding?.viewmodel?.getString(R.string.button_ok)) { _, _ ->
                requestLocationPermissions(permissions)
            }
            .setOnCancelListener { refreshState() }
            .show()
    }

    /**
     * Requests background location with LOCATION_REQUEST_CODE. It goes through the rationale
     * dialog when the system asks for one, and does nothing if the permission is already granted.
     */
    private fun requestBackgroundLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissions = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                permissions.plus(Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                showLocationRationaleDialog(permissions)
            } else {
                requestLocationPermissions(permissions)
            }
        }
    }

    /**
     * Every location request shares LOCATION_REQUEST_CODE; onRequestPermissionsResult uses the
     * first permission in the result to tell fine from background.
     */
    private fun requestLocationPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(
            this,
            permissions,
            LOCATION_REQUEST_CODE
        )
    }

    /**
     * Daemon timer with no initial delay and a 5000 ms period, so the first refresh runs at once.
     * Each tick hops to the UI thread because refreshState touches views and the menu. It
     * overwrites refreshTimer without cancelling it, which is why callers stop any earlier timer
     * first.
     */
    private fun startRefreshTimer() {
        refreshTimer = fixedRateTimer("refresh", true, 0L, 5000L) {
            runOnUiThread(UiRefreshTask(this@PermissionsActivityNewUi))
        }
    }

    /**
     * Safe to call repeatedly: the null checks make a second call a no-op.
     */
    private fun stopRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer?.purge()
        refreshTimer = null
    }

    /**
     * Returns null when the layout has no view with this id; configureToolbarAndInsets checks for
     * that.
     */
    private fun getToolbar(): MaterialToolbar? {
        return findViewById(R.id.toolbar)
    }

    /**
     * Connected devices are reloaded only outside the first-run flow, meaning no new login and no
     * extra. Permission state is refreshed on every resume, so changes made in system settings
     * show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        if (!ImsPreferences.getBoolean(this@PermissionsActivityNewUi, PREF_KEY_IS_NEW_LOGIN) && !intent.getBooleanExtra(KEY_SHOW_BACK_WITH_NEXT, false))
            binding?.viewmodel?.setConnectedDevices()
        refreshState()
        refreshLocationAccuracy()
    }

    /**
     * Same step as the final branch of the Bluetooth observer. It runs once scan and connect are
     * both granted.
     */
    private fun enableBluetoothAndContinue() {
        ImsBluetoothManager.setEnableBluetooth(this@PermissionsActivityNewUi, true)
        refreshState()
        // Request bluetooth if it isn't enabled
        if (!ImsBluetoothManager.isBluetoothEnabled()) {
            stopRefreshTimer()
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                0
            )
        }
    }

    /**
     * Runs again on each refreshState through invalidateOptionsMenu, so Next enables itself as
     * soon as all required permissions are held. Tapping an enabled Next closes the screen and
     * clears the new-login flag, which later turns off the back-key block and the welcome dialog.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.permissions_toolbar_options, menu)
        val nextItem = menu.findItem(R.id.nextItem)
        val mNext = nextItem.actionView?.findViewById<AppCompatButton>(R.id.next)
        mNext?.text = binding?.viewmodel?.getString(R.string.next_button_title)
        mNext?.isEnabled = PermissionsHelper.hasAllRequiredPermissions(this@PermissionsActivityNewUi)
        when (mNext?.isEnabled) {
            true -> {
                mNext.setOnClickListener {
                    finish()
                    ImsPreferences.putBoolean(
                        this@PermissionsActivityNewUi,
                        PREF_KEY_IS_NEW_LOGIN,
                        false
                    )
                }
            }
            false -> {
                mNext.setOnClickListener(null)
            }
            null -> {
            }
        }
        val supportActionBar = supportActionBar
        val isNewLogin = ImsPreferences.getBoolean(this@PermissionsActivityNewUi, PREF_KEY_IS_NEW_LOGIN)
        val hasBackBtnPreference = ImsPreferences.getBoolean(this@PermissionsActivityNewUi, PREF_KEY_SHOW_BACK_BTN)
        val shouldShowBackWithNext = intent.getBooleanExtra(KEY_SHOW_BACK_WITH_NEXT, false)

        // && binds tighter than ||, so Next shows when (new login and no back-button preference)
        // or the extra is set. Example: new login true, preference true, no extra means Next is
        // hidden and the up arrow is shown. In the visible case, the up arrow appears only when
        // the extra is set and Next exists but is disabled.
        if (isNewLogin && !hasBackBtnPreference || shouldShowBackWithNext) {
            nextItem.isVisible = true
            supportActionBar?.setDisplayHomeAsUpEnabled(
                intent.getBooleanExtra(KEY_SHOW_BACK_WITH_NEXT, false) && mNext != null && !mNext.isEnabled
            )
        } else {
            nextItem.isVisible = false
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Asks the view model to recompute every row, then forces onCreateOptionsMenu to run again so
     * the Next button reflects the new state.
     */
    internal fun refreshState() {
        binding?.viewmodel?.requestStatusUpdate(applicationContext)
        invalidateOptionsMenu()
    }

    internal fun refreshLocationAccuracy() {
        binding?.viewmodel?.checkLocationAccuracy(this@PermissionsActivityNewUi, this@PermissionsActivityNewUi)
    }

    /**
     * Clearing the indicator with null leaves the theme's default up arrow.
     */
    private fun setupActionBar(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(null)
        actionBar.title = getString(R.string.permissions)
    }

    /**
     * Goes through onBackPressed so the same back gate applies to the toolbar arrow.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Callback from the view model's accuracy check: stores the result, then refreshes so the rows
     * pick it up.
     */
    override fun onLocationAccuracyEnabled() {
        binding?.viewmodel?.isLocationAccuracyEnabled = true
        refreshState()
    }

    override fun onLocationAccuracyDisabled() {
        binding?.viewmodel?.isLocationAccuracyEnabled = false
        refreshState()
    }

    /**
     * Posting defers the scroll until after the current UI work, so the recycler view can finish
     * laying out any new rows first.
     */
    override fun onAutoScroll(position: Int) {
        binding?.permissionsRecyclerView?.post { scrollToPosition(position) }
    }

    private fun scrollToPosition(pos: Int) {
        binding?.permissionsRecyclerView?.smoothScrollToPosition(pos)
    }

    /**
     * Only the Bluetooth enable prompt is started for a result here. Whatever it returns, a fresh
     * timer replaces any old one.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        stopRefreshTimer()
        startRefreshTimer()
    }

    /**
     * The timer restarts for every request code. For location, grantResults may be empty when a
     * request is interrupted; firstOrNull then returns null, so neither the granted nor the denied
     * branch runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        stopRefreshTimer()
        startRefreshTimer()
        Log.d("PermissionsActivityNewUi", "Permissions changed: ${grantResults.size}")
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do when granted
                } else if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    // A denial with no rationale to show means the system will not prompt again,
                    // so the app settings screen opens instead. For background location, a toast
                    // first names the option to choose.
                    when (permissions.firstOrNull()) {
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                Toast.makeText(application, viewModel.getString(R.string.location_select_allow_all_the_time_option, packageManager.backgroundPermissionOptionLabel), Toast.LENGTH_SHORT).show()
                                binding?.viewmodel?.onLaunchSettings(this@PermissionsActivityNewUi)
                            }
                        }
                        Manifest.permission.ACCESS_FINE_LOCATION -> {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                binding?.viewmodel?.onLaunchSettings(this@PermissionsActivityNewUi)
                            }
                        }
                    }
                }
            }
            ACTIVITY_RECOGNITION_CODE -> {
                when {
                    // An empty result counts as a denial here. Settings open only when no
                    // rationale can be shown.
                    grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED -> {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION)) {
                            binding?.viewmodel?.onLaunchSettings(this@PermissionsActivityNewUi)
                        }
                    }
                }
            }
            NOTIFICATIONS_REQUEST_CODE -> {
                when {
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        refreshState()
                    }
                }
            }
            READ_PHONE_STATE_CODE -> {
                when {
                    grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED -> {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            binding?.viewmodel?.onLaunchSettings(this@PermissionsActivityNewUi)
                        }
                    }
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        refreshState()
                    }
                }
            }
            // A scan grant moves the chain on to the connect request, or straight to enabling
            // Bluetooth if connect is already held. A denial does nothing further.
            BT_SCAN_REQUEST_CODE -> {
                when {
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        if (!PermissionsHelper.isConnectPermissionGranted(this@PermissionsActivityNewUi)) {
                            stopRefreshTimer()
                            ActivityCompat.requestPermissions(
                                this@PermissionsActivityNewUi,
                                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                                BT_CONNECT_REQUEST_CODE
                            )
                        } else {
                            enableBluetoothAndContinue()
                        }
                    }
                }
            }
            BT_CONNECT_REQUEST_CODE -> {
                when {
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        enableBluetoothAndContinue()
                    }
                }
            }
        }
    }

    /**
     * Each runtime request uses its own code so onRequestPermissionsResult can branch on it.
     */
    companion object {
        private const val LOCATION_REQUEST_CODE = 102
        private const val ACTIVITY_RECOGNITION_CODE = 103
        private const val BT_SCAN_REQUEST_CODE = 104
        private const val BT_CONNECT_REQUEST_CODE = 105
        private const val READ_PHONE_STATE_CODE = 106
        private const val NOTIFICATIONS_REQUEST_CODE = 107

        /**
         * Shared preference key for the first-run flag; it is cleared when Next is tapped.
         */
        private const val PREF_KEY_IS_NEW_LOGIN = "isNewLogin"
        private const val PREF_KEY_SHOW_BACK_BTN = "PREF_KEY_SHOW_BACK_BTN"
        /**
         * Intent extra that forces the first-run layout (welcome dialog, Next button, back
         * allowed) without the preference being set.
         */
        private const val KEY_SHOW_BACK_WITH_NEXT = "KEY_SHOW_BACK_WITH_NEXT"
    }
}

/**
 * These public codes equal the private ones in the companion object (102, 104, 105, 106). A
 * request made with one of them is therefore routed to the matching branch of
 * onRequestPermissionsResult; changing a value on only one side breaks that routing.
 */
const val REQUEST_CODE_LOCATION = 102

const val REQUEST_CODE_BLUETOOTH_SCAN = 104

const val REQUEST_CODE_BLUETOOTH_CONNECT = 105

const val REQUEST_CODE_READ_PHONE_STATE = 106
