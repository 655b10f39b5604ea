/*
 * Shows one trip's details: the score sections, a map preview, start and end addresses, a
 * distracted-driving card, driver and vehicle avatars, and a spotlight tour in demo mode. The
 * arguments set by createTripDetailsFragment feed loadTripData, which either renews the session
 * through reauthenticateUser or asks TripDetailsViewModel to load the trip. observeViewState then
 * handles each emitted state by binding sections and calling updateEditAvailability, which sets
 * canEdit and rebuilds the options menu. The demo tour queues the visible sections after a trip
 * binds, waits for a layout pass, then shows one spotlight at a time. While the tour runs,
 * demoRunning blocks clicks and header movement.
 */
package com.melriro.telematics.trips.details.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.base.view.ErrorWithRetryView
import com.melriro.telematics.dashboard.learnmore.data.TripDetailsLearnMoreContent
import com.melriro.telematics.dashboard.learnmore.presenter.LearnMoreBottomSheetFragment
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.TripScore
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentTripDetailsBinding
import com.melriro.telematics.ddr.DdrAcceptanceActivity
import com.melriro.telematics.dp
import com.melriro.telematics.map.TelematicsMapFragmentTripDetails
import com.melriro.telematics.network.TelematicsRequestsManager
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.throttleFirst
import com.melriro.telematics.trips.TransportMode
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.AuthenticateUser
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.OnUserLoaded
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.OnVehiclesLoaded
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.TripDetailsError
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.TripDetailsLoaded
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.TripDetailsLoading
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.UnderMaintenanceError
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.UserLoadError
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel.TripDetailsState.VehiclesLoadError
import com.melriro.telematics.trips.details.userselector.DriverSelectorFragment
import com.melriro.telematics.trips.views.TripAddressDisplay
import com.melriro.telematics.utils.DateManager
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.utils.oneDayAgo
import com.melriro.telematics.views.ScoreWheel
import com.takusemba.spotlight.OnSpotlightListener
import com.takusemba.spotlight.Spotlight
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the shared state for the screen: the last loaded trip and vehicle, the edit flag, the demo
 * flags and queue, and the header margin saved while pinning. The view-state collector, the menu
 * callbacks, the spotlight callbacks and the scroll listener all read and write these fields on
 * the main thread.
 */
class TripDetailsFragment : Fragment(R.layout.fragment_trip_details) {
    /**
     * Both lazies are resolved only on first access, through the getters further down.
     */
    private val fireStoreLazy = inject<FireStoreProvider>()
    private val viewModelLazy = viewModel<TripDetailsViewModel>()

    private val binding: FragmentTripDetailsBinding by FragmentBinding(FragmentTripDetailsBinding::bind)
    /**
     * A single map fragment is created on first use and reused, so showMapFragment, hideMapSection
     * and updateMapSection all act on the same instance.
     */
    private val mapFragmentLazy = lazy { createMapFragment() }
    /**
     * Kept in a field so onDestroyView can detach it if the view is torn down before the layout
     * pass that would have removed it.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires.
     * Only openMaintenanceScreen launches through it, and every result lands in
     * onActivityResultReceived.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onActivityResultReceived(it) }

    /**
     * Read once from the arguments in onCreate. Together with the trip owner, it decides whether
     * the tour runs.
     */
    private var demoMode = false
    /**
     * The last trip delivered by TripDetailsLoaded. It stays null until the first load, and the
     * edit click does nothing while it is null.
     */
    private var tripScore: TripScore? = null
    /**
     * Set only by OnVehiclesLoaded. It can remain null, for example when the load fails, and in
     * that case updateEditAvailability leaves editing off.
     */
    private var vehicle: Automobiles.Vehicle? = null
    /**
     * The header's top margin captured the first time the header gets pinned. It stays null until
     * then and is the value resetHeaderPosition restores.
     */
    private var headerTopMargin: Int? = null
    /**
     * True while a spotlight is on screen. showNextDemoStep uses getAndSet on it so two steps can
     * never start at once. The "next" handler clears it before starting the following step.
     */
    private val spotlightShown = AtomicBoolean(false)
    /**
     * True once the header margin has been shifted by scrolling. It is cleared again by
     * resetHeaderPosition.
     */
    private val headerPinned = AtomicBoolean(false)

    /**
     * The remaining tour steps. showNextDemoStep polls one item per spotlight, and the "next"
     * handler only peeks.
     */
    private var demoQueue: Queue<DemoQueueItem>? = null

    /**
     * demoRunning blocks clicks and header movement during the tour. demoFinished stops the tour
     * from restarting when the trip reloads. demoStepSkipped marks a delayed step that fired while
     * the fragment was not resumed, so onResume can post it again.
     */
    private var demoRunning = false
    private var demoFinished = false
    private var demoStepSkipped = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private val fireStoreProvider: FireStoreProvider get() = fireStoreLazy.value
    private val viewModel: TripDetailsViewModel get() = viewModelLazy.value
    private val mapFragment: TelematicsMapFragmentTripDetails get() = mapFragmentLazy.value
    /**
     * Read from the session on every access, so it reflects a login change without a reload. It is
     * null when no user is stored.
     */
    private val currentUserId: String? get() = Session.getUserId(requireContext())

    /**
     * Handle canEdit/shouldEnableEditButton state
     */
    private var canEdit = false

