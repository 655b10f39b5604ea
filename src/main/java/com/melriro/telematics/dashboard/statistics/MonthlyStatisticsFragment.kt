/*
 * Shows monthly statistics, passed in as fragment arguments, in a bottom sheet that fills the
 * screen height. The list goes from show() into a parcelable bundle and is read back in onCreate.
 * In onViewCreated it is sent to the view model as a ScreenOpened event, and then the pager is set
 * up. View state and one-off effects are collected only while the view is at least STARTED. A
 * CloseDialog effect dismisses the sheet, any dismissal sends CloseDialog back to the view model,
 * and tapping a trip opens its details screen.
 */
package com.melriro.telematics.dashboard.statistics

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.MonthlyStatisticsFragmentBinding
import com.melriro.telematics.network.api.logbook.model.Trip
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.trips.details.ui.TripDetailsActivity
import com.melriro.utility.log.Log
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MonthlyStatisticsFragment : BottomSheetDialogFragment(R.layout.monthly_statistics_fragment) {

    private val viewModel by viewModel<MonthlyStatisticsViewModel>()
    private val vb by FragmentBinding(MonthlyStatisticsFragmentBinding::bind)
    private val fireStoreProvider by inject<FireStoreProvider>()
    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it starts, as the activity result API requires.
     */
    private var resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    /**
     * Stays null if the arguments lack the key, and onViewCreated then logs and dismisses instead
     * of opening the screen.
     */
    private var monthlyStatistics: List<MonthlyStatisticsUseCase.MonthlyStatistics>? = null

    private fun handleEffects(effect: MonthlyStatisticsView.Effect) {
        when (effect) {
            MonthlyStatisticsView.Effect.CloseDialog -> dismissAllowingStateLoss()
        }
    }

    private fun handleViewState(state: MonthlyStatisticsView.State) {
        vb.bind(state, fireStoreProvider, ::openTripDetails)
    }

    private fun initPager() {
        vb.init(fireStoreProvider) { viewModel.onEvent(MonthlyStatisticsView.Event.PageSelected(it)) }
    }

    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The inner collection is cancelled when the view drops below STARTED and restarted on
            // return, so no state is bound to vb while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach(::handleViewState)
                    .launchIn(this)
            }
        }
    }

    private fun openTripDetails(trip: Trip) {
        val intent = TripDetailsActivity.newInstance(requireContext(), null, null, trip.tripId)
        resultLauncher.launch(intent)
    }

    // The result of the trip details screen is read but not acted upon.
    private fun onActivityResult(result: ActivityResult) {
        result.resultCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        monthlyStatistics = arguments?.getParcelableArrayList(ARG_MONTHLY_STATISTICS)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Sent before super.onDismiss, so the view model hears of every dismissal, including one
        // caused by its own CloseDialog effect.
        viewModel.onEvent(MonthlyStatisticsView.Event.CloseDialog)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        // Uses the sheet container of the Material bottom sheet dialog; full height plus
        // STATE_EXPANDED opens the sheet fully instead of at its peek height.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
        observeViewEffects()
        // The local copy lets the null check smart-cast the mutable property.
        val monthlyStatistics = monthlyStatistics
        if (monthlyStatistics != null) {
            viewModel.onEvent(MonthlyStatisticsView.Event.ScreenOpened(monthlyStatistics))
            initPager()
        } else {
            Log.e("MonthlyStatisticsFragment", "Unable to start without arguments")
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val ARG_MONTHLY_STATISTICS = "ARG_MONTHLY_STATISTICS"
        private const val TAG = "MonthlyStatisticsFragment"

        fun show(
            fragmentManager: FragmentManager,
            monthlyStatistics: List<MonthlyStatisticsUseCase.MonthlyStatistics>
        ) {
            // When a fragment with this tag is already added, the call does nothing, so repeated
            // taps open only one sheet.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val fragment = MonthlyStatisticsFragment()
                fragment.arguments = Bundle().apply {
                    // Copied into an ArrayList because the bundle setter takes an ArrayList rather
                    // than a List.
                    putParcelableArrayList(ARG_MONTHLY_STATISTICS, ArrayList(monthlyStatistics))
                }
                fragment.show(fragmentManager, TAG)
            }
        }
    }
}
