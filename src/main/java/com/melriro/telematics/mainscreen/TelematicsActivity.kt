/*
 * Hosts the app's main screen: a navigation host fragment for the tabbed content, a Compose bottom
 * menu, a Compose snackbar overlay and a tutorial overlay, with login, EULA and permission screens
 * launched in front of it. Screens started for a result come back through onActivityResult, and a
 * cancelled login, EULA or required permission screen finishes this activity. Two local broadcast
 * receivers and a connectivity callback feed work back in: reloading the user profile through the
 * queued loader request, showing the EULA, re-authenticating and starting pending trip uploads.
 * onResume re-runs the permission, consent popup, trip notification and notification channel
 * checks every time the activity comes to the front. Touch handling can be narrowed to one view
 * through the touch blocker, and the dashboard destination gets the first look at every touch.
 */
package com.melriro.telematics.mainscreen

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.norsatia.mobile.devices.wedge.dfu.WedgeFirmwareManager
import com.norsatia.mobile.utility.ImsPreferences as DriveSyncImsPreferences
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.AppConfig
import com.melriro.telematics.FNOLDialogFragment
import com.melriro.telematics.FeatureToggle
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.apis.TelematicsLocation
import com.melriro.telematics.authentication.LegalManager
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.base.SafeTransactionActivity
import com.melriro.telematics.bluetooth.BluetoothPreferencesManager
import com.melriro.telematics.bluetooth.BluetoothSetupActivity
import com.melriro.telematics.connection.ConnectivityStatus
import com.melriro.telematics.connection.NetworkStateTracker
import com.melriro.telematics.crashlytics.CrashlyticsManager
import com.melriro.telematics.dashboard.screen.AllianzDashboardFragment
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.permissions.PermissionsHelper
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.eula.EulaActivity
import com.melriro.telematics.labs.LabNavigationHandler
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.labs.onboarding.OnboardingActivity
import com.melriro.telematics.network.QueuedRequest
import com.melriro.telematics.network.RequestData
import com.melriro.telematics.network.RequestType
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.newdrivedotprocess.DriveDotDeliveryManager
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.preferences.LocalPreferencesRepository
import com.melriro.telematics.profile.ProfileLoader
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.tripdetection.TripDetectionManager
import com.melriro.telematics.tripdetection.TripFileManager
import com.melriro.telematics.tripdetection.TripManager
import com.melriro.telematics.tripdetection.TripNotificationManager
import com.melriro.telematics.uploadservice.NetworkServiceManager
import com.melriro.telematics.utils.DownloadWedgeFirmwareWorker
import com.melriro.telematics.utils.GooglePlayUtils
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.utils.NotificationHelper
import com.melriro.telematics.utils.TripNotification
import com.melriro.telematics.utils.isOwner
import com.melriro.telematics.utils.isTopScreen
import com.melriro.utility.ImsText
import com.melriro.utility.android.ImsPreferences
import com.melriro.utility.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

/**
 * Besides being the main activity, it supplies the loader callbacks for the user profile, the
 * onboarding callbacks and the Labs navigation callbacks.
 */