    companion object {
        private const val LOG_TAG = "TripDetailsFragment"

        /**
         * Request codes for the legacy startActivityForResult path handled in onActivityResult.
         */
        const val EDIT_DETAILS_REQ_CODE = 8905
        const val DDR_ACCEPT_REQ_CODE = 8906
        /**
         * Argument keys written by createTripDetailsFragment and read in onCreate and
         * loadTripData.
         */
        const val TRIP_SCORE_ID = "c.i.t.trip_id"

        const val ARG_DEMO_MODE = "isDemoMode"

        const val TRIP_DETAILS_LIST_CURRENT_INDEX_ID = "c.i.t.trip_details_list_current_index"
        /**
         * Extra key for the trip id passed to the expanded map activity.
         */
        const val TRIP_ID_DETAILS_SCREEN = "TRIP_SCORE_ID"

        /**
         * Fragment tag for the map child in trip_details_frame_map.
         */
        const val MAP = "map"

        const val TRIP_SCORE_VEHICLE_ID = "c.i.t.vehicle_id"
        const val EXTRA_USER_ID = "c.i.t.user_id"

        /**
         * userId and vehicleId may be null. A null userId makes loadTripData fall back to the
         * signed-in user. The stored position is not read back in this class.
         */
        @JvmStatic
        fun createTripDetailsFragment(tripId: String, userId: String?, vehicleId: String?, position: Int, isDemoMode: Boolean): TripDetailsFragment {
            val args = Bundle()

            args.putString(TRIP_SCORE_ID, tripId)
            args.putString(EXTRA_USER_ID, userId)
            args.putString(TRIP_SCORE_VEHICLE_ID, vehicleId)
            args.putInt(TRIP_DETAILS_LIST_CURRENT_INDEX_ID, position)
            args.putBoolean(ARG_DEMO_MODE, isDemoMode)

            return TripDetailsFragment().also {
                it.arguments = args
            }
        }
    }


