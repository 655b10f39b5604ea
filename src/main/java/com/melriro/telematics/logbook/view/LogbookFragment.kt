/*
 * Shows the trip logbook and turns menu taps, list callbacks and background job updates into
 * events sent to LogbookViewModel. State and one-off effects come back as flows, collected while
 * the view is at least STARTED. State is drawn through the binding helpers. Effects open screens,
 * sheets or toasts, or change the menu. WorkManager jobs watched from onResume set the isLoading
 * flag and reload trips, and isLoading blocks refresh, load-more and filter taps. The filter menu
 * item is rebuilt from filterEnabled and filterApplied whenever the activity's menu is
 * invalidated.
 */
package com.melriro.telematics.logbook.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.authentication.LogonActivity
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContent
import com.melriro.telematics.dashboard.learnmore.presenter.LearnMoreBottomSheetFragment
import com.melriro.telematics.data.TripDetails
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.ddr.DdrAcceptanceActivity
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.logbook.filter.view.FilterFragment
import com.melriro.telematics.logbook.view.LogbookView.Effect
import com.melriro.telematics.logbook.view.LogbookView.Event
import com.melriro.telematics.logbook.view.LogbookView.State
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.trips.details.ui.TripDetailsActivity
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.databinding.FragmentLogbookBinding
import java.util.UUID
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LogbookFragment : Fragment(R.layout.fragment_logbook) {

    /**
     * True while a logbook loading job is reported RUNNING. While it is set, pull-to-refresh,
     * load-more and opening the filter are all ignored.
     */
    private var isLoading = false

    private val navArgs by navArgs<LogbookFragmentArgs>()

    /**
     * Exposes the navigation arguments outside the fragment. showBackButton and isDemoMode from
     * here decide toolbar, inset handling, the trip details launch and whether DDR consent is
     * shown.
     */
    val args: LogbookFragmentArgs
        get() = navArgs

    private val viewBinding by FragmentBinding(FragmentLogbookBinding::bind)
    private val viewModel: LogbookViewModel by viewModel()
    private val fireStoreProvider: FireStoreProvider by inject()

    /**
     * Any result from the maintenance screen, whatever its result code, triggers a
     * pull-to-refresh.
     */
    private val underMaintenanceLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            Log.d("LogbookFragment", "resultMaintenanceActivity")
            viewModel.onEvent(Event.PullToRefresh)
        }

    private val tripDetailsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // Trips are refreshed only when the details screen returns RESULT_OK. Any other result
            // leaves the list as it is.
            if (it.resultCode == Activity.RESULT_OK) {
                viewModel.onEvent(Event.PullToRefresh)
            }
        }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_logbook, menu)
        // Runs again after each invalidateMenu call from enableFilter or applyFilterIcon, so the
        // item always matches the latest flags. Until an EnableFilter effect arrives, the item
        // stays disabled.
        menu.findItem(R.id.filter).apply {
            isEnabled = filterEnabled
            setIcon(
                if (!filterApplied) {
                    R.drawable.logbook_filter
                } else {
                    R.drawable.logbook_filter_applied
                },
            )
        }
    }

    override fun onDestroyView() {
        Log.d("LogbookFragment", "onDestroyView")
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                // Home finishes this activity and every activity below it in the same task.
                requireActivity().finishAffinity()
                return true
            }

            item.itemId == R.id.filter -> {
                if (!isLoading) {
                    // we do not want to open filter screen during trip loading
                    viewModel.onEvent(Event.OpenFilter)
                }
                return true
            }

            item.itemId == R.id.learnMore -> {
                viewModel.onEvent(Event.OpenLearnMore)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Log.d("LogbookFragment", "onResume")

        // in case of successful operation user should get the latest data
        val workManager = WorkManager.getInstance(requireContext())
        // Observers are registered again on every resume. Each observe helper first drops the
        // previous LiveData's observers, so repeated resumes do not stack handlers.
        observeLogbookJobs(workManager)

        // we need initiate viewModel.onEvent(Event.RefreshTrips) when upload job is finished
        observeTripUploadJob(workManager)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        setupToolbar(view)

        // Only when a back button is requested are the status bar icons set for a light background
        // and the list container given bottom margin for the navigation bar inset.
        if (args.showBackButton) {
            WindowCompat.getInsetsController(requireActivity().window, view).isAppearanceLightStatusBars = true

            // additional bottom margin for content due to gesture navigation bar
            applyNavBarInsetToBottomMargin(this, viewBinding.listAndFilterContainer, 0)
        }

        collectViewState()
        collectViewEffects()
        observeFilterUpdates()

        initList()
        initFilter()
        sendScreenOpened()
    }

    private var uploadJobId: UUID? = null
    private var filterEnabled = false
    private var filterApplied = false

    private var logbookJobsLiveData: LiveData<List<WorkInfo>>? = null
    private var tripUploadJobLiveData: LiveData<List<WorkInfo>>? = null

    private fun observeLogbookJobs(workmanager: WorkManager) {
        // Removing the old observer before subscribing again keeps one observer for this tag.
        // Binding to viewLifecycleOwner also stops delivery once the view is destroyed.
        logbookJobsLiveData?.removeObservers(viewLifecycleOwner)
        logbookJobsLiveData = workmanager.getWorkInfosByTagLiveData("load_logbook_job_").also { liveData ->
            liveData.observe(
                viewLifecycleOwner,
            ) { handleLogbookJobs(it) }
        }
    }

    /**
     * Each WorkInfo is handled in turn, so isLoading ends up reflecting the last job in the list,
     * and loadLastTrips may fire once per queued or finished job. For example, [RUNNING,
     * SUCCEEDED] leaves isLoading false and loads once, while [SUCCEEDED, RUNNING] loads once and
     * leaves isLoading true. SUCCEEDED, FAILED, CANCELLED and BLOCKED are all treated alike. An
     * empty list, when no job carries the tag, still loads the latest trips.
     */
    private fun handleLogbookJobs(workInfos: List<WorkInfo>) {
        if (workInfos.isNotEmpty()) {
            workInfos.forEach<WorkInfo> { workInfo ->
                if (workInfo.state == WorkInfo.State.SUCCEEDED
                    || workInfo.state == WorkInfo.State.FAILED
                    || workInfo.state == WorkInfo.State.CANCELLED
                    || workInfo.state == WorkInfo.State.BLOCKED
                ) {
                    // enable list interaction
                    isLoading = false

                    // reload trips
                    loadLastTrips()
                } else if (workInfo.state == WorkInfo.State.ENQUEUED) {
                    // enable list interaction
                    isLoading = false

                    // A queued job does not block the list either; only RUNNING sets isLoading.
                    loadLastTrips()
                } else if (workInfo.state == WorkInfo.State.RUNNING) {
                    // disable list interaction
                    isLoading = true
                }
            }
        } else {
            loadLastTrips()
        }
    }

    private fun observeTripUploadJob(workmanager: WorkManager) {
        tripUploadJobLiveData?.removeObservers(viewLifecycleOwner)
        tripUploadJobLiveData = workmanager.getWorkInfosByTagLiveData("trip_upload_job").also { liveData ->
            liveData.observe(
                viewLifecycleOwner,
            ) { handleTripUploadJobs(it) }
        }
    }

    /**
     * Remembers the id of an upload job seen RUNNING, and sends RefreshTrips only when that same
     * id reaches SUCCEEDED, FAILED, CANCELLED or BLOCKED. If a job's RUNNING state was never
     * delivered to this fragment, its id never matches and no refresh is sent. uploadJobId is a
     * field, so it survives the re-observation done on each resume.
     */
    private fun handleTripUploadJobs(workInfos: List<WorkInfo>) {
        if (workInfos.isNotEmpty()) {
            workInfos.forEach<WorkInfo> { workInfo ->
                if (workInfo.state == WorkInfo.State.SUCCEEDED
                    || workInfo.state == WorkInfo.State.FAILED
                    || workInfo.state == WorkInfo.State.CANCELLED
                    || workInfo.state == WorkInfo.State.BLOCKED
                ) {
                    // refresh trips only if the tracked upload job finished
                    if (uploadJobId == workInfo.id) {
                        Log.d("LogbookFragment", "UploadJob state ${workInfo.state} ${workInfo.id}")
                        // Clearing the id keeps a later delivery of the same finished WorkInfo
                        // from refreshing a second time.
                        uploadJobId = null
                        viewModel.onEvent(Event.RefreshTrips)
                    }
                } else if (workInfo.state == WorkInfo.State.ENQUEUED) {
                    // nothing to do while the upload job is queued
                } else if (workInfo.state == WorkInfo.State.RUNNING) {
                    // Only one id is held. If several upload jobs are RUNNING in one list, the
                    // last one overwrites the others.
                    uploadJobId = workInfo.id
                }
            }
        }
    }

    /**
     * repeatOnLifecycle cancels the inner collection when the view drops below STARTED and starts
     * it again when the view returns to STARTED.
     */
    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach { handleViewState(it) }.launchIn(this)
            }
        }
    }

    /**
     * Internal, so other code in the module can call it. It redraws the screen from one State and
     * routes filter-chip deletion and the example link back as events or dialogs.
     */
    internal fun handleViewState(viewState: State) {
        viewBinding.bind(
            state = viewState,
            fireStoreProvider = fireStoreProvider,
            onDeleteFilterItem = { viewModel.onEvent(Event.DeleteFilterItem(it)) },
            onShowExample = { showTripExample() },
        )
    }

    private fun collectViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Uses the same STARTED-bound collection as collectViewState, here for one-off
                // effects.
                viewModel.viewEffect.onEach { handleEffects(it) }.launchIn(this)
            }
        }
    }

    internal fun handleEffects(viewEffect: Effect) {
        // For trip details, the activity gets a one-element list holding only the chosen trip, so
        // the position passed is 0. For example, index 3 of a five-trip list sends just that
        // fourth trip.
        when (viewEffect) {
            is Effect.OpenTripDetailsScreen ->
                openTripDetails(
                    currentItemPosition = 0,
                    // list contains only the selected trip
                    tripsList = arrayListOf(viewEffect.tripsList[viewEffect.index]),
                )

            is Effect.OpenFilterScreen -> openFilter(filter = viewEffect.filter)
            Effect.OpenLoginScreen -> openLoginScreen()
            is Effect.ShowErrorMessage -> showErrorMessage(errorCode = viewEffect.errorCode)
            is Effect.ShowLearnMoreContent -> showLearnMore(info = viewEffect.info)
            Effect.OpenDdrConsentScreen -> openDdrAcceptance()
            Effect.ShowUnderMaintenance -> openUnderMaintenance()
            Effect.EnableFilter -> enableFilter()
            is Effect.ApplyFilterIcon -> applyFilterIcon(filter = viewEffect.filter)
        }
    }

    private fun openFilter(filter: LogbookFilter) {
        FilterFragment.show(
            fragmentManager = parentFragmentManager,
            logbookFilter = filter,
        )
    }

    /**
     * Login is started with the ordinal of LOGIN_AUTH_FAIL as its error code, and then the hosting
     * activity is finished, so the logbook is not left behind it.
     */
    private fun openLoginScreen() {
        Log.d("LogbookFragment", "openLoginActivity")
        LogonActivity.startLoginReauthenticationActivity(
            requireActivity(),
            NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal,
            null,
        )
        requireActivity().finish()
    }

    private fun initFilter() {
        // A null profile and an OBD data-collection profile both take the else branch, so no
        // InitFilter event is sent for either.
        val userProfile = Session.getInstance().getUserProfile(requireContext())

        if (userProfile != null && userProfile.dataCollectionType != UserProfile.DATA_COLLECTION_TYPE_ENUM.OBD) {
            viewModel.onEvent(Event.InitFilter(userProfile))
        } else {
            Log.e("LogbookFragment", "Unable to update filter, userProfile is null")
        }
    }

    private fun applyFilterIcon(filter: LogbookFilter) {
        // The filter counts as applied when it renders any item text for this context. Empty text
        // means the normal icon is shown.
        filterApplied = filter.getFilterItemsString(requireContext()).isNotEmpty()
        requireActivity().invalidateMenu()
    }

    private fun enableFilter() {
        filterEnabled = true
        requireActivity().invalidateMenu()
    }

    /**
     * Wires list callbacks to events. A null selection cannot open details, so the list is redrawn
     * from the view model's current state instead.
     */
    private fun initList() {
        viewBinding.init(
            viewState = viewModel.viewState,
            fireStoreProvider = fireStoreProvider,
            onLoadMore = { onLoadMore() },
            onRefresh = { onPullToRefresh() },
            onTripSelected = {
                if (it != null) {
                    viewModel.onEvent(Event.OpenTripDetails(it.tripScore.tripId))
                } else {
                    Log.e("LogbookFragment", "Empty trip selected, reset list")
                    viewBinding.resetList(state = viewModel.currentState)
                }
            },
            onPendingTripInfo = { onPendingTripInfoClicked() },
            setCollapsed = { onExpandInfo(isExpanded = it) },
        )
    }

    private fun onPendingTripInfoClicked() {
        viewModel.onEvent(Event.OpenPendingTripInfo)
    }

    private fun onExpandInfo(isExpanded: Boolean) {
        viewModel.onEvent(Event.ExpandInfo(isExpanded))
    }

    /**
     * Paging and pull-to-refresh are both dropped while a logbook job is RUNNING, as tracked by
     * isLoading.
     */
    private fun onLoadMore() {
        if (!isLoading) {
            viewModel.onEvent(Event.LoadMoreTrips)
        }
    }

    private fun onPullToRefresh() {
        if (!isLoading) {
            viewModel.onEvent(Event.PullToRefresh)
        }
    }

    /**
     * Called from handleLogbookJobs when the job list is empty or a job is queued or has ended.
     */
    private fun loadLastTrips() {
        viewModel.onEvent(Event.LoadLastTrips)
    }

    /**
     * Receives the filter chosen in FilterFragment under this request key. UpdateFilter is sent
     * before UpdateTrips, so the new filter is in place when trips are updated. A bundle without a
     * filter is logged and otherwise ignored.
     */
    private fun observeFilterUpdates() {
        setFragmentResultListener(
            requestKey = "REQUEST_KEY_FILTER",
            listener = { _: String, bundle: Bundle ->
                val filter = bundle.getParcelable<LogbookFilter>("RESULT_BUNDLE_KEY_FILTER")

                Log.d("LogbookFragment", "observeFilterUpdates $filter")

                filter?.let {
                    viewModel.onEvent(Event.UpdateFilter(it))
                    viewModel.onEvent(Event.UpdateTrips)
                }
            },
        )
    }

    /**
     * Passes showBackButton and isDemoMode through to the details screen. Its result comes back to
     * tripDetailsLauncher.
     */
    private fun openTripDetails(
        currentItemPosition: Int,
        tripsList: ArrayList<TripDetails>,
    ) {
        requireContext()
            .let {
                TripDetailsActivity.newInstance(it, tripsList, currentItemPosition, args.showBackButton, args.isDemoMode)
            }.apply {
                tripDetailsLauncher.launch(this)
            }
    }

    private fun sendScreenOpened() {
        viewModel.onEvent(
            Event.ScreenOpened(
                analyticsName = getString(R.string.logbook_page_id),
            ),
        )
    }

    /**
     * The toolbar becomes the action bar only when the host is an AppCompatActivity.
     * setHasOptionsMenu is called in every case, so the menu callbacks above are invoked.
     */
    private fun setupToolbar(view: View) {
        if (activity is AppCompatActivity) {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar?.title = resources.getString(R.string.logbook)
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
        }

        setHasOptionsMenu(true)

        if (args.showBackButton) {
            enableHomeUp()
        }
    }

    private fun enableHomeUp() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun openDdrAcceptance() {
        // In demo mode the consent screen is never opened.
        if (!args.isDemoMode) {
            startActivity(Intent(requireContext(), DdrAcceptanceActivity::class.java))
        }
    }

    private fun showLearnMore(info: LearnMoreContent) {
        LearnMoreBottomSheetFragment.showLearnMoreContent(info, parentFragmentManager)
    }

    private fun showTripExample() {
        TripExampleFragment.show(parentFragmentManager)
    }

    private fun showErrorMessage(errorCode: Int) {
        val errorMessage = getErrorMessage(errorCode)
        // The toast is shown with the application context rather than the activity.
        Toast.makeText(requireContext().applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
    }

    private fun openUnderMaintenance() {
        // FLAG_ACTIVITY_CLEAR_TOP is added to the intent. Launching through
        // underMaintenanceLauncher means its refresh callback runs when that screen returns.
        Intent(activity, UnderMaintenanceActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            .let { underMaintenanceLauncher.launch(it) }
    }

    companion object
}
