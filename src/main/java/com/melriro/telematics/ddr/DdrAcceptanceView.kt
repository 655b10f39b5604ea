/*
 * Defines the contract between the DDR acceptance screen and its view model: one state field
 * saying whether work is in progress, two user events, and three one-off effects for navigation
 * and error messages.
 */
package com.melriro.telematics.ddr

import androidx.annotation.StringRes

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface DdrAcceptanceView {
    data class State(
        val screenState: ScreenState
    ) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
    }

    sealed class Event : UdfViewEvent {
        data object AcceptDdrConsent : Event()
        data object Cancel : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object GoBack : Effect()
        /**
         * Holds a string resource ID rather than text, so the screen resolves the message itself.
         */
        data class ShowError(@StringRes val messageResId: Int) : Effect()
        data object OpenDdrSettingsScreen : Effect()
    }
}
