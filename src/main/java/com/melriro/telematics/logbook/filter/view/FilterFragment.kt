/*
 * Shows a logbook filter editor in a bottom sheet dialog and passes the edited filter back to the
 * caller. The caller supplies a starting LogbookFilter through `show`, which stores it in the
 * arguments; `onViewCreated` reads it, fills in the view and hands it to LogbookFilterViewModel as
 * an InitFilter event. From then on each date, driver, vehicle, clear or apply action becomes a
 * view model event, and the fragment collects the view model's state and effect flows while its
 * view is at least STARTED. Apply and reset effects post the view model's current filter under
 * REQUEST_KEY_FILTER; only apply also closes the sheet.
 */
package com.melriro.telematics.logbook.filter.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentLogbookFilterBinding
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.utility.log.Log
import java.util.Date
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilterFragment : BottomSheetDialogFragment(R.layout.fragment_logbook_filter) {

    private val viewBindingDelegate = FragmentBinding(FragmentLogbookFilterBinding::bind)
    private val viewBinding: FragmentLogbookFilterBinding by viewBindingDelegate
    private val fireStoreProvider: FireStoreProvider by inject()
    private val viewModel: LogbookFilterViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate $savedInstanceState")
        // The style has to be set in onCreate, before the dialog is built, or it does not take
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * design_bottom_sheet is the Material library's own container id, which is why the
     * private-resource lint warning is suppressed.
     */
    @SuppressLint("PrivateResource")
    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
        // By onStart the dialog is showing and holds this container; when the dialog is null, the
        // sheet keeps its default size.
        val sheetContainer = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheetContainer?.let { sheet ->
            sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(sheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated $savedInstanceState")
        // Both collectors start before the argument is checked, so they are already collecting by
        // the time the InitFilter event is sent.
        observeViewState()
        observeViewEffects()

        val logbookFilter = arguments?.getParcelable<LogbookFilter>(ARG_FILTER)
        // A missing argument closes the sheet without binding the view or sending any event to the
        // view model.
        if (logbookFilter == null) {
            Log.e(TAG, "Empty filter, dismiss dialog")
            dismiss()
        } else {
            bindFilter(logbookFilter, fireStoreProvider)
            viewModel.onEvent(LogbookFilterView.Event.InitFilter(logbookFilter))
        }
    }

    private fun bindFilter(logbookFilter: LogbookFilter, fireStoreProvider: FireStoreProvider) {
        // Every callback passes this fragment to a companion function, which turns the click into
        // a view model event; the view itself holds no filter state.
        viewBinding.init(
            logbookFilter = logbookFilter,
            fireStoreProvider = fireStoreProvider,
            onClearAllClick = { onResetClicked(this) },
            onApplyClick = { onApplyClicked(this) },
            onDriverChecked = { userId, isChecked -> onDriverChecked(this, userId, isChecked) },
            onVehicleChecked = { vehicleId, isChecked -> onVehicleChecked(this, vehicleId, isChecked) }
        )
    }

    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and starts it
            // again on return, and launchIn(this) ties each collection to that block's scope.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
            }
        }
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach(::handleViewState).launchIn(this)
            }
        }
    }

    private fun handleViewState(state: LogbookFilterView.State) {
        Log.d(TAG, "handleViewState $state")
        // Each emitted state is bound again in full, together with the parent fragment manager and
        // the date callbacks.
        viewBinding.bind(
            state = state,
            fragmentManager = parentFragmentManager,
            onFromDateSelected = { date -> onFromDateSelected(this, date) },
            onToDateSelected = { date -> onToDateSelected(this, date) }
        )
    }

    private fun handleEffects(effect: LogbookFilterView.Effect) {
        Log.d(TAG, "handleEffects $effect")
        when (effect) {
            is LogbookFilterView.Effect.ShowErrorMessage -> Unit
            // Apply posts the result and closes the sheet, whereas reset posts it and leaves the
            // sheet open.
            LogbookFilterView.Effect.ApplyFilter -> publishResult(true)
            LogbookFilterView.Effect.ResetFilter -> publishResult(false)
        }
    }

    private fun publishResult(dismiss: Boolean) {
        // With no filter in the current state, nothing is posted, and the sheet stays open even
        // for ApplyFilter.
        viewModel.currentState.logbookFilter?.also { logbookFilter ->
            setFragmentResult(
                REQUEST_KEY_FILTER, bundleOf(BUNDLE_KEY_FILTER to logbookFilter)
            )
            if (dismiss) {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * A caller listens for the result with this request key and reads the filter from the
         * bundle under BUNDLE_KEY_FILTER.
         */
        const val REQUEST_KEY_FILTER = "REQUEST_KEY_FILTER"
        const val BUNDLE_KEY_FILTER = "RESULT_BUNDLE_KEY_FILTER"

        private const val TAG = "FilterFragment"
        private const val ARG_FILTER = "ARG_FILTER"

        private fun onFromDateSelected(fragment: FilterFragment, date: Date) {
            fragment.viewModel.onEvent(LogbookFilterView.Event.OnFromDateSelected(date))
        }

        private fun onToDateSelected(fragment: FilterFragment, date: Date) {
            fragment.viewModel.onEvent(LogbookFilterView.Event.OnToDateSelected(date))
        }

        private fun onResetClicked(fragment: FilterFragment) {
            fragment.viewModel.onEvent(LogbookFilterView.Event.ResetFilter)
        }

        private fun onApplyClicked(fragment: FilterFragment) {
            fragment.viewModel.onEvent(LogbookFilterView.Event.UpdateFilter)
        }

        private fun onDriverChecked(fragment: FilterFragment, userId: String, isChecked: Boolean) {
            fragment.viewModel.onEvent(LogbookFilterView.Event.DriverChecked(userId, isChecked))
        }

        private fun onVehicleChecked(
            fragment: FilterFragment,
            vehicleId: String,
            isChecked: Boolean
        ) {
            fragment.viewModel.onEvent(LogbookFilterView.Event.VehicleChecked(vehicleId, isChecked))
        }

        /**
         * The filter goes into the arguments rather than a field, so onViewCreated can still read
         * it after the fragment is recreated; TAG becomes the fragment's tag.
         */
        fun show(fragmentManager: FragmentManager, logbookFilter: LogbookFilter) {
            val filterFragment = FilterFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(ARG_FILTER, logbookFilter)
                }
            }
            filterFragment.show(fragmentManager, TAG)
        }
    }
}
