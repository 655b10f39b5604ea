/*
 * Shows the medal summary for one user, vehicle and day, taken from three fragment arguments.
 * onViewCreated starts collecting view state and effects, wires the binding's callbacks, then asks
 * the view model to load that day's details. Each state is rendered through the binding, and the
 * one handled effect opens the maintenance screen. Picking a trip opens trip details for a result,
 * and either an OK result or the refresh button sends the same load event again. If the arguments
 * are missing, the hosting activity is finished.
 */
package com.melriro.telematics.dailymedal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.UnderMaintenanceActivity
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.databinding.DailyMedalFragmentBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.trips.details.ui.OverallScoreInfoFragment
import com.melriro.telematics.trips.details.ui.TripDetailsActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DailyMedalFragment : Fragment(R.layout.daily_medal_fragment) {
    private val viewModel: DailyMedalViewModel by viewModel()
    private val fireStoreProvider: FireStoreProvider by inject()
    private val viewBinding: DailyMedalFragmentBinding by FragmentBinding(DailyMedalFragmentBinding::bind)
    /**
     * Registered as a field initializer, during construction, because the Activity Result API
     * requires registration before the fragment is created; the trip callback in initScreen only
     * launches it.
     */
    private var tripDetailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onTripDetailsResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, so a recreated fragment reports the page again.
        trackPage(getString(R.string.daily_medal_overall_page_id), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyNavBarInsetToBottomMargin(viewBinding.listView, 0)
        collectViewState()
        collectViewEffects()
        val vehicleId = arguments?.getString(ARG_VEHICLE_ID)
        // Bundle.getLong returns 0 when the key is absent, so date is null only when there is no
        // arguments bundle at all.
        val date = arguments?.getLong(ARG_DAY_TIMESTAMP)
        val userId = arguments?.getString(ARG_USER_ID)

        // initScreen runs first so the binding has its provider and callbacks before any loaded
        // state reaches it.
        if (vehicleId != null && date != null && userId != null) {
            initScreen(userId, vehicleId, date)
            viewModel.onEvent(DailyMedalView.Event.LoadDailyDetails(vehicleId, userId, date))
        } else {
            Log.e("DailyMedalFragment", "No arguments passed")
            // This closes the whole host activity, not just this fragment.
            requireActivity().finish()
        }
    }

    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return,
            // so state is never bound to a stopped view; launchIn(this) ties the inner job to this
            // block's scope.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach(::handleViewState)
                    .launchIn(this)
            }
        }
    }

    private fun collectViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    private fun handleViewState(state: DailyMedalView.State) {
        viewBinding.bind(state)
    }

    private fun handleEffects(effect: DailyMedalView.Effect) {
        when (effect) {
            // Each ShowUnderMaintenance emission starts the maintenance screen from the current
            // context.
            DailyMedalView.Effect.ShowUnderMaintenance -> UnderMaintenanceActivity.showScreen(requireContext())
        }
    }

    /**
     * The lambdas capture these ids and this date, so a refresh reloads exactly the day the screen
     * opened with.
     */
    private fun initScreen(userId: String, vehicleId: String, selectedDate: Long) {
        viewBinding.init(
            fireStoreProvider = fireStoreProvider,
            onTripSelected = { tripId ->
                val intent = TripDetailsActivity.newInstance(
                    context = requireContext(),
                    userId = userId,
                    vehicleId = vehicleId,
                    tripId = tripId,
                )
                tripDetailsLauncher.launch(intent)
            },
            onInfoButtonClick = {
                OverallScoreInfoFragment.showInfoContent(childFragmentManager)
            },
            onRefreshButtonClick = {
                viewModel.onEvent(DailyMedalView.Event.LoadDailyDetails(vehicleId, userId, selectedDate))
            }
        )
    }

    /**
     * Only RESULT_OK triggers a reload; other result codes leave the shown data as is. The
     * arguments are read again here, and if any is missing the reload is skipped without logging.
     */
    private fun onTripDetailsResult(result: ActivityResult) {
        Log.d("DailyMedalFragment", "resultTripDetailsReloadActivity $result")
        if (result.resultCode == Activity.RESULT_OK) {
            val vehicleId = arguments?.getString(ARG_VEHICLE_ID)
            val userId = arguments?.getString(ARG_USER_ID)
            val date = arguments?.getLong(ARG_DAY_TIMESTAMP)
            if (vehicleId != null && userId != null && date != null) {
                viewModel.onEvent(DailyMedalView.Event.LoadDailyDetails(vehicleId, userId, date))
            }
        }
    }

    /**
     * Keys that callers must use when filling the arguments bundle; the day is stored under
     * ARG_DAY_TIMESTAMP as a Long.
     */
    companion object {
        const val ARG_VEHICLE_ID = "ARG_VEHICLE_ID"
        const val ARG_DAY_TIMESTAMP = "ARG_DAY_DATE"
        const val ARG_USER_ID = "ARG_USER_ID"
    }
}
