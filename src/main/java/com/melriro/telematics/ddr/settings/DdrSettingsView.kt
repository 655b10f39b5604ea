/*
 * Declares the contract for a settings screen built on unidirectional data flow. State holds the
 * loading phase and the feature toggle's value, Event carries user input inward, and Effect
 * carries one-off commands outward to the view.
 */
package com.melriro.telematics.ddr.settings

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface DdrSettingsView {

    data class State(
        val screenState: ScreenState,
        val ddrEnabled: Boolean,
    ) : UdfViewState

    /**
     * A sealed hierarchy, so a `when` over ScreenState must handle both Loading and Loaded.
     */
    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
    }

    sealed class Event : UdfViewEvent {
        /**
         * `checked` carries the toggle's new position as reported by the view.
         */
        data class ToggleChanged(val checked: Boolean) : Event()
        data object ConfirmDdrTurnOff : Event()
        data object CancelDdrTurnOff : Event()
        data object ShowExampleClicked : Event()
    }

    sealed class Effect : UdfViewEffect {
        data class ToggleDdrFeature(val enable: Boolean) : Effect()
        data object ShowConfirmTurnOff : Effect()
        data object CancelTurnOff : Effect()
        data object UnderMaintenanceError : Effect()
        /**
         * Carries the Throwable itself, so the receiver decides how to present it.
         */
        data class ShowError(val error: Throwable) : Effect()
        data object ShowExampleBottomSheet : Effect()
    }
}