class TelematicsActivity : SafeTransactionActivity(),
    LoaderManager.LoaderCallbacks<UserProfile>,
    OnBoardingInterface,
    LabNavigationHandler {
    /**
     * Set only in onLoadFinished, and only when a non-null profile arrives.
     */
    private var userProfile: UserProfile? = null
    /**
     * A snapshot of the vehicle list taken once in onCreate. It is not refreshed when the profile
     * reloads.
     */
    private var vehicles: Array<Automobiles.Vehicle?>? = null
    /**
     * Read from AppConfig in checkLoginState. In onResume it decides whether the trip recording
     * notification logic runs.
     */
    private var mobileDataCollectionEnabled = false
    /**
     * Set in onActivityResult when a developer build returns from the permission screen without
     * every permission. onPause clears it, so it only skips the permission check in the onResume
     * that directly follows that result.
     */
    private var permissionBypassed = false

    internal var appConfig: AppConfig? = null

    /**
     * Consumed by onResume, which enables the home-up arrow once and then clears the flag.
     */
    private var homeUpPending = false
    private var resumePending = false
    /**
     * Created and registered in onCreate and unregistered in onDestroy. The protected getter and
     * setter expose the same field.
     */
    private var termsReceiver: TermsAndConditionAcceptanceReceiver? = null
    private var reloadReceiver: ReloadUserDataReceiver? = null

    /**
     * Created in onCreate. setNetworkManager can replace it or set it to null.
     */
    private var networkManager: NetworkServiceManager? = null

    @JvmField
    var fromDashboardWarning: Boolean = false

    /**
     * Filled by readLoginExtras both in onCreate and in onNewIntent. If an intent carries no
     * extras at all, the previous value stays.
     */
    @JvmField
    var openLocationServiesWithoutPrompt: Boolean = false

    // region UserDataRequest
    override fun onLoadFinished(
        loader: Loader<UserProfile>,
        data: UserProfile?
    ) {
        // A null profile changes nothing, but the loader is still reset below.
        if (data != null) {
            val context: Context = this
            this.userProfile = data
            val session: Session = Session.getInstance()
            session.setUserProfile(getApplicationContext(), data)

            // A known user ID whose account is not activated sends the user back to the logon
            // screen. A non-OK result then finishes this activity in onActivityResult. An empty or
            // null ID skips this step.
            if (!ImsText.isNullOrEmpty(data.userId) && !data.isActivated) {
                startActivityForResult(
                    Intent(context, LogonActivity::class.java),
                    REQUEST_CODE_LOGIN
                )
            }
        }
        // Resets the loader after every delivery, whether or not data arrived.
        loader.reset()
    }

    private fun requestGooglePlayServicesUpdate() {
        GooglePlayUtils.requestGooglePlayServicesUpdate(this)
    }

    /**
     * Resolved through Koin only on the first access to .value, so the manager is not created
     * until a popup check or the analytics check needs it.
     */
    private val analyticsPreferences: Lazy<AnalyticsPreferencesManager> =
        KoinJavaComponent.inject(AnalyticsPreferencesManager::class.java)

    private val bluetoothPreferences: Lazy<BluetoothPreferencesManager> =
        KoinJavaComponent.inject(
            BluetoothPreferencesManager::class.java
        )

    private val tripFileManager: Lazy<TripFileManager> =
        KoinJavaComponent.inject(TripFileManager::class.java)

    private val driveDotDeliveryManager: Lazy<DriveDotDeliveryManager> =
        KoinJavaComponent.inject(DriveDotDeliveryManager::class.java)

    private val crashlyticsManager: Lazy<CrashlyticsManager> =
        KoinJavaComponent.inject(
            CrashlyticsManager::class.java
        )

    /**
     * Internal so that other code in the same module, such as the bottom menu, can reach it.
     */
    internal val ddrConsentRepository: Lazy<DdrConsentRepository> =
        KoinJavaComponent.inject(DdrConsentRepository::class.java)

    /**
     * Scoped to this activity by Koin. The tutorial flag collected in onCreate comes from here.
     */
    private val menuStateViewModel: MenuStateViewModel by viewModel()

    internal fun getMenuStateViewModel(): MenuStateViewModel = menuStateViewModel

    private val sessionProvider: SessionProvider by inject()

    internal fun getSessionProvider(): SessionProvider = sessionProvider
    private val bottomMenuConfig: BottomMenuConfig by inject()
    internal fun getBottomMenuConfig(): BottomMenuConfig = bottomMenuConfig
    private val enrollmentRepository: EnrollmentRepository by inject()
    private val fireStoreProvider: FireStoreProvider by inject()
    internal fun getEnrollmentRepository(): EnrollmentRepository = enrollmentRepository

    private val localPreferences: LocalPreferencesRepository by inject()
    internal fun getLocalPreferencesRepository(): LocalPreferencesRepository = localPreferences

    private val stringsProvider: StringsProvider by inject()
    internal fun getStringsProvider(): StringsProvider = stringsProvider

    /**
     * Shared between the SnackbarHost in the Compose overlay, which draws the snackbars, and
     * showUnenrollSnackbar, which posts them.
     */
    private val snackbarHostState = SnackbarHostState()

    /**
     * Runs on the main thread under its own Job, independent of lifecycleScope. It is cancelled in
     * onDestroy and only drives snackbars.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Registered as a property initializer, which satisfies the Activity Result API rule that
     * launchers must be registered before the activity reaches STARTED.
     */
    private val onboardingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onOnboardingResult(this, result) }

    /**
     * When the key is absent from a non-null extras bundle, getBoolean returns false. A new intent
     * without the key therefore resets the flag to false.
     */
    private fun readLoginExtras(intent: Intent) {
        val extras = intent.getExtras()
        if (extras != null) {
            this.openLocationServiesWithoutPrompt =
                extras.getBoolean(KEY_OPEN_LOCATION_SERVICES_WITHOUT_PROMPT)
        }
    }

    /**
     * The logon screen is launched only on a fresh start, meaning no saved state, and only when
     * the stored ticket URL is null or empty. On recreation, for example after a rotation, it is
     * not launched again.
     */
    private fun checkLoginState(savedState: Bundle?) {
        val tgtData = GrantingTicketManager.getTGTData(this)
        val tgtUrl: CharSequence? = tgtData.TGTURL
        this.mobileDataCollectionEnabled =
            AppConfig.getInstance(this).isMobileDataCollectionEnabled()
        if (savedState == null && (tgtUrl == null || tgtUrl.isEmpty())) {
            startActivityForResult(Intent(this, LogonActivity::class.java), REQUEST_CODE_LOGIN)
        }

        val intent = getIntent()
        readLoginExtras(intent)
    }

    /**
     * Gives tab-style navigation: it pops back to the graph's start destination while saving that
     * back stack's state, restores any state saved for the target, and reuses the target if it is
     * already on top.
     */
    internal fun navigateSafely(
        navController: NavController,
        @IdRes newId: Int,
        args: Bundle? = null
    ) {
        val builder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)

        // The arguments are popUpTo = start destination, inclusive = false and saveState = true.
        // The start destination therefore stays, and everything above it is saved so it can be
        // restored later.
        builder.setPopUpTo(navController.graph.findStartDestination().id, false, true)
        val options = builder.build()
        try {
            navController.navigate(newId, args, options)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Unable to navigate to ID: " + newId)
            throw e
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars. This is why the snackbar below adds
        // statusBarsPadding itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        setContentView(R.layout.activity_main)

        val fragment = getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container)

        // activity_main must place a NavHostFragment in fragment_container. Any other fragment or
        // none makes this cast throw.
        val navHostFragment = fragment as NavHostFragment
        val navController = navHostFragment.navController

        val bottomMenu =
            findViewById<ComposeView>(R.id.compose_bottom_menu)
        val composeOverlay =
            findViewById<ComposeView>(R.id.composeOverlay)
        val topGradientAnchor = findViewById<View>(R.id.gradient_start_anchor)

        val gradientOverlay = findViewById<View>(R.id.gradient_overlay)

        val rootOverlay = findViewById<View>(R.id.tutorial_overlay)

        // tutorial flow
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // start, so the overlay always reflects the latest value.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                menuStateViewModel.isTutorialActive.collect { active ->
                    rootOverlay.visibility = if (active) View.VISIBLE else View.GONE
                }
            }
        }

        composeOverlay.setContent {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Snackbars appear centered at the top, 100dp below the status bar inset, and are
                // drawn by SnackbarContent.renderSnackbar.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .statusBarsPadding()
                        .padding(top = 100.dp),
                    snackbar = { data -> SnackbarContent.renderSnackbar(data) }
                )
            }
        }

        val activity: TelematicsActivity = this

        // Any click on the overlay ends the tutorial. The collector above then hides the overlay.
        rootOverlay.setOnClickListener { view ->
            dismissTutorial(
                activity,
                view
            )
        }

        // The bottom menu receives the nav controller, this activity, its own view and the two
        // gradient views, which it positions and fades relative to each other.
        bottomMenu.setContent {
            TelematicsBottomMenu(
                navController,
                this@TelematicsActivity,
                bottomMenu,
                topGradientAnchor,
                gradientOverlay
            )
        }

        this.appConfig = AppConfig.getInstance(this)
        // Must run after appConfig is set and before the popup checks, so a missing ticket puts
        // the logon screen in front of those popups.
        checkLoginState(savedInstanceState)
        val automobiles: Automobiles = Automobiles.getInstance()
        this.vehicles = automobiles.vehicles

        val crashlyticsManager: CrashlyticsManager = this.crashlyticsManager.value
        // Saves the pending consent state first, so isNeedToShowPopUp below sees the saved value.
        crashlyticsManager.savePendingUserCrashlyticsState(getApplicationContext())
        // Both consent popups can be pushed in the same onCreate. The analytics popup goes on top
        // of the Crashlytics popup, and only when the analytics feature is enabled.
        if (crashlyticsManager.isNeedToShowPopUp()) {
            navController.navigate(R.id.crashlyticsAcceptanceFragment)
        }

        if (AppConfig.getInstance(this).isFeatureAnalyticsEnabled) {
            val analyticsPreferences: AnalyticsPreferencesManager =
                this.analyticsPreferences.value
            if (analyticsPreferences.isNeedToShowPopUp()) {
                navController.navigate(R.id.analyticsAcceptanceFragment)
            }
        }

        // Both receivers stay registered until onDestroy.
        registerTermsReceiver()
        registerReloadReceiver()

        // Every connectivity change, whatever the status, is routed to onConnectivityChanged.
        val networkStateTracker: NetworkStateTracker? =
            NetworkStateTracker(this, { status ->
                onConnectivityChanged(
                    activity,
                    status
                )
            })
        this.networkManager = NetworkServiceManager(this)

        // Schedules the firmware download worker with the application context, so it does not hold
        // on to this activity.
        if (AppConfig.getInstance(this).shouldUpdateFirmware()) {
            DownloadWedgeFirmwareWorker.Companion.start(getApplicationContext())
        }
        WedgeFirmwareManager.checkOnWedgeUpdateFailed(this)

        val activityName = TelematicsActivity::class.java.getCanonicalName()
        // Records the canonical name of this class under the firmware update key in the DriveSync
        // preference store.
        DriveSyncImsPreferences.putString(
            this,
            "com.norsatia.mobile.devices.wedge.dfu.ACTIVITY",
            activityName
        )

        val userId = Session.getUserId(this)
        // The consent loader runs only for a stored, non-empty user ID. It runs on the IO
        // dispatcher inside lifecycleScope, so destroying the activity cancels it.
        if (userId != null && !userId.isEmpty()) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    SessionReadyConsentLoader(this@TelematicsActivity, userId).invoke()
                }
            }
        }
    }

    /**
     * Ends the tutorial when its overlay is clicked.
     */
    private fun dismissTutorial(activity: TelematicsActivity, view: View): Unit {
        // Clearing the flag makes the collector in onCreate set the overlay to GONE.
        activity.menuStateViewModel.setTutorialActive(false)
    }

    /**
     * Handle connectivity changes to automatically trigger re-authentication
     * and start trip uploads when needed.
     *
     * @param status The new connectivity status.
     */
    private fun onConnectivityChanged(
        activity: TelematicsActivity,
        status: ConnectivityStatus?
    ): Unit {
        // The status argument is never read. Re-authentication depends only on whether the request
        // manager reports an expired session.
        if (TelematicsRequestsManager.shouldRequestNewSession()) {
            // Session token is expired, try to re connect automatically
            activity.reauthenticate()
        }

        // start trip uploads if some trips are still pending upload
        Log.d(
            TAG,
            "tripFileManager.value.numberOfFilesForUpload: " + activity.tripFileManager.value
                .numberOfFilesForUpload
        )
        // Uploads start only when at least one trip file is waiting. A count of 0 does nothing.
        if (activity.tripFileManager.value.numberOfFilesForUpload > 0) {
            activity.tripFileManager.value.startUpload(activity.getApplicationContext())
        }
    }

    /**
     * Handle the result returned from the Labs onboarding flow.
     * Navigates to the Labs tab if the onboarding finished with RESULT_OK.
     *
     * @param result The activity result returned from [OnboardingActivity].
     */
    private fun onOnboardingResult(
        activity: TelematicsActivity,
        result: ActivityResult
    ): Unit {
        // Any result other than RESULT_OK, including a cancelled onboarding, is ignored and the
        // current screen stays.
        if (result.resultCode == RESULT_OK) {
            Log.d(TAG, "onboardingLauncher RESULT_OK")
            // Open the Labs tab and tell it that the activation succeeded.
            val fragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)
            val navController = (fragment as NavHostFragment).navController

            val bundle = Bundle()
            // The Labs destination reads this argument key to show the activation success state.
            bundle.putBoolean("arg_activation_success", true)

            // Uses the tab-style options, so a Labs back stack that was saved earlier is restored
            // instead of stacked again.
            activity.navigateSafely(navController, R.id.nav_labs, bundle)
        }
    }

    /**
     * Trigger re-authentication using the stored granting ticket.
     * Called when the network layer detects an expired session.
     */
    private fun reauthenticate() {
        /* Session token is expired, try to reconnect automatically. */
        val reauthTask = LoginWithTicketTask(this, { task, errorCode ->
            onReauthResult(
                task,
                errorCode
            )
        })
        // Avoid making multiple concurrent calls.
        if (!TelematicsRequestsManager.isAuthCallMade()) {
            // A new task object is built on every call, but it runs only when no authentication
            // call is already in flight. This stops several connectivity changes from firing
            // parallel logins.
            reauthTask.execute()
        }
    }

    /**
     * Handle the outcome of the re-authentication request.
     *
     * @param task The login task that performed the re-authentication call.
     * @param errorCode The result code returned by the authentication attempt.
     */
    private fun onReauthResult(
        task: LoginWithTicketTask?,
        errorCode: NetworkException.ErrorCode?
    ): Unit {
        // Only ErrorCode.NA counts as success. Every other code, including null, is logged as a
        // failure, and no retry is scheduled.
        if (errorCode == NetworkException.ErrorCode.NA) {
            Log.d(TAG, "Reauthentication request succeeded")
        } else {
            Log.e(
                TAG,
                "Reauthentication request is failed. Need to authenticate manually."
            )
        }
    }

    /**
     * An inner class, so it can start the EULA screen for a result on this activity. A non-OK
     * result under REQUEST_EULA_SELECTION finishes the activity.
     */
    protected inner class TermsAndConditionAcceptanceReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Actions other than the terms-not-accepted action are ignored.
            if (intent.getAction() == "com.melriro.telematics.ACTION_TERMS_AND_CONDITIONS_NOT_ACCEPTED") {
                Log.e(TAG, "Need to accept the EULA")
                val eulaIntent = Intent(this@TelematicsActivity.getApplicationContext(), EulaActivity::class.java)
                eulaIntent.putExtra("barebone", true)
                eulaIntent.putExtra("extra:c.i.t.show_text_only", false)
                // CLEAR_TOP together with SINGLE_TOP reuses an EULA screen that is already running
                // instead of stacking a second one when the broadcast repeats.
                eulaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                this@TelematicsActivity.startActivityForResult(eulaIntent, REQUEST_EULA_SELECTION)
            }
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent in-process through the same manager
     * reach this receiver.
     */
    private fun registerTermsReceiver() {
        this.termsReceiver = TermsAndConditionAcceptanceReceiver()
        val filter = IntentFilter()
        filter.addAction("com.melriro.telematics.ACTION_TERMS_AND_CONDITIONS_NOT_ACCEPTED")
        LocalBroadcastManager.getInstance(this).registerReceiver(
            this.termsReceiver!!,
            filter
        )
    }

    // region broadcast receivers
    inner class ReloadUserDataReceiver : BroadcastReceiver() {
        /**
         * Every delivered intent enqueues a new profile reload. Repeated broadcasts enqueue
         * repeated requests.
         */
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            enqueueUserDataRequest()
        }
    }

    private fun registerReloadReceiver() {
        this.reloadReceiver = ReloadUserDataReceiver()
        val filter = IntentFilter()
        filter.addAction(RELOAD_USER_DATA_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            this.reloadReceiver!!,
            filter
        )
    }

    /**
     * Queues the user data request as a loader-type request on the support LoaderManager. This
     * activity's loader callbacks create a ProfileLoader and handle the result in onLoadFinished.
     */
    private fun enqueueUserDataRequest() {
        val requestData = RequestData(this, "88192", null, null)
        val request = QueuedRequest(this, supportLoaderManager, RequestType.Loader, requestData)
        TelematicsRequestsManager.addRequest(request)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels the snackbar scope and unregisters both receivers. Any exception is logged and
        // swallowed so that destruction still completes.
        try {
            coroutineScope.cancel()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                this.termsReceiver!!
            )
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                this.reloadReceiver!!
            )
        } catch (scenario: Exception) {
            Log.e(TAG, "onDestroy error $scenario")
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<UserProfile> {
        // The ID and arguments are ignored. Every loader this activity creates is a ProfileLoader.
        return ProfileLoader(this)
    }

    override fun onLoaderReset(loader: Loader<UserProfile>) {
    }

    /**
     * Runs when this activity is brought back with a new intent. It re-reads the login extras,
     * replaces getIntent(), and optionally jumps to a destination.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readLoginExtras(intent)
        setIntent(intent)
        if (intent.hasExtra(ARG_NAVIGATE_TO_ID)) {
            // Uses -1 as the "no destination" value, so an extra holding -1 is treated the same as
            // a missing one.
            val navigateToId = intent.getIntExtra(ARG_NAVIGATE_TO_ID, -1)
            val navigateArgs = intent.getBundleExtra(ARG_NAVIGATE_TO)
            Log.d(TAG, "navigateTo $navigateToId navigateArgs:$navigateArgs")
            if (navigateToId != -1) {
                // Pops up to and including bottom_nav before navigating. The requested destination
                // therefore replaces the whole current tab stack.
                val options = NavOptions.Builder()
                    .setPopUpTo(R.id.bottom_nav, true)
                    .build()
                findNavController(R.id.fragment_container)
                    .navigate(navigateToId, navigateArgs, options)
            }
        }
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)

        // Reflect whether we are in a first root level screen or not.
        val actionBar = getSupportActionBar()

        // A null toolbar or action bar skips the arrow setup. A toolbar whose action bar was set
        // still gets its click listener below.
        if (actionBar != null && toolbar != null) {
            val fragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)

            if (fragment is NavHostFragment) {
                val navController = fragment.navController
                val currentDestination =
                    navController.currentDestination

                // The back arrow is hidden on top-level screens and shown on deeper ones. If the
                // container holds no NavHostFragment, it is always hidden.
                if (isTopScreen(currentDestination?.id)) {
                    actionBar.setDisplayHomeAsUpEnabled(false)
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                }
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false)
            }
        }

        if (toolbar != null) {
            val activity: TelematicsActivity = this
            // Sends the toolbar's arrow click through the back dispatcher, so fragment back
            // callbacks get the first chance to handle it.
            toolbar.setNavigationOnClickListener { view ->
                onNavigateUpClicked(
                    activity,
                    view
                )
            }
        }
    }

    /**
     * Uses the same tab-style options as navigateSafely, but with no exception handling. If the
     * target is already the current destination, it returns without navigating, so that tab's
     * state is not rebuilt.
     */
    fun goToTopScreenById(targetId: Int) {
        val fragment = getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container)

        val navController =
            (fragment as NavHostFragment).navController

        val currentDestination =
            navController.currentDestination

        if (currentDestination != null && currentDestination.id == targetId) {
            return
        }

        val builder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
        builder.setPopUpTo(navController.graph.findStartDestination().id, false, true)
        val options = builder.build()
        navController.navigate(targetId, null, options)
    }

    /**
     * Navigate to the home (dashboard) tab from any current destination.
     */
    fun navigateToHomeTab(): Unit {
        val fragment = getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container)
        val navController = (fragment as NavHostFragment).navController
        // Navigates by destination ID with no pop or single-top options, so each call pushes the
        // dashboard onto the current back stack.
        navController.navigate(R.id.allianzDashboardFragment)
    }

    private fun onNavigateUpClicked(
        activity: TelematicsActivity,
        view: View
    ): Unit {
        activity.onBackPressedDispatcher.onBackPressed()
    }

    override fun onStartOnboarding() {
        startOnboarding()
    }

    override fun onLabsUnenrolled() {
        // Returns to the dashboard first, so the snackbar appears over the home tab.
        this.navigateToHomeTab()
        val message =
            fireStoreProvider.getString(R.string.labs_unenroll_message)
        showUnenrollSnackbar(message)
    }

    private fun showUnenrollSnackbar(message: String): Unit {
        // showSnackbar suspends until the snackbar is dismissed or its short duration ends.
        // Snackbars posted meanwhile queue behind it on the shared host state.
        coroutineScope.launch {
            snackbarHostState.showSnackbar(
                message = message,
                actionLabel = "unenrollment",
                withDismissAction = false,
                duration = SnackbarDuration.Short
            )
        }
    }

    internal fun startOnboarding() {
        val intent = Intent(this, OnboardingActivity::class.java)
        // The result is delivered to onOnboardingResult through the launcher registered in the
        // property initializer.
        onboardingLauncher.launch(intent)
    }

    override fun hideToolbar() {
    }

    override fun showToolbar() {
    }

    /**
     * Clears any earlier hole, then places a transparent child over the target view's on-screen
     * bounds. For example, a 200x80 view at screen position (40, 300) gives a 200x80 child with
     * left margin 40 and top margin 300. The margins are screen coordinates, so the hole lines up
     * only when the blocker's top-left sits at the screen origin. A view that has not been laid
     * out gives a 0x0 hole.
     */
    fun allowTouchOnlyFor(view: View): Boolean {
        try {
            val blocker = findViewById<FrameLayout>(R.id.touchBlocker)
            blocker.removeAllViews()

            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]

            val width = view.getWidth()
            val height = view.getHeight()

            // Transparent view over the target that does not consume touches
            val transparent: View =
                object : View(this) {
                    // Returning false means the child never claims a touch in its area.
                    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
                        return false
                    }
                }

            val params = FrameLayout.LayoutParams(width, height)
            params.leftMargin = x
            params.topMargin = y

            blocker.addView(transparent, params)
            blocker.setVisibility(View.VISIBLE)

            // Returns false, after logging, when anything here throws, for example when the
            // blocker view is missing from the layout.
            return true
        } catch (scenario: Exception) {
            Log.e(TAG, "unable to allowTouchOnlyFor $scenario")
            return false
        }
    }

    /**
     * Shows the blocker without removing its children, so a hole added earlier by
     * allowTouchOnlyFor stays in place.
     */
    fun blockTouch(): Boolean {
        try {
            val overlay = findViewById<FrameLayout>(R.id.touchBlocker)
            overlay.setVisibility(View.VISIBLE)
            return true
        } catch (scenario: Exception) {
            Log.e(TAG, "unable to blockTouch $scenario")
            return false
        }
    }

    /**
     * The analytics consent popup is considered only once the beacon setup checks out, only when
     * it is still needed, and only when the analytics feature is enabled.
     */
    fun checkAnalytics() {
        val beaconStatus = BluetoothSetupActivity.checkBeaconConnectCorrectly(
            this,
            bluetoothPreferences.value
        )
        if (beaconStatus) {
            val analyticsPreferences: AnalyticsPreferencesManager =
                this.analyticsPreferences.value
            if (analyticsPreferences.isNeedToShowPopUp() && AppConfig.getInstance(this).isFeatureAnalyticsEnabled) {
                try {
                    val analyticsNavController = findNavController(R.id.fragment_container)
                    // Skips navigation when the popup is already on the back stack, so calling
                    // this on every onResume never stacks duplicates.
                    if (!isOnBackStack(analyticsNavController, R.id.analyticsAcceptanceFragment)) {
                        analyticsNavController.navigate(
                            R.id.analyticsAcceptanceFragment
                        )
                    }
                } catch (scenario: Exception) {
                    // Navigation failures, such as a nav controller that is not ready yet, are
                    // logged and swallowed. The check simply runs again on the next resume.
                    Log.e(TAG, "activity is not ready to navigate ", scenario)
                }
            }
        }
    }

    /**
     * Mirrors checkAnalytics for the Crashlytics consent popup, but without a feature flag.
     */
    fun checkCrashlytics() {
        val beaconStatus = BluetoothSetupActivity.checkBeaconConnectCorrectly(
            this,
            bluetoothPreferences.value
        )
        if (beaconStatus) {
            val crashlyticsPreferences: CrashlyticsManager =
                this.crashlyticsManager.value
            if (crashlyticsPreferences.isNeedToShowPopUp()) {
                try {
                    val crashlyticsNavController = findNavController(R.id.fragment_container)
                    if (!isOnBackStack(crashlyticsNavController, R.id.crashlyticsAcceptanceFragment)) {
                        crashlyticsNavController.navigate(
                            R.id.crashlyticsAcceptanceFragment
                        )
                    }
                } catch (scenario: Exception) {
                    Log.e(TAG, "activity is not ready to navigate ", scenario)
                }
            }
        }
    }

    private fun isOnBackStack(navController: NavController, @IdRes destinationId: Int): Boolean {
        return try {
            // getBackStackEntry throws IllegalArgumentException when the destination is not on the
            // back stack. That exception is how the false case is detected.
            navController.getBackStackEntry(destinationId)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * Removes the hole and hides the blocker. It returns false, after logging, if the blocker
     * cannot be found.
     */
    fun clearTouchBlocker(): Boolean {
        try {
            val overlay = findViewById<FrameLayout>(R.id.touchBlocker)
            overlay.removeAllViews()
            overlay.setVisibility(View.GONE)

            return true
        } catch (scenario: Exception) {
            Log.e(TAG, "unable to clearTouchBlocker $scenario")
            return false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Walk NavHost -> current destination
        val fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container)
        var childFragment: Fragment? = null

        if (fragment is NavHostFragment) {
            // The primary navigation fragment of the host's child manager is the destination
            // currently shown.
            childFragment = fragment.childFragmentManager.primaryNavigationFragment
        }

        val fence: AllianzDashboardFragment? = if (childFragment is AllianzDashboardFragment)
            childFragment
        else
            null

        // Only the dashboard destination gets the first look at each touch. Returning true
        // consumes the event, and no view in the window receives it.
        if (fence != null) {
            // Let the dashboard decide whether to intercept
            if (fence.onTouchIntercept(ev)) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun displayFNOLAllert() {
        val fnolDialogFragment = FNOLDialogFragment()
        val fragmentManager = getSupportFragmentManager()
        // Each call creates and shows a new dialog instance.
        fnolDialogFragment.show(fragmentManager)
    }

    // endregion
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        Log.d(TAG, "onActivityResult requestCode:$requestCode, resultCode:$resultCode")
        super.onActivityResult(requestCode, resultCode, data)

        // Each request code applies its own rule. A result that is not RESULT_OK finishes the
        // activity for login and both EULA codes, and shows a toast for the Google Play services
        // code.
        var activityResult = resultCode
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (activityResult != RESULT_OK) { // login cancelled
                finish()
            }
        } else if (requestCode == REQUEST_EULA) {
            if (activityResult != RESULT_OK) { // eula acceptance cancelled
                finish()
            }
        } else if (requestCode == GooglePlayUtils.REQUEST_GOOGLE_PLAY_SERVICE) {
            if (activityResult != RESULT_OK) {
                Toast.makeText(
                    this,
                    getString(R.string.google_play_service_must_be_installed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (requestCode == REQUEST_PERMISSIONS) {
            // The first-login flag is cleared whatever the result, so the permission screen is not
            // auto-launched again on later resumes.
            ImsPreferences.putBoolean(
                this,
                FIRST_TIME_LOGIN,
                false
            )
            val context: Context = this
            // Missing permissions finish the activity, except on developer builds. There they set
            // permissionBypassed so the onResume that follows skips the check.
            if (!PermissionsHelper.hasAllRequiredPermissions(context)) {
                // It is developer build
                if (AppConfig.getInstance(context).isDeveloperBuild()) {
                    // in case of developer build we would also like to
                    // have possibility to skip everything
                    permissionBypassed = true
                } else {
                    // It's confirmed: All permissions are required!
                    finish()
                }
            }
        } else if (requestCode == REQUEST_EULA_SELECTION) {
            if (activityResult != RESULT_OK) { // eula acceptance cancelled
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set elsewhere after activation and cleared below or in onActivityResult. It limits the
        // automatic permission screen to the first resume after login.
        val firstTimeAfterActivation =
            ImsPreferences.getBoolean(this, FIRST_TIME_LOGIN)

        // check if user shouldn't be checked for permissions
        if (!permissionBypassed
            && (driveDotDeliveryManager.value.isOldCustomer ||
                    !this.isOwner())
        ) {
            if (firstTimeAfterActivation) {
                if (showPermissionScreen(this, REQUEST_PERMISSIONS)) {
                    // Returns before the flag is cleared, so it stays true until onActivityResult
                    // handles REQUEST_PERMISSIONS. The popup and trip checks wait until the user
                    // comes back.
                    return  // don't need to check other permissions before showPermissionScreen
                }
            }
        }

        ImsPreferences.putBoolean(
            this,
            FIRST_TIME_LOGIN,
            false
        )
        // Re-checked on every resume, so a consent popup blocked earlier, for example by a beacon
        // that was not ready, can still appear.
        this.checkCrashlytics()
        this.checkAnalytics()
        if (this.homeUpPending) {
            val actionBar = getSupportActionBar()
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
            this.homeUpPending = false
        }
        if (this.resumePending) {
            this.resumePending = false
        }
        // With a trip in progress, the recording notification screen is shown. If the last trip
        // failed, the completed report is shown. Otherwise the location services check runs and a
        // Google Play services update is requested.
        if (mobileDataCollectionEnabled) {  // update the trip recording notification
            val tripManager = TripManager.getInstance(this)
            if (tripManager.isTripStarted(this)) {
                TripNotificationManager.startActivity(
                    this,
                    TripNotification.NotificationType.RECORDING_STARTED
                )
            } else {
                val showReport = TripDetectionManager.shouldShowTripFailedScreen(this)
                if (showReport) {
                    TripNotificationManager.startActivity(
                        this,
                        TripNotification.NotificationType.RECORDING_COMPLETED
                    )
                } else {
                    TelematicsLocation.isGoogleLocationServicesEnabled(this)
                    // If that update flow returns a result other than RESULT_OK under
                    // GooglePlayUtils.REQUEST_GOOGLE_PLAY_SERVICE, onActivityResult shows a toast.
                    requestGooglePlayServicesUpdate()
                }
            }
        }

        // Notification channels are created on every resume where notifications are enabled, and
        // never when they are disabled.
        if (FNOLUIHelper.areNotificationsEnabled(this)) {
            Log.d("Notification", "Notification permission granted, creating channels")
            NotificationHelper.createNotificationChannels(this)
        } else {
            Log.e(
                "Notification",
                "Notification permission not granted, do not create channels"
            )
        }
    }

    override fun onSetToolbar(title: String, homeEnabled: Boolean) {
    }

    protected fun getMEulaEventReceiver(): TermsAndConditionAcceptanceReceiver? {
        return this.termsReceiver
    }

    fun getNetworkManager(): NetworkServiceManager? {
        return this.networkManager
    }

    override fun onStop() {
        super.onStop()
    }

    fun setNetworkManager(networkManager: NetworkServiceManager?) {
        this.networkManager = networkManager
    }

    /**
     * Trip detection starts only when fine location is granted and detection is not already
     * running. This avoids a second start.
     */
    override fun onPermissionsGranted() {
        super.onPermissionsGranted()

        val locationPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (locationPermission == PackageManager.PERMISSION_GRANTED) {   // we have location permission
            if (!TripManager.getInstance(this).isDetectingTrips) {
                TripManager.getInstance(this).startTripDetectionifAllowed(this)
            }
        }
    }

    override fun onPause() {
        // Cleared before super.onPause, so a developer-build bypass never carries over to a later
        // resume.
        this.permissionBypassed = false
        super.onPause()
    }

    protected fun setMEulaEventReceiver(eventReceiver: TermsAndConditionAcceptanceReceiver?) {
        this.termsReceiver = eventReceiver
    }

    /**
     * The request codes must stay distinct from one another and from
     * GooglePlayUtils.REQUEST_GOOGLE_PLAY_SERVICE, because onActivityResult tells the results
     * apart only by this code.
     */
    companion object {
        private const val TAG: String = "TelematicsActivity"

        const val RELOAD_USER_DATA_ACTION = "com.melriro.telematics.RELOAD_USER_DATA_ACTION"

        const val SOURCE: String = "com.melriro.telematics.SOURCE"

        // Request codes
        const val REQUEST_CODE_LOGIN: Int = 101
        const val REQUEST_EULA: Int = 202
        private const val REQUEST_PERMISSIONS: Int = 303
        private const val REQUEST_EULA_SELECTION: Int = 404

        /**
         * Preference key for the first-login flag that onResume reads and clears.
         */
        private const val FIRST_TIME_LOGIN: String = "isNewLogin"

        const val KEY_OPEN_LOCATION_SERVICES_WITHOUT_PROMPT: String =
            "com.melriro.telematics.open_location_services_without_prompt"

        const val SCREEN_ID_EXTRA: String = "screen_id"

        /**
         * Extras read by onNewIntent: the destination ID, plus an optional argument bundle passed
         * through to navigate.
         */
        const val ARG_NAVIGATE_TO_ID: String = "navigateToId"
        const val ARG_NAVIGATE_TO: String = "navigateTo"

        @JvmStatic
        fun hasAcceptedEULA(context: Context?): Boolean {
            // Each call goes through a new LegalManager.
            return LegalManager().hasAcceptedEULA(context)
        }

        @JvmStatic
        fun newActivity(activity: Activity) {
            val intent = Intent(activity, TelematicsActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes every activity in the target task, so this activity
            // becomes its only entry.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            activity.startActivity(intent)
        }

        @JvmStatic
        fun newActivityNoTransition(activity: Activity) {
            val intent = Intent(activity, TelematicsActivity::class.java)
            // setFlags runs first because it replaces all flags. Calling it after addFlags would
            // drop the task flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            activity.startActivity(intent)
        }

        @JvmStatic
        fun setAcceptedEULA(context: Context?, accepted: Boolean) {
            LegalManager().setAcceptedEULA(context, accepted)
        }

        @JvmStatic
        fun shouldCheckForBatteryOptimizations(context: Context): Boolean {
            // All three conditions must hold. They are checked in order, so the profile and trip
            // detection lookups are skipped when the feature toggle is off.
            return FeatureToggle.BATTERY_OPTIMIZATION_WHITE_LIST_CHECK.isEnabled &&
                    Session.getInstance().getUserProfile(context) != null &&
                    TripManager.getInstance(context).isTripDetectionAllowed(context)
        }

        @JvmStatic
        fun showPermissionScreen(activity: Activity, requestCode: Int): Boolean {
            val config = AppConfig.getInstance(activity)
            val dataCollectionEnabled = config.isMobileDataCollectionEnabled()
            // Opens the permission screen only when data collection is on and a required
            // permission is missing. It returns true only when the screen was launched, which
            // tells onResume to stop its checks for now.
            if (dataCollectionEnabled && !PermissionsHelper.hasAllRequiredPermissions(activity)) {
                val intent = Intent(
                    activity,
                    PermissionsActivityNewUi::class.java
                )
                intent.putExtra(
                    "KEY_SHOW_BACK_WITH_NEXT",
                    true
                )
                activity.startActivityForResult(intent, requestCode)
                return true
            }
            return false
        }
    }
}
