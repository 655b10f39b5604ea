/*
 * Sets the contract for the trip recording screen. There is one event that carries the trip
 * notification type and a Bluetooth flag, a state that says which screen to show, and one close
 * effect.
 */
package com.melriro.telematics.triprecording

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.utils.TripNotification

interface TripRecordingView {
    sealed class Event : UdfViewEvent {
        data class InitScreen(
            val tripState: TripNotification.NotificationType,
            val btConnected: Boolean,
        ) : Event()
    }

    sealed class ScreenState {
        data object Recording : ScreenState()

        /**
         * btConnected decides whether the completed screen shows the Bluetooth-verified texts.
         */
        data class Completed(
            val btConnected: Boolean,
        ) : ScreenState()
    }

    data class State(
        val screenState: ScreenState = ScreenState.Recording,
    ) : UdfViewState

    sealed class Effect : UdfViewEffect {
        data object CloseScreen : Effect()
    }
}