    /**
     * Handle canEdit/shouldEnableEditButton state
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Runs again each time refreshOptionsMenu invalidates the menu, so the edit entry follows
        // canEdit. The findItem lookup runs before edit_menu is inflated, so it only reaches an
        // edit_option that is already in the menu.
        super.onCreateOptionsMenu(menu, inflater)
        if (canEdit) {
            menu.findItem(R.id.edit_option)?.isVisible = true
            inflater.inflate(R.menu.edit_menu, menu)
        }
    }

    /**
     * While the tour runs, the edit tap is consumed and nothing happens. Without a loaded trip, an
     * attached activity or a vehicle id, the tap is also consumed silently.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.edit_option) {
            if (demoRunning) {
                Log.d(LOG_TAG, "Demo mode, ignore click")
                return true
            }

            val thisTripScore = tripScore
            if (thisTripScore != null && activity != null) {
                trackPage(getString(R.string.trip_details_edit))
                val vehicleId = vehicle?.vehicleId
                if (vehicleId != null) {
                    // The selector answers through the "REQUEST_SELECT_DRIVER" result listener set
                    // up in registerDriverSelectionListener. Both sides use parentFragmentManager.
                    DriverSelectorFragment.show(
                        parentFragmentManager,
                        vehicleId,
                        thisTripScore.tripId
                    )
                }
            }

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset on every new view so a recreated view shows no edit entry until
        // updateEditAvailability decides again.
        canEdit = false

        setHasOptionsMenu(true)
        // Starts the load before the state collector is attached a few lines below. The renewal
        // branch also switches the UI to loading straight away.
        loadTripData()

        // Apply insets for bottom space
        ViewCompat.setOnApplyWindowInsetsListener(binding.spaceBottom) { v, insets ->
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The bottom spacer takes the height of the navigation bar. The insets are returned
            // unconsumed so other views still receive them.
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = navInsets.bottom
            v.layoutParams = lp
            insets
        }

        // The map is attached at once. updateMapSection may remove it later for a guest trip whose
        // details are hidden.
        showMapFragment()
        observeViewState()
        registerDriverSelectionListener()

        binding.ecoScoreInfo.setOnClickListener { showLearnMore(R.string.ecoScoreInfo) }
    }

    /**
     * For the edit request, only an OK result carrying the trip-edited flag acts. The host
     * activity gets RESULT_OK, then it either finishes when the hide flag is set or reloads the
     * trip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == EDIT_DETAILS_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getBooleanExtra("c.i.t.trip_edited_id", false)) {
                    activity?.let {
                        it.setResult(Activity.RESULT_OK, null)
                        if (data.getBooleanExtra("c.i.t.trip_hide_id", false)) {
                            it.finish()
                        } else {
                            loadTripData()
                        }
                    }
                }
            }
        }
        // The DDR screen's result code is ignored. The trip is reloaded in every case so the
        // distracted-driving card reflects the new activation state.
        if (requestCode == DDR_ACCEPT_REQ_CODE) {
            // Reload trip data after returning from the DDR acceptance screen.
            loadTripData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to false when the arguments or the key are missing.
        demoMode = arguments?.getBoolean(ARG_DEMO_MODE, false) ?: false
        trackPage(getString(R.string.trip_details_page_id))
    }

    override fun onResume() {
        super.onResume()
        // Retries a tour step that postDemoStep deferred because the fragment was not resumed when
        // its delay ended.
        if (demoStepSkipped) {
            demoStepSkipped = false
            postDemoStep()
        }
    }

    /**
     * Waits 500 ms on the main looper and then shows the next step, but only if the fragment is
     * still attached, not being removed, and resumed. Otherwise it sets demoStepSkipped. For
     * example, if the app is backgrounded during the wait, the flag is set, and onResume posts the
     * step again with another 500 ms delay.
     */
    private fun postDemoStep() {
        mainHandler.postDelayed({
            if (!isDetached && !isRemoving && isResumed) {
                showNextDemoStep()
            } else {
                demoStepSkipped = true
            }
        }, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(LOG_TAG, "onDestroyView")

        // The listener normally removes itself in onGlobalLayout. This covers a view destroyed
        // before that layout pass ran.
        globalLayoutListener?.let { listener ->
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        globalLayoutListener = null
    }

    private fun registerDriverSelectionListener() {
        // authError takes precedence over a selected driver. A result with neither, for example
        // only the owner flag set, is logged and changes nothing.
        setFragmentResultListener("REQUEST_SELECT_DRIVER") { _, bundle ->
            val selectedDriver = bundle.getString("RESULT_SELECTED_DRIVER")
            val authError = bundle.getBoolean("RESULT_AUTH_ERROR", false)
            val tripSetToOwner = bundle.getBoolean("RESULT_SET_TRIP_TO_OWNER", false)

            Log.d(
                LOG_TAG,
                "observeSelectedUser selectedDriver:$selectedDriver authError:$authError tripSetToOwner:$tripSetToOwner"
            )
            when {
                authError -> reauthenticateUser()
                selectedDriver != null -> {
                    // The toast uses the application context so it outlives the activity finished
                    // on the next lines. RESULT_OK is set first so the caller sees the change.
                    requireActivity().setResult(Activity.RESULT_OK, null)
                    val success = requireContext().applicationContext
                    Toast.makeText(success, fireStoreProvider.getString(R.string.trip_edit_success_message), Toast.LENGTH_LONG).show()
                    requireActivity().finish()
                }
            }
        }
    }

    private fun showMapFragment() {
        // Replacing by tag keeps one map child. commitAllowingStateLoss avoids an exception when
        // this runs after the state is saved, but the transaction can then be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.trip_details_frame_map, mapFragment, MAP)
            .commitAllowingStateLoss()
        binding.mapSection.visibility = View.VISIBLE
    }

    private fun hideMapSection() {
        // The section is hidden first and the map child is removed in the same pass.
        // showMapFragment later re-adds the same instance.
        binding.mapSection.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .remove(mapFragment)
            .commitAllowingStateLoss()
    }

    private fun createMapFragment(): TelematicsMapFragmentTripDetails {
        return TelematicsMapFragmentTripDetails()
    }

    /**
     * When TelematicsRequestsManager asks for a new session, this goes through reauthenticateUser,
     * which calls back here on success. The user id comes from the arguments, or else the session;
     * if both are null, nothing is requested. The activity cast requires the fragment to be
     * attached.
     */
    private fun loadTripData() {
        if (TelematicsRequestsManager.shouldRequestNewSession()) {
            reauthenticateUser()
        } else {
            val gdid = arguments?.getString(EXTRA_USER_ID) ?: currentUserId
            if (gdid != null) {
                viewModel.loadTrip(gdid, arguments?.getString(TRIP_SCORE_VEHICLE_ID, null), arguments?.getString(TRIP_SCORE_ID, null), activity as Activity)
            }
        }
    }

    /**
     * Renews the session, then reloads the trip or routes to the maintenance, login or error screen.
     */
    private fun reauthenticateUser() {
        // The switch to loading runs first so the user sees progress while the ticket login runs.
        // If that switch throws, the error is only logged and renewal continues.
        Log.d(LOG_TAG, "reAuthenticateUser")

        try {
            updateUIToLoading()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "updateUIToLoading failed $e")
        }

        context?.let {
            if (!isDetached) {
                // The callback checks the context and attachment again because it can arrive after
                // the fragment has left its host.
                val task = LoginWithTicketTask(context) { _, errorCode ->
                    if (context != null && !isDetached) {
                        when (errorCode) {
                            // NA is treated as success and reloads the trip. The other branches
                            // route to maintenance, login or the retry view.
                            NetworkException.ErrorCode.NA -> {
                                Log.d(LOG_TAG, "reAuthenticateUser ok, loadTripData")
                                loadTripData()
                            }
                            NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS -> {
                                Log.e(LOG_TAG, "LoginWithTicketTask errorCode:$errorCode")
                                openMaintenanceScreen()
                            }
                            NetworkException.ErrorCode.LOGIN_AUTH_FAIL,
                            NetworkException.ErrorCode.ACCOUNT_EXPIRED,
                            NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED -> {
                                Log.e(LOG_TAG, "LoginWithTicketTask errorCode:$errorCode")
                                openLoginScreen()
                            }
                            else -> {
                                Log.e(LOG_TAG, "LoginWithTicketTask errorCode:$errorCode")
                                // Only NO_INTERNET_CONNECTION maps to the network error type.
                                // Every other code shows the generic one, and its retry button
                                // calls loadTripData.
                                showError(
                                    when (errorCode) {
                                        NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> ErrorWithRetryView.ErrorType.NETWORK
                                        else -> ErrorWithRetryView.ErrorType.GENERIC
                                    }
                                )
                            }
                        }
                    }
                }
                // The task runs only when TelematicsRequestsManager reports no auth call made yet.
                // Otherwise it is built but never executed, and the screen stays in its loading
                // state.
                if (!TelematicsRequestsManager.isAuthCallMade()) {
                    task.execute()
                }
            }
        }
    }

    private fun openLoginScreen() {
        Log.e(LOG_TAG, "openLoginActivity")
        // The same LOGIN_AUTH_FAIL ordinal is passed for all three auth codes that lead here. The
        // current activity is then finished.
        LogonActivity.startLoginReauthenticationActivity(
            requireActivity(),
            NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal,
            null
        )
        requireActivity().finish()
    }

    private fun openMaintenanceScreen() {
        // Launched through activityLauncher so that returning from maintenance triggers
        // onActivityResultReceived and a reload.
        val intent = Intent(activity, UnderMaintenanceActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activityLauncher.launch(intent)
    }

    private fun observeViewState() {
        // Collected in the view lifecycle scope, so collection stops when the view is destroyed
        // and starts again with the next view.
        viewModel.state.onEach { viewState ->
            when (viewState) {
                is TripDetailsLoading -> updateUIToLoading()
                is TripDetailsLoaded -> {
                    binding.ecoScoreView.setEcoScore(viewState.data.tripScore.toInt())
                    loadUserAndVehicle(viewState.data)
                    // Stored before updateEditAvailability runs, since that method reads
                    // tripScore. updateEditAvailability is called again once the vehicle arrives,
                    // because vehicle may still be null here.
                    tripScore = viewState.data
                    updateScoreSections(viewState.data)
                    updateMapSection(viewState.data)
                    bindTripActions(viewState.data.tripId)
                    bindTripDetails(viewState.data, viewState.isDdrEnabled, viewState.ddrTimestamp)
                    updateEditAvailability()
                    showTripContent()

                    // Runs at most once per fragment instance, because demoFinished stays true
                    // after the tour ends. Expansion and scrolling are locked so the spotlight
                    // targets do not move.
                    if (shouldRunDemo(viewState.data) && !demoFinished) {
                        demoRunning = true
                        binding.overallScoreInfo.setExpandable(false)
                        binding.distractedDriveInfo.isExpandable = false
                        binding.scrollContainer.isScrollingEnabled = false

                        // Scheduled after the score and distracted sections are bound, because
                        // buildDemoQueue picks steps by their visibility.
                        scheduleDemoTour(viewState.data)
                    }

                    // setOnScrollChangeListener replaces any earlier listener, so repeated loads
                    // do not stack listeners.
                    observeScroll()
                }
                is TripDetailsError -> showError(viewState.errorType)
                is OnVehiclesLoaded -> {
                    vehicle = viewState.data
                    showVehicleAvatar(vehicle)
                    refreshOptionsMenu()
                    // Editing depends on the vehicle's owner lists, so the edit flag is recomputed
                    // here.
                    updateEditAvailability()
                }
                is VehiclesLoadError -> {
                    binding.vehicleImg.setVehicleGenericAvatar(binding.vehicleImg.context, R.drawable.icon_genericvehicleavatar_tripdetails)
                    binding.vehicleImg.visible()
                }
                is OnUserLoaded -> {
                    binding.driverImg.setAvatarInformation(requireContext(), viewState.data)
                    binding.driverImg.visible()
                }
                is UserLoadError -> binding.driverImg.gone()
                // These two states are compared by equality rather than with is, so they are
                // single objects.
                UnderMaintenanceError -> openMaintenanceScreen()
                AuthenticateUser -> reauthenticateUser()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun refreshOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    /**
     * Handle canEdit/shouldEnableEditButton state
     */
    private fun updateEditAvailability() {
        // The list checked is the operators when the current user owns the vehicle, and the owners
        // otherwise. A missing vehicle or a null or empty list counts as no approved owners.
        // canEdit is only recomputed for MOBILE_WITH_VEHICLE_IDENTIFIER profiles with a loaded
        // trip; otherwise it keeps its previous value. The menu is refreshed in every case.
        val profile = Session.getInstance().getUserProfile(requireContext())

        val ownersList = if (vehicle?.isOwner(currentUserId) == true) {
            vehicle?.operatorUserList
        } else vehicle?.ownerUserList
        val hasApprovedOwners = ownersList?.isNotEmpty() ?: false

        if (profile != null && profile.enrollmentType == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER) {
            /**
             * Vehicle-based telematics : mobile devices with vehicle identifier
             */
            tripScore?.let { currentTrip ->
                canEdit = vehicle != null
                    && currentUserId != null
                    && currentTrip.tripEnd != null
                    && currentTrip.tripEnd.time >= Date().oneDayAgo() // trip less than 24 hrs ago
                    && currentTrip.isOwnerOfTrip(currentUserId) // an owner of the current trip
                    && hasApprovedOwners // Vehicle has approved owners
            }
        }

        refreshOptionsMenu()
    }

    private fun showTripContent() {
        binding.tripPageLayout.visible()
        binding.tripHeaderFrame.visible()
        binding.progressBar.gone()
        binding.errorContainer.gone()
    }

    /**
     * The retry callback is installed on each call. Editing is switched off while the error view
     * shows.
     */
    private fun showError(errorType: ErrorWithRetryView.ErrorType) {
        binding.tripPageLayout.gone()
        binding.tripHeaderFrame.gone()
        binding.progressBar.gone()
        binding.errorContainer.init { retryLoad() }
        binding.errorContainer.bind(errorType, ErrorWithRetryView.ErrorScreenState.LOADED)
        binding.errorContainer.visible()
        canEdit = false
    }

    private fun retryLoad() {
        loadTripData()
    }

    private fun updateUIToLoading() {
        // In the retry case the error view is already showing, so only its inner state switches to
        // loading and the progress bar stays hidden. Otherwise the content and error view are
        // hidden and the progress bar is shown.
        if (binding.errorContainer.isVisible) {
            binding.errorContainer.bindErrorState(ErrorWithRetryView.ErrorScreenState.LOADING)
        } else {
            binding.errorContainer.bindErrorState(ErrorWithRetryView.ErrorScreenState.LOADED)
            binding.tripPageLayout.gone()
            binding.tripHeaderFrame.gone()
            binding.errorContainer.gone()
            canEdit = false
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    private fun bindTripActions(tripId: String) {
        // One throttled action is shared by the button and the map drag, so both go through the
        // same throttleFirst wrapper with 1000 ms. Each call to bindTripActions creates a new
        // wrapper on first use.
        val onFullScreenAction by lazy {
            lifecycleScope.throttleFirst(1000L) { _: Unit ->
                openTripExpanded(tripId)
            }
        }

        binding.fullScreenButton.setOnClickListener {
            onFullScreenAction(Unit)
        }

        // Every touch is forwarded to the map first. A move event the map did not consume opens
        // the expanded map. The listener returns whether the map consumed the event.
        binding.mapSection.setOnTouchListener { v, event ->
            val dispatchedToMarker = dispatchTouchToMap(v, binding.tripDetailsFrameMap, event)
            if (event.action == MotionEvent.ACTION_MOVE) {
                if (!dispatchedToMarker) {
                    onFullScreenAction(Unit)
                }
                return@setOnTouchListener dispatchedToMarker
            }

            return@setOnTouchListener dispatchedToMarker
        }
    }

    /**
     * Copies the event without history and shifts it from overlay coordinates to map-frame
     * coordinates using their screen positions. For example, with the overlay at y 400 and the
     * frame at y 420, the offset is -20, so a touch at y 50 in the overlay becomes y 30 in the
     * frame. The copy is recycled after dispatch.
     */
    private fun dispatchTouchToMap(overlay: View, mapFrame: View, sourceEvent: MotionEvent): Boolean {
        val mapEvent = MotionEvent.obtainNoHistory(sourceEvent)
        val mapLocation = IntArray(2)
        val mapFrameLocation = IntArray(2)
        overlay.getLocationOnScreen(mapLocation)
        mapFrame.getLocationOnScreen(mapFrameLocation)
        mapEvent.offsetLocation((mapLocation[0] - mapFrameLocation[0]).toFloat(), (mapLocation[1] - mapFrameLocation[1]).toFloat())
        val consumedByMap = mapFrame.dispatchTouchEvent(mapEvent)
        mapEvent.recycle()
        return consumedByMap
    }

    /**
     * One tour step: the view to highlight and the tooltip text.
     */
    data class DemoQueueItem(
        val view: View,
        val descriptionText: String
    )

    // Show remaining spotlight steps in queue order after layout is ready
    private fun scheduleDemoTour(scoreData: TripScore) {
        /**
         * Nothing is rescheduled while a spotlight is on screen.
         */
        if (spotlightShown.get()) {
            return
        }

        /**
         * Each scheduled tour builds a fresh queue that replaces any earlier one.
         */
        demoQueue = buildDemoQueue(scoreData)

        /**
         * Runs once after the next layout pass, then waits 500 ms. The step is deferred to the
         * next resume if the fragment has meanwhile been detached, is being removed or is no
         * longer resumed.
         */
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before posting, so the step is posted only once even
                // though layout passes repeat.
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                postDemoStep()
            }
        }
        val listener = globalLayoutListener
        /**
         * With no view, the listener is not added and no tour step is shown.
         */
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    // Build and queue the spotlight targets for the demo tour
    private fun buildDemoQueue(scoreData: TripScore): Queue<DemoQueueItem> {
        // Steps are added in screen order: map, eco score, overall score, whichever distracted
        // card is visible, then the address section, which is always last. For example, with eco
        // and overall visible and only the inactive distracted card visible, the queue holds five
        // steps. The map step is skipped for a guest trip whose details are hidden.
        val demoOtherUserTrip = isTripOfOtherUser(scoreData) &&
            AppConfig.getInstance(requireContext()).shouldHideGuestTripDetails()

        val queue = LinkedList<DemoQueueItem>()

        if (!demoOtherUserTrip) {
            queue.add(DemoQueueItem(binding.mapSection, fireStoreProvider.getString(R.string.trip_details_tips_map)))
        }

        if (binding.ecoScoreSection.isVisible) {
            queue.add(DemoQueueItem(binding.ecoScoreSection, fireStoreProvider.getString(R.string.trip_details_tips_eco_score)))
        }

        if (binding.overallScoreSection.isVisible) {
            queue.add(DemoQueueItem(binding.overallScoreSection, fireStoreProvider.getString(R.string.trip_details_tips_total_score)))
        }

        if (binding.distractedDriveSection.isVisible) {
            queue.add(DemoQueueItem(binding.distractedDriveSection, fireStoreProvider.getString(R.string.trip_details_tips_distracted_driving)))
        }

        if (binding.distractedDriveNotActiveSection.isVisible) {
            queue.add(DemoQueueItem(binding.distractedDriveNotActiveSection, fireStoreProvider.getString(R.string.trip_details_tips_distracted_driving)))
        }

        if (binding.distractedDriveActiveNoEventsSection.isVisible) {
            queue.add(DemoQueueItem(binding.distractedDriveActiveNoEventsSection, fireStoreProvider.getString(R.string.trip_details_tips_distracted_driving)))
        }

        queue.add(DemoQueueItem(binding.addressFullSection, fireStoreProvider.getString(R.string.trip_details_tips_distance)))

        return queue
    }

    // Show the next spotlight step and scroll to it
    private fun showNextDemoStep() {
        // getAndSet both tests and claims the flag, so a second call during an open spotlight only
        // logs.
        if (spotlightShown.getAndSet(true)) {
            Log.d(LOG_TAG, "already shown")
            return
        }

        val queue = demoQueue ?: return
        val current = queue.poll() ?: return
        var spotlightRef: Spotlight? = null
        // poll has already removed the current item, so an empty queue here means this is the last
        // step and its button shows the done text.
        val spotlight = Spotlight.Builder(requireActivity())
            .setTargets(
                SpotlightTools.createTarget(
                    requireContext(),
                    current.view,
                    layoutInflater,
                    current.descriptionText,
                    getDemoButtonText(queue.isEmpty()),
                    !queue.isEmpty()
                ) {
                    // peek leaves the next item in the queue for the recursive showNextDemoStep to
                    // poll. No next item means the tour is over.
                    val nextItem = queue.peek()
                    val nextView = nextItem?.view
                    if (nextItem != null && nextView != null) {
                        // Posting to the next view defers the work until that view can be
                        // measured. The current spotlight is closed and the flag cleared before
                        // the next one starts.
                        nextView.post {
                            spotlightRef?.finish()
                            spotlightShown.set(false)

                            val originalTargetTop = nextView.top
                            // The end position is where the next target's tooltip would end: the
                            // view's bottom plus the tooltip height plus 32 dp. queue.size <= 1
                            // tells whether that next item is the last one, which picks its button
                            // text.
                            val endPosition = nextView.bottom + SpotlightTools.getWindowHeight(
                                nextView.context,
                                nextView.width,
                                nextItem.descriptionText,
                                getDemoButtonText(queue.size <= 1)
                            ) + 32.dp
                            val scrollViewHeight = binding.scrollContainer.height

                            // View.top is relative to the parent. For example, with a 1000 px
                            // scroll view, top 1200, bottom 1400, a 300 px tooltip and 32 dp equal
                            // to 96 px, the end is 1796, so the view scrolls to 796. With top 300,
                            // height 200 and the end at 896, it scrolls to 300 - 500 + 100 = -100.
                            val scrollTo = if (originalTargetTop >= 0) {
                                // if the new target and its tooltip end below the visible area,
                                // scroll by the overflow
                                if (endPosition > scrollViewHeight) {
                                    endPosition - scrollViewHeight
                                } else {
                                    // otherwise, put the new target in the center of the view
                                    originalTargetTop - scrollViewHeight / 2 + nextView.height / 2
                                }
                            } else originalTargetTop
                            binding.scrollContainer.scrollTo(0, scrollTo)

                            // Recursing here shows the step just peeked. The first line of the
                            // method then sees the flag cleared above.
                            showNextDemoStep()
                        }
                    } else {
                        // End of the tour: expansion and scrolling come back, and demoFinished
                        // stops later reloads from restarting it.
                        spotlightRef?.finish()
                        demoRunning = false
                        binding.overallScoreInfo.setExpandable(true)
                        binding.distractedDriveInfo.isExpandable = true
                        binding.scrollContainer.isScrollingEnabled = true
                        demoFinished = true
                        binding.scrollContainer.invalidate()
                    }
                }
            )
            .setBackgroundColorRes(R.color.spotlightBackground)
            .setDuration(1)
            .setOnSpotlightListener(object : OnSpotlightListener {
                override fun onStarted() {
                }

                override fun onEnded() {
                }
            })
            .build()
        // Assigned after build so the button callback, which runs only on a later tap, finds the
        // spotlight to finish.
        spotlightRef = spotlight
        spotlight.start()
    }

    // Observe scroll to update the header position
    private fun observeScroll() {
        // Scroll changes are ignored while the tour runs, since the tour scrolls the container
        // itself.
        binding.scrollContainer.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (demoRunning) {
                return@OnScrollChangeListener
            }
            updateHeaderOnScroll(scrollY)
        })
    }

    // Move the header with the full screen button once the button reaches it, and restore it when scrolled back
    private fun updateHeaderOnScroll(scrollY: Int) {
        // Once the button's top on screen goes above the header's bottom, the header's top margin
        // is shifted by the difference. For example, with margin 0, button top 180 and header
        // bottom 200, the margin becomes -20. Each call builds on the current margin. When
        // scrolling back, the margin rises until it reaches the saved value, and then the header
        // is reset.
        val buttonTop = binding.fullScreenButton.getViewTopOnScreen()
        val headerBottom = binding.tripHeaderFrame.getViewBottomOnScreen()

        if (buttonTop < headerBottom) {
            // The original margin is captured only on the first pin, so later shifts never
            // overwrite it.
            if (!headerPinned.getAndSet(true) && headerTopMargin == null) {
                headerTopMargin = (binding.tripHeaderFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            }
            val originalHeaderMarginTop = (binding.tripHeaderFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            return applyHeaderOffset(originalHeaderMarginTop, buttonTop - headerBottom)
        }

        if (headerPinned.get()) {
            headerTopMargin?.let { currentHeaderTopMargin ->
                if ((binding.tripHeaderFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 >= currentHeaderTopMargin) {
                    return resetHeaderPosition(currentHeaderTopMargin)
                }
            }
            val originalHeaderMarginTop = (binding.tripHeaderFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            return applyHeaderOffset(originalHeaderMarginTop, buttonTop - headerBottom)
        }
    }

    /**
     * Unpins, restores the given margin and forces a fresh layout and redraw of the root.
     */
    private fun resetHeaderPosition(headerOrig: Int) {
        headerPinned.set(false)

        applyHeaderOffset(headerOrig, 0)

        binding.root.requestLayout()
        binding.root.invalidate()
    }

    /**
     * The cast has no fallback, so the header's layout params must be MarginLayoutParams.
     */
    private fun applyHeaderOffset(marginTopOrigin: Int, delta: Int) {
        // Control how much the header should scroll
        (binding.tripHeaderFrame.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = marginTopOrigin + delta
            binding.tripHeaderFrame.layoutParams = this
        }
    }

    /**
     * Both helpers return screen y coordinates so views in different parents can be compared.
     */
    private fun View.getViewTopOnScreen(): Int {
        val out = IntArray(2)
        getLocationOnScreen(out)
        return out[1]
    }

    private fun View.getViewBottomOnScreen(): Int {
        val out = IntArray(2)
        getLocationOnScreen(out)
        return out[1] + height
    }

    /**
     * Both loads are gated by config, and their results arrive as OnUserLoaded, OnVehiclesLoaded
     * or their error states. A literal "null" vehicle id is treated the same as a missing one,
     * giving the generic avatar. The vehicle is requested with the session user's id.
     */
    private fun loadUserAndVehicle(scoreData: TripScore) {
        if (shouldShowUserAvatar()) {
            viewModel.loadUser(scoreData.userId, activity as Activity)
        }
        if (shouldShowVehicleSection()) {
            if (scoreData.vehicleId != null && scoreData.vehicleId != "null") {
                viewModel.loadVehicle(Session.getUserId(requireContext()), scoreData.vehicleId, activity as Activity)
            } else {
                binding.vehicleImg.setVehicleGenericAvatar(binding.vehicleImg.context, R.drawable.icon_genericvehicleavatar_tripdetails)
                binding.vehicleImg.visible()
            }
        }
    }

    /**
     * The first block decides whether the preview is shown and configured. The second decides
     * whether the map fragment stays attached. For example, an own trip without an end point hides
     * the overlay but keeps the map attached and the full-screen button visible.
     */
    private fun updateMapSection(score: TripScore) {
        if (score.tripEndPoint != null && !(isTripOfOtherUser(score) && AppConfig.getInstance(requireContext()).shouldHideGuestTripDetails())) {
            binding.tripDetailsFrameMap.visible()
            binding.fullScreenButton.visible()
            binding.overlay.visible()

            val fragment = mapFragment
            fragment.setScore(score)
            // Interaction is disabled on the map itself, so touches reach it only through
            // dispatchTouchToMap.
            fragment.disableInteraction()
            fragment.disableMarkerClick()
            fragment.positionBrandingBottomLeft()
        } else {
            binding.overlay.gone()
        }
        if (AppConfig.getInstance(requireContext()).shouldHideGuestTripDetails() && isTripOfOtherUser(score)) {
            binding.fullScreenButton.gone()
            hideMapSection()
        } else {
            binding.fullScreenButton.visible()
            showMapFragment()
        }
        refreshOptionsMenu()
    }

    private fun updateScoreSections(scoreData: TripScore) {
        // The wheel is created only to read its minimum score. A trip scoring below it hides the
        // overall section.
        val scoreWheel = ScoreWheel(requireContext())
        // Show the overall score only if the transport mode is driver and showScores is enabled.
        if (scoreData.transportMode == TransportMode.Mode.DRIVER && scoreData.overallScore >= scoreWheel.minScore && resources.getBoolean(R.bool.show_scores)) {
            binding.overallScoreSection.visible()
        } else {
            Log.e(LOG_TAG, "transportMode ${scoreData.transportMode}, hide scores")
            binding.overallScoreSection.gone()
        }

        val demoTrip = shouldRunDemo(scoreData)

        // The first callback resets the header when the section collapses, so a pinned header does
        // not stay displaced. The second opens the score info unless the tour is running.
        binding.overallScoreInfo.drawSection(fireStoreProvider, scoreData, demoTrip,
            { expanded ->
                if (!expanded) {
                    headerTopMargin?.let(::resetHeaderPosition)
                }
            },
            {
                if (demoRunning) {
                    Log.d(LOG_TAG, "Demo mode, ignore click")
                    return@drawSection
                }
                OverallScoreInfoFragment.showInfoContent(childFragmentManager)
            }
        )
    }

    /**
     * The labels come from fireStoreProvider on every bind. For a guest trip whose details are
     * hidden, the addresses and every distracted card are hidden. Each card branch returns early,
     * so only the final branch sets the learn-more click on the no-events card.
     */
    private fun bindTripDetails(scoreData: TripScore, isDdrEnabled: Boolean, ddrTimestamps: Long) {
        val appCfg = AppConfig.getInstance(requireContext())
        val distanceUnit = appCfg.units

        binding.ecoScoreTitle.text = fireStoreProvider.getString(R.string.eco_score)
        binding.ddrBanner.ddrInfo.text = fireStoreProvider.getString(R.string.trip_details_activate_ddr_info)
        binding.ddrBanner.enableDdrButton.text = fireStoreProvider.getString(R.string.activate_ddr_button)
        binding.ddrFutureTitle.text = fireStoreProvider.getString(R.string.trip_details_ddr_active_title)
        binding.ddrFutureBody.text = fireStoreProvider.getString(R.string.trip_details_ddr_active_body)

        binding.titleDate.text = formatTripDate(scoreData.tripStart, scoreData)

        with(binding.addressSection) {
            distance.text = distanceUnit.formatDistance(context, scoreData.kilometers.toDouble())
            time.text = DateManager.getDurationStringHrMinRounding(context, scoreData.duration)
            startDate.text = formatStartEndDateTime(scoreData.tripStart, scoreData)
            finishDate.text = formatStartEndDateTime(scoreData.tripEnd, scoreData)
        }

        val startAddressDisplay = TripAddressDisplay(
            TripScore.PoiTripType.TRIP_START,
            binding.addressSection.startAddress,
            binding.addressSection.startAddressProgress
        )
        val finishAddressDisplay = TripAddressDisplay(
            TripScore.PoiTripType.TRIP_END,
            binding.addressSection.finishAddress,
            binding.addressSection.finishAddressProgress
        )

        if (isTripOfOtherUser(scoreData) && appCfg.shouldHideGuestTripDetails()) {
            // Hide address details
            startAddressDisplay.hideAddress()
            finishAddressDisplay.hideAddress()
        } else {
            startAddressDisplay.displayAddress(requireContext(), scoreData)
            finishAddressDisplay.displayAddress(requireContext(), scoreData)
        }

        if (isTripOfOtherUser(scoreData) && appCfg.shouldHideGuestTripDetails()) {
            // Hide distractive driving -details
            hideDistractedSections()
            return
        }

        /**
         * Without DDR and without a distracted score between 0 and 100 the activation banner is shown.
         * Otherwise the events card is shown when the score is between 0 and 100 or the trip started
         * after the DDR activation, else the "no events" card is shown.
         */
        if (!isDdrEnabled && !(scoreData.distractedScore > 0.0 && scoreData.distractedScore < 100.0)) {
            binding.distractedDriveSection.gone()
            binding.distractedDriveNotActiveSection.visible()
            binding.distractedDriveActiveNoEventsSection.gone()
            with(binding.ddrBanner) {
                enableDdrButton.setOnClickListener { onDdrEnableClicked() }
                ddrHelp.setOnClickListener { onDdrHelpClicked() }
            }
            return
        }

        if ((scoreData.distractedScore > 0.0) && (scoreData.distractedScore < 100.0)) {
            showDistractedDriveSection(scoreData)   // some distracted events exist
            return
        }
        // A missing trip start is treated as 0, so the events card appears in that case only if
        // ddrTimestamps is negative.
        if ((scoreData.tripStart?.time ?: 0L) > ddrTimestamps) {
            showDistractedDriveSection(scoreData)   // no distracted events but after ddr activation
            return
        }
        binding.distractedDriveSection.gone()
        binding.distractedDriveNotActiveSection.gone()
        binding.distractedDriveActiveNoEventsSection.visible()  // no distracted events but before ddr activation
        binding.distInfoNoEvents.setOnClickListener { showLearnMore(R.string.distractedDrivingInfo) }
    }

    /**
     * Collapsing the card puts the header back at its saved margin, as the overall section does.
     */
    private fun onDistractedSectionToggled(expanded: Boolean) {
        if (!expanded) {
            headerTopMargin?.let(::resetHeaderPosition)
        }
    }

    private fun onDistractedInfoRequested() {
        showLearnMore(R.string.distractedDrivingInfo)
    }

    /**
     * Exactly one of the three distracted cards stays visible. The callbacks are passed by
     * reference.
     */
    private fun showDistractedDriveSection(scoreData: TripScore) {
        binding.distractedDriveSection.visible()
        binding.distractedDriveNotActiveSection.gone()
        binding.distractedDriveActiveNoEventsSection.gone()

        binding.distractedDriveInfo.drawSection(
            fireStoreProvider,
            scoreData,
            shouldRunDemo(scoreData),
            ::onDistractedInfoRequested,
            ::onDistractedSectionToggled
        )
    }

    /**
     * The avatar needs the config switch, a stored profile, and an enrollment type other than OBD.
     */
    private fun shouldShowUserAvatar(): Boolean {
        val profile = Session.getInstance().getUserProfile(requireContext())
        var showUserAvatarInTripCards = AppConfig.getInstance(requireContext()).shouldShowUserAvatarInTripCards()

        return showUserAvatarInTripCards && profile != null &&
            profile.enrollmentType != UserProfile.ENROLLMENT_TYPE_ENUM.OBD
    }

    /**
     * The vehicle section is shown only for vehicle-based profiles and non-trial accounts.
     */
    private fun shouldShowVehicleSection(): Boolean {
        val isVehicleBasedProfile = AppConfig.getInstance(requireContext()).isVehicleBasedProfile()
        val isTrialAccount = GrantingTicketManager.isTrialAccount(context)
        return isVehicleBasedProfile && !isTrialAccount
    }

    // The demo tour runs only in demo mode on the current user's own trip
    private fun shouldRunDemo(scoreData: TripScore): Boolean {
        // With no signed-in user the id is null, so any trip with a user id counts as another
        // user's and the tour does not run.
        return demoMode && !isTripOfOtherUser(scoreData)
    }

    private fun isTripOfOtherUser(scoreData: TripScore): Boolean {
        return currentUserId != scoreData.userId
    }

    /**
     * Uses the legacy request code, so the result reaches onActivityResult, which reloads the
     * trip.
     */
    private fun onDdrEnableClicked() {
        if (demoRunning) {
            Log.d(LOG_TAG, "Demo mode, ignore click")
            return
        }
        val intent = Intent(requireContext(), DdrAcceptanceActivity::class.java)
        startActivityForResult(intent, DDR_ACCEPT_REQ_CODE)
    }

    private fun onDdrHelpClicked() {
        showLearnMore(R.string.distractedDrivingInfo)
    }

    /**
     * Ignored during the tour. An empty remote string opens nothing.
     */
    private fun showLearnMore(@StringRes key: Int) {
        if (demoRunning) {
            Log.d(LOG_TAG, "Demo mode, ignore click")
            return
        }

        fireStoreProvider.getString(key).takeIf { it.isNotEmpty() }?.let { content ->
            LearnMoreBottomSheetFragment.showLearnMoreContent(
                TripDetailsLearnMoreContent(content),
                childFragmentManager
            )
        }
    }

    /**
     * Falls back to the generic avatar when no vehicle was loaded.
     */
    private fun showVehicleAvatar(vehicle: Automobiles.Vehicle?) {
        if (vehicle != null) {
            binding.vehicleImg.setAvatarInformation(requireContext(), vehicle)
        } else {
            binding.vehicleImg.setVehicleGenericAvatar(requireContext(), R.drawable.icon_genericvehicleavatar_tripdetails)
        }
        binding.vehicleImg.visible()
    }

    private fun hideDistractedSections() {
        binding.distractedDriveSection.gone()
        binding.distractedDriveNotActiveSection.gone()
        binding.distractedDriveActiveNoEventsSection.gone()
    }

    /**
     * Date and time of the trip in its own time zone
     */
    private fun formatStartEndDateTime(date: Date?, scoreData: TripScore): String? {
        // Formatters are created on each call and set to the trip's time zone. A null date gives
        // null, so the text view is left empty.
        val dateFormat = SimpleDateFormat(getString(R.string.long_date_format), Locale.getDefault())
        val timeFormat = SimpleDateFormat(getString(R.string.time_format), Locale.getDefault())

        dateFormat.timeZone = scoreData.getTimeZone()
        timeFormat.timeZone = scoreData.getTimeZone()

        return date?.let { getString(R.string.trip_startEnd_date_time, dateFormat.format(it), timeFormat.format(it)) }
    }

    /**
     * Returns null for a missing start date. Otherwise it returns the long date only, in the
     * trip's time zone.
     */
    private fun formatTripDate(date: Date?, scoreData: TripScore): String? {
        val dateFormat = SimpleDateFormat(getString(R.string.long_date_format), Locale.getDefault())
        dateFormat.timeZone = scoreData.getTimeZone()

        date?.let {
            return dateFormat.format(it)
        }

        return null
    }

    // Button text for intermediate vs final spotlight steps
    private fun getDemoButtonText(isLast: Boolean): String {
        // "Done" marks the last step and "next" marks any earlier one.
        return if (isLast) {
            fireStoreProvider.getString(R.string.trip_details_tips_done_button)
        } else {
            fireStoreProvider.getString(R.string.trip_details_tips_next_button)
        }
    }

    // Launch the expanded map for the selected trip
    private fun openTripExpanded(tripId: String) {
        // Ignored while the tour runs. The expanded activity gets the trip id and the SQUARE_MAP
        // flag set to true.
        if (demoRunning) {
            Log.d(LOG_TAG, "Demo mode, ignore click")
            return
        }

        val intent = Intent(requireContext(), TripDetailsExpandedActivity::class.java).apply {
            putExtra(TRIP_ID_DETAILS_SCREEN, tripId)
            putExtra("SQUARE_MAP", true)
        }
        startActivity(intent)
    }

    // Reload the trip when returning from the maintenance screen
    private fun onActivityResultReceived(result: ActivityResult) {
        // The result code is ignored. The trip reloads only when a user id is still stored.
        Log.d(LOG_TAG, "On activity result")
        // Check for session before reloading the trip
        if (currentUserId != null) {
            loadTripData()
        }
    }
}
