/*
 * Turns InitScreen events into screen state. The trip notification type picks Recording or
 * Completed, and the Bluetooth flag is kept only for Completed. Each change goes through setState,
 * and the current state is passed as the lambda's receiver and copied with a new screenState.
 */
package com.melriro.telematics.triprecording

import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.utils.TripNotification

class TripRecordingViewModel :
    UdfViewModel<TripRecordingView.State, TripRecordingView.Effect, TripRecordingView.Event>(
        name = "TripRecording",
        initialState = TripRecordingView.State(),
    ) {
    override fun handleEvent(event: TripRecordingView.Event) {
        when (event) {
            is TripRecordingView.Event.InitScreen -> {
                applyTripState(event.tripState, event.btConnected)
            }
        }
    }

    private fun applyTripState(tripState: TripNotification.NotificationType, wasBluetoothConnected: Boolean) {
        // Three of the four types listed map to Recording. Only RECORDING_COMPLETED maps to
        // Completed. For example, the input (RECORDING_COMPLETED, false) gives
        // Completed(btConnected = false), and the input (PRE_TRIP_RECORDING_STARTED, true) gives
        // Recording, with the flag dropped.
        when (tripState) {
            TripNotification.NotificationType.RECORDING_START_STOP -> {
                setState {
                    // this is the current state that setState passes to the lambda, and the copy
                    // returned becomes the new state.
                    setRecordingScreen(this)
                }
            }
            TripNotification.NotificationType.RECORDING_COMPLETED -> {
                setState {
                    setCompletedScreen(wasBluetoothConnected, this)
                }
            }
            TripNotification.NotificationType.RECORDING_STARTED,
            TripNotification.NotificationType.PRE_TRIP_RECORDING_STARTED -> {
                setState {
                    setRecordingStartedScreen(this)
                }
            }
        }
    }

    private fun setRecordingScreen(state: TripRecordingView.State): TripRecordingView.State {
        return state.copy(screenState = TripRecordingView.ScreenState.Recording)
    }

    private fun setCompletedScreen(
        btConnected: Boolean,
        state: TripRecordingView.State,
    ): TripRecordingView.State = state.copy(screenState = TripRecordingView.ScreenState.Completed(btConnected))

    /**
     * This builds the same Recording state as setRecordingScreen.
     */
    private fun setRecordingStartedScreen(state: TripRecordingView.State): TripRecordingView.State =
        state.copy(screenState = TripRecordingView.ScreenState.Recording)

    companion object
}
