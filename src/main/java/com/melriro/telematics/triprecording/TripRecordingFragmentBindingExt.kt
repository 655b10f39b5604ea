/*
 * Draws the trip recording state onto the fragment's views. In the Recording state it shows the
 * in-progress container and runs a pulse animation. In the Completed state it stops the pulse and
 * shows the completed container, with a title, subtitle and image chosen by the Bluetooth flag.
 * Errors from starting or stopping the pulse are logged and not thrown. bind is called for each
 * new state, deinit stops the pulse, and init leaves the views as they are.
 */
package com.melriro.telematics.triprecording

import android.content.Context
import android.view.View

import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.databinding.TripRecordingFragmentBinding

private fun TripRecordingFragmentBinding.startPulseAnimation(appContext: Context) {
    // If the helper throws here, the exception is caught and logged, so bind still goes on to set
    // the visibility and texts below.
    try {
        PulseAnimationHelper.startPulseFromXml(
            appContext,
            R.anim.pulsating,
            pulse1,
            pulse2,
            pulse3,
        )
    } catch (e: Exception) {
        Log.e("TripRecordingFragmentBinding", "Unable to start animation $e")
    }
}

private fun TripRecordingFragmentBinding.stopPulseAnimation() {
    try {
        PulseAnimationHelper.stopPulse(pulse1, pulse2, pulse3)
    } catch (e: Exception) {
        Log.e("TripRecordingFragmentBinding", "Unable to stop animation $e")
    }
}

fun TripRecordingFragmentBinding.bind(state: TripRecordingView.State) {
    // The pulse helper gets the application context, not the context of the view.
    val appContext = root.context.applicationContext
    when (state.screenState) {
        is TripRecordingView.ScreenState.Completed -> {
            stopPulseAnimation()
            closeButton.visibility = View.VISIBLE
            tripCompletedContainer.visibility = View.VISIBLE
            tripInProgressContainer.visibility = View.GONE
            // The Bluetooth flag that Completed carries chooses between two sets of views: a
            // verified title and message with a check image, or a not-verified title and message
            // with a no-Bluetooth icon.
            if (state.screenState.btConnected) {
                tripCompletedTitle.setText(R.string.drive_complete)
                tripCompletedSubtitle.setText(R.string.drive_complete_message_verified_by_bluetooth)
                tripCompletedImage.setImageResource(R.drawable.trip_recording_check)
            } else {
                tripCompletedTitle.setText(R.string.drive_complete_header_not_verified_by_bluetooth)
                tripCompletedSubtitle.setText(R.string.drive_complete_message_not_verified_by_bluetooth)
                tripCompletedImage.setImageResource(R.drawable.icon_tripfinished_nobluetooth)
            }
        }

        TripRecordingView.ScreenState.Recording -> {
            // The pulse starts again on every bind that gets a Recording state, before the
            // in-progress container is made visible.
            startPulseAnimation(appContext)
            closeButton.visibility = View.GONE
            tripCompletedContainer.visibility = View.GONE
            tripInProgressContainer.visibility = View.VISIBLE
            tripRecordingTitle.setText(R.string.drive_trip_recording)
            tripRecordingSubtitle.setText(R.string.trip_drive_safely_text)
            tripRecordingImage.setImageResource(R.drawable.trip_recording)
        }
    }
}

fun TripRecordingFragmentBinding.init(state: TripRecordingView.State) {
}

fun TripRecordingFragmentBinding.deinit(state: TripRecordingView.State) {
    // This stops all three pulse views, so the animation does not keep running after teardown.
    stopPulseAnimation()
}
