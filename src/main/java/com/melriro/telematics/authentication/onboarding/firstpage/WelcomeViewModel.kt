/*
 * View model for the welcome screen. It starts in the Loading state, passes "Welcome" to its base
 * class, and maps each of the three events to the effect of the same name.
 */
package com.melriro.telematics.authentication.onboarding.firstpage

import com.melriro.telematics.base.udf.UdfViewModel

class WelcomeViewModel  : UdfViewModel<WelcomeView.State, WelcomeView.Effect, WelcomeView.Event>("Welcome",
    WelcomeView.State(
        screenState = WelcomeView.ScreenState.Loading
    )) {
    override fun handleEvent(event: WelcomeView.Event) {
        when(event){
            // The branches only emit effects through playEffect, and no branch updates the state.
            WelcomeView.Event.ActivatePolicyHolder -> playEffect { WelcomeView.Effect.ActivatePolicyHolder }
            WelcomeView.Event.ActivateGuest -> playEffect { WelcomeView.Effect.ActivateGuest }
            WelcomeView.Event.Login -> playEffect { WelcomeView.Effect.Login }
        }
    }
}
