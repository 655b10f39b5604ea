/*
 * Declares the welcome screen's UDF contract. The state wraps a ScreenState, and each of the three
 * user events has an effect of the same name.
 */
package com.melriro.telematics.authentication.onboarding.firstpage

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface WelcomeView {
    data class State(
        val screenState: ScreenState
    ) : UdfViewState

    sealed class Event : UdfViewEvent {
        object ActivatePolicyHolder : Event()
        object ActivateGuest : Event()
        object Login : Event()
    }

    sealed class Effect : UdfViewEffect {
        object ActivatePolicyHolder : Effect()
        object ActivateGuest : Effect()
        object Login : Effect()
    }

    sealed class ScreenState {
        object Loading : ScreenState()
        object Loaded : ScreenState()
        /**
         * Error holds only an integer code, alongside the Loading and Loaded phases.
         */
        data class Error(val errorCode: Int) : ScreenState()
    }
}
