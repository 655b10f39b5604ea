/*
 * Declares the contract of an agreement screen in a unidirectional data flow: user actions arrive
 * as Event values, one-time outcomes leave as Effect values, and State holds what is rendered.
 */
package com.melriro.telematics.authentication.onboarding.agreement

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.data.AccountActivationInfo

interface DeclarationsView {

    sealed class Event : UdfViewEvent {
        object ImpressumClicked : Event()
        object PrivacyPolicyClicked : Event()
        object AcceptClicked : Event()
        /**
         * Carries the switch's new checked value instead of signalling a toggle.
         */
        data class SwitchChanged(val isChecked: Boolean) : Event()
        object TermsAndConditionsClicked : Event()
        data class ScreenOpened(
            val isPolicyOwner: Boolean,
            val activationInfo: AccountActivationInfo,
            val userId: String
        ) : Event()
    }

    sealed class Effect : UdfViewEffect {
        object OpenImpressum : Effect()
        object OpenPrivacyPolicy : Effect()
        object GoForward : Effect()
        data class OpenTermsAndConditions(val userId: String) : Effect()
        /**
         * Holds the full Throwable, unlike ScreenState.Error, which keeps only an integer code.
         */
        data class ShowErrorMessage(val error: Throwable) : Effect()
    }


    /**
     * The last three fields default to null, so a State can be built from just the screen state
     * and both analytics flags.
     */
    data class State(
        val screenState: ScreenState,
        val analyticsEnabled: Boolean,
        val featureAnalyticsEnabled: Boolean,
        val isPolicyOwner: Boolean? = null,
        val activationInfo: AccountActivationInfo? = null,
        val userId: String? = null
    ) : UdfViewState

    sealed class ScreenState {
        object Loading : ScreenState()
        object Loaded : ScreenState()
        data class Error(val errorCode: Int) : ScreenState()
    }
}
