/*
 * Defines the screen's contract with its view model. State is what bind renders, Event is what the
 * binding's listeners send, and Effect carries one-off outputs such as navigation or an error
 * message. ScreenState has exactly two values, Loading and Loaded.
 */
package com.melriro.telematics.preferences.mocktrips

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface MockTripsView {

    sealed class Effect: UdfViewEffect {
        data class NavigateTo(val destinationId: Int): Effect()
        data class ShowError(val text: String): Effect()
    }

    data class State(
        val screenState: ScreenState,
        val newTripTime: Long,
        val vehicleName: String
    ): UdfViewState

    sealed class ScreenState {
        data object Loading: ScreenState()
        data object Loaded: ScreenState()
    }

    sealed class Event: UdfViewEvent {
        data object UpdateState: Event()
        data class UpdateTime(val timestamp: Long): Event()
        data class UploadTrip(val tripType: MockTripType): Event()
    }

    enum class MockTripType {
        LONG, GOLD, SILVER, BRONZE, BLUE, RED
    }
}
