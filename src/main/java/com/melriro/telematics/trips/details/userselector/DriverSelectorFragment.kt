/*
 * Shows a bottom sheet dialog for choosing the driver of a trip. The caller opens it through show,
 * which stores the vehicle id and trip id in the arguments; onCreate reads them back.
 * onViewCreated starts collecting view model state and effects, wires the buttons, then sends
 * LoadDrivers. Taps on drivers and buttons go to the view model as events. Effects come back and
 * are delivered to the caller as a fragment result under REQUEST_SELECT_DRIVER, after which the
 * sheet dismisses itself.
 */
package com.melriro.telematics.trips.details.userselector

import android.os.Bundle
import android.view.View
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
import com.melriro.telematics.databinding.UserSelectorFragmentBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.utility.log.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DriverSelectorFragment: BottomSheetDialogFragment(R.layout.user_selector_fragment) {
    companion object {
        /**
         * The argument keys written here must match the ones read in onCreate, or both ids come
         * back null.
         */
        fun show(fragmentManager: FragmentManager, tripVehicleId: String, tripId: String) {
            val dialog = DriverSelectorFragment()
            val arguments = Bundle().apply {
                putString("ARG_TRIP_VEHICLE_ID", tripVehicleId)
                putString("ARG_TRIP_ID", tripId)
            }
            dialog.arguments = arguments
            dialog.show(fragmentManager, "DriverSelectorFragment")
        }

        /**
         * Callers listen on REQUEST_SELECT_DRIVER. The bundle holds either RESULT_SELECTED_DRIVER
         * and RESULT_SET_TRIP_TO_OWNER, or only RESULT_AUTH_ERROR set to true.
         */
        const val REQUEST_SELECT_DRIVER = "REQUEST_SELECT_DRIVER"
        const val RESULT_SELECTED_DRIVER = "RESULT_SELECTED_DRIVER"
        const val RESULT_SET_TRIP_TO_OWNER = "RESULT_SET_TRIP_TO_OWNER"

        const val RESULT_AUTH_ERROR = "RESULT_AUTH_ERROR"
    }

    private var tripVehicleId: String? = null
    private var tripId: String? = null

    private val  fireStoreProvider: FireStoreProvider by inject()

    private val viewBinding by FragmentBinding(UserSelectorFragmentBinding::bind)
    private val viewModel: DriverSelectorViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        // If either key is missing, the value is null and onViewCreated never requests loading.
        tripVehicleId = this.arguments?.getString("ARG_TRIP_VEHICLE_ID")
        tripId = this.arguments?.getString("ARG_TRIP_ID")

    }

    override fun onStart() {
        super.onStart()
        Log.d("DriverSelectorFragment", "onStart")

        // Open the bottom sheet fully expanded
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The dialog or its sheet view may be absent, in which case no expansion is forced.
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        startCollectingViewState()
        startCollectingEffects()
        initViews()
        // Copying the mutable properties into locals lets the null check smart-cast them to
        // non-null String.
        val tripVehicleId = this.tripVehicleId
        val tripId = this.tripId
        if(tripVehicleId != null && tripId != null) {
            viewModel.onEvent(
                DriverSelectorView.Event.LoadDrivers(tripVehicleId, tripId)
            )
        }

    }

    private fun startCollectingViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on the next start, so the binding is never touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach(::handleViewState).launchIn(this)
            }
        }
    }

    private fun startCollectingEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
            }
        }
    }

    private fun handleViewState(state: DriverSelectorView.State) {
        // The lambda receives the driver the user tapped in the rendered list and forwards it as a
        // DriverSelected event.
        viewBinding.bind(fireStoreProvider, state){
            onDriverSelected(it)
        }
    }

    private fun handleEffects(effect: DriverSelectorView.Effect) {

        when(effect){
           is  DriverSelectorView.Effect.DriverChanged -> {
                // The result is set before dismiss, so the listener receives it even though this
                // fragment is removed right after.
                setFragmentResult(
                   REQUEST_SELECT_DRIVER,
                   bundleOf(
                       RESULT_SELECTED_DRIVER to effect.newUserId,
                       RESULT_SET_TRIP_TO_OWNER to effect.setToOwner
                   )
               )
                dismiss()
            }
            // AuthError is matched by equality rather than by `is`, and sends only the error flag.
            DriverSelectorView.Effect.AuthError -> {
                setFragmentResult(
                    REQUEST_SELECT_DRIVER,
                    bundleOf(
                        RESULT_AUTH_ERROR to true
                    )
                )
                dismiss()
            }
        }

    }

    private fun onDriverSelected(driver: VehicleUserLocal) {
        Log.d("DriverSelectorFragment", "onDriverSelected $driver")
        viewModel.onEvent(
            DriverSelectorView.Event.DriverSelected(driver)
        )
    }
    private fun initViews() {
        viewBinding.init(
            onCancel = ::onCloseRequested,
            onChangeDriver = ::onChangeDriverRequested
        )
    }
    /**
     * Cancel closes the sheet without setting any fragment result.
     */
    private fun onCloseRequested() {
        dismiss()
    }

    /**
     * Only the view model decides what changing the driver means. Any outcome comes back through
     * handleEffects.
     */
    private fun onChangeDriverRequested() {
        viewModel.onEvent(DriverSelectorView.Event.ChangeDriver)
    }




}
