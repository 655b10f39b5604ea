/*
 * Defines the unidirectional-data-flow contract for the get-started details screen. State wraps
 * one ScreenState, Events are the inputs the screen can send, and Effect has no subclasses, so no
 * one-off effects exist.
 */
package com.melriro.telematics.getStarted

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

interface GetStartedDetailsView {

    data class State(val screenState: ScreenState) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Error : ScreenState()
        /**
         * Unlike Loaded, it carries no vehicle or distance data.
         */
        data object LoadedSimpleScreen : ScreenState()
        data class Loaded(val vehicle: VehicleLocal, val distance: Float) : ScreenState()

    }

    sealed class Effect : UdfViewEffect

    sealed class Event : UdfViewEvent {
        data object LoadSimpleScreen : Event()
        data class LoadStartBonusInfo(val userId: String) : Event()
    }
}
