/*
 * Shows the trip recording screen for a trip state and a Bluetooth flag passed in as fragment
 * arguments. newInstance packs both values into a Bundle, and onViewCreated reads them back and
 * sends an InitScreen event to the view model. The view model's view state is collected while the
 * view is at least STARTED and bound into the layout. The close button clears the trip-failed
 * screen flag, opens TelematicsActivity and finishes the host activity.
 */
package com.melriro.telematics.triprecording

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.base.applyInsetToTopMargin
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.tripdetection.TripDetectionManager
import com.melriro.telematics.utils.TripNotification.NotificationType
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.melriro.telematics.databinding.TripRecordingFragmentBinding

class TripRecordingFragment : Fragment(R.layout.trip_recording_fragment) {

    companion object {
        private const val TAG = "TripRecordingFragment"
        private const val ARG_STATE = "ARG_STATE"
        private const val ARG_BT_CONNECTED = "ARG_BT_CONNECTED"

        /**
         * The values go in the arguments Bundle, not constructor parameters, so the fragment still
         * has them after the system recreates it through its no-argument constructor.
         */
        fun newInstance(tripState: NotificationType, wasBluetoothConnected: Boolean): TripRecordingFragment {
            Log.d(TAG, "newInstance($tripState,$wasBluetoothConnected)")
            val frag = TripRecordingFragment()
            val args = Bundle()
            args.putSerializable(ARG_STATE, tripState)
            args.putBoolean(ARG_BT_CONNECTED, wasBluetoothConnected)
            frag.arguments = args
            return frag
        }
    }

    private val viewModel: TripRecordingViewModel by viewModel()

    private val vb by FragmentBinding(TripRecordingFragmentBinding::bind)

    /**
     * The order is to clear the flag, then launch TelematicsActivity, then finish the current
     * activity.
     */
    private fun TripRecordingFragmentBinding.bindCloseButton() = with(closeButton) {
        setOnClickListener {
            Log.d(TAG, "closeButton click")
            TripDetectionManager.clearTripFailedScreenFlag(requireContext())
            showLastTrip()
            requireActivity().finish()
        }
    }

    private fun handleViewState(state: TripRecordingView.State) {
        vb.bind(state)
    }

    private fun handleEffects(effect: TripRecordingView.Effect) {
    }

    private fun collectEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view falls below STARTED and restarts
            // it on return, so the binding is not updated while the screen is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach { handleEffects(it) }.launchIn(this)
            }
        }
    }

    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach { handleViewState(it) }.launchIn(this)
            }
        }
    }

    private fun showLastTrip() {
        Log.d(TAG, "showLastTrip")
        val intent = Intent(requireContext(), TelematicsActivity::class.java)
        // If a TelematicsActivity already exists in the task, CLEAR_TOP removes the activities
        // above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        requireContext().startActivity(intent)
    }

    /**
     * 生命週期 - Log
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
    }

    /**
     * 生命週期 - Log
     */
    override fun onPause() {
        Log.d(TAG, "onPause")
        // The binding gets the view model's current state before super.onPause runs.
        vb.deinit(viewModel.currentState)
        super.onPause()
    }

    /**
     * 生命週期 - Log
     */
    override fun onStop() {
        Log.d(TAG, "onStop")
        super.onStop()
    }

    /**
     * 綁定 - Logic
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyNavBarInsetToBottomMargin(vb.closeButton, 24)
        applyInsetToTopMargin(vb.tripCompletedContainer, 70)

        // Both collectors only start emitting once the view reaches STARTED, which happens after
        // this method returns.
        collectViewState()
        collectEffects()

        vb.bindCloseButton()

        val tripState: NotificationType? = arguments?.let {
            BundleCompat.getSerializable(it, ARG_STATE, NotificationType::class.java)
        }
        // getBoolean falls back to false when the key is missing, so this is null only when the
        // arguments themselves are null.
        val wasBluetoothConnected: Boolean? = arguments?.getBoolean(ARG_BT_CONNECTED, false)

        if (tripState != null && wasBluetoothConnected != null) {
            viewModel.onEvent(TripRecordingView.Event.InitScreen(tripState, wasBluetoothConnected))
        } else {
            // Without both arguments, no InitScreen event is sent, and the screen keeps whatever
            // state the view model starts with.
            Log.e(TAG, "no arguments!")
        }

        Log.d(TAG, "onViewCreated tripState:$tripState wasBluetoothConnected:$wasBluetoothConnected")
    }
}
