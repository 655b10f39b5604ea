/*
 * A bottom sheet for picking a vehicle. It takes a starting vehicle id from its arguments, or from
 * the Automobiles singleton when none was passed, and asks the view model to load vehicles for
 * that id. It redraws the list whenever the view model emits a state. When the user picks a
 * vehicle, it tells the view model and publishes the choice as a fragment result under
 * REQUEST_SELECT_VEHICLE for whoever listens on the FragmentManager. A Dismiss effect from the
 * view model closes the sheet.
 */
package com.melriro.telematics.vehicleselector

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.VehicleSelectorFragmentBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.utility.log.Log
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleSelectorFragment : BottomSheetDialogFragment(R.layout.vehicle_selector_fragment) {
    internal val viewModel by viewModel<VehicleSelectorViewModel>()

    private val viewBindingDelegate = FragmentBinding(VehicleSelectorFragmentBinding::bind)
    private val viewBinding by viewBindingDelegate

    private var selectedVehicleId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        // show() always puts the key, but a null id reads back as null, so the singleton's
        // selection is used instead.
        selectedVehicleId = arguments?.getString(ARG_SELECTED_VEHICLE_ID) ?: Automobiles.getInstance().selectedVehicleId
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        Log.d(TAG, "onViewCreated $savedInstanceState")
        // Both collectors wait in repeatOnLifecycle until STARTED, which comes after this method
        // returns, so init runs before the first bind.
        collectViewState()
        collectViewEffects()
        initBinding()

        // If neither source gave an id, no load event is sent.
        selectedVehicleId?.let { viewModel.onEvent(VehicleSelectorView.Event.LoadVehicles(it)) }
    }

    private fun initBinding() {
        viewBinding.init()
    }

    private fun collectViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again on
            // return, so a stopped view is never bound.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach { handleEffects(it) }
                    .launchIn(this)
            }
        }
    }

    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState
                    .onEach { handleViewState(it) }
                    .launchIn(this)
            }
        }
    }

    private fun handleEffects(effect: VehicleSelectorView.Effect) {
        when (effect) {
            is VehicleSelectorView.Effect.ShowErrorMessage -> Unit
            VehicleSelectorView.Effect.Dismiss -> dismiss()
        }
    }

    private fun handleViewState(state: VehicleSelectorView.State) {
        Log.d(TAG, "handleViewState $state")
        // Each state builds a new adapter, and the selection callback goes back into this
        // fragment.
        viewBinding.bind(state) { notifyVehicleSelected(it) }
    }

    private fun notifyVehicleSelected(vehicleLocal: VehicleLocal) {
        Log.d(TAG, "onVehicleSelected $vehicleLocal")
        viewModel.onEvent(VehicleSelectorView.Event.VehicleSelected(vehicleLocal))
        // bundleOf accepts the vehicle only if VehicleLocal is Parcelable or Serializable;
        // otherwise it throws here.
        setFragmentResult(REQUEST_SELECT_VEHICLE, bundleOf(RESULT_SELECTED_VEHICLE to vehicleLocal))
    }

    companion object {
        private const val TAG = "VehicleSelectorFragment"
        private const val ARG_SELECTED_VEHICLE_ID = "ARG_SELECTED_VEHICLE_ID"

        fun show(
            fragmentManager: FragmentManager,
            selectedVehicleId: String?
        ) {
            // The id travels in arguments, so it survives recreation, and onCreate reads it back.
            VehicleSelectorFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(ARG_SELECTED_VEHICLE_ID, selectedVehicleId)
                    }
                }
                .show(fragmentManager, TAG)
        }

        const val REQUEST_SELECT_VEHICLE = "REQUEST_SELECT_VEHICLE"
        const val RESULT_SELECTED_VEHICLE = "RESULT_SELECTED_VEHICLE"
    }
}
