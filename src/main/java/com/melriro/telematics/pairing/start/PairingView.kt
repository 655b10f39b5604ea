/*
 * Defines the pairing screen's contract: the state drawn by bind, the events sent from the view
 * and the effects sent back. State, Event and Effect implement UdfViewState, UdfViewEvent and
 * UdfViewEffect.
 */
package com.melriro.telematics.pairing.start

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface PairingView {

    data class State(val screenState: ScreenState) : UdfViewState

    /**
     * Exactly one case applies at a time, and bind maps each case to what is visible.
     */
    sealed class ScreenState {
        data object Loading : ScreenState()
        data object PermissionsError : ScreenState()
        data class ShowContent(val content: PairingContent) : ScreenState()
    }

    /**
     * Card titles, descriptions and help texts are rendered with setHtmlText, and the three button
     * titles as plain text.
     */
    data class PairingContent(
        val connectCarCardTitle: String,
        val connectCarCardDescription: String,
        val connectCarButtonTitle: String,

        val connectCarCardMoreOptionsTitle: String,
        val connectCarCardMoreOptionsButtonTitle: String,

        val connectDriveDotCardTitle: String,
        val connectDriveDotCardDescription: String,
        val connectDriveDotButtonTitle: String,
    )

    sealed class Event : UdfViewEvent {
        /**
         * CheckPermissions is the only Event without a same-named Effect, while the other four
         * Events mirror the four Effects.
         */
        data object CheckPermissions : Event()
        data object OpenPermissions : Event()
        data object MoreOptions : Event()
        data object ConnectToCar : Event()
        data object ConnectToDriveDot : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object OpenPermissions : Effect()
        data object MoreOptions : Effect()
        data object ConnectToCar : Effect()
        data object ConnectToDriveDot : Effect()
    }
}
