/*
 * Runs the declarations screen by turning UI events into state updates and one-off effects.
 * ScreenOpened copies the policy-owner flag, activation info and user id from the event into
 * state, along with the analytics feature flag from AppConfig. Later events read these values back
 * from currentState. Accept therefore depends on ScreenOpened having run first. If activationInfo
 * or isPolicyOwner is still null, an error effect is played instead of calling the use case.
 */
package com.melriro.telematics.authentication.onboarding.agreement

import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.authentication.onboarding.agreement.DeclarationsView.Effect
import com.melriro.telematics.authentication.onboarding.agreement.DeclarationsView.Event
import com.melriro.telematics.authentication.onboarding.agreement.DeclarationsView.State
import com.melriro.telematics.base.udf.UdfViewModel
import kotlinx.coroutines.launch

internal class DeclarationsViewModel(
  private val acceptTermsAndConditionsUseCase: AcceptTermsAndConditionsUseCase,
  private val analyticsPreferencesManager: AnalyticsPreferencesManager,
  private val appConfig: AppConfig
) : UdfViewModel<State, Effect, Event>("Declarations", State(DeclarationsView.ScreenState.Loading, false, false)) {

  override fun handleEvent(event: Event) {
    Log.d(TAG, "handleEvent ${event.javaClass.simpleName}")
    when (event) {
      is Event.ScreenOpened -> {
        handleScreenOpened(event)
      }
      is Event.SwitchChanged -> {
        // The switch value is only kept in state here. Nothing is saved until Accept is clicked.
        setState {
          copy(analyticsEnabled = event.isChecked)
        }
      }
      Event.TermsAndConditionsClicked -> openTermsAndConditions()
      Event.PrivacyPolicyClicked -> playEffect { Effect.OpenPrivacyPolicy }
      Event.ImpressumClicked -> playEffect { Effect.OpenImpressum }
      Event.AcceptClicked -> {
        viewModelScope.launch {
          // The pending analytics choice is saved before the null check below. So it is stored
          // even when acceptance is then refused or fails. When the feature is off, nothing is
          // saved.
          if (appConfig.isFeatureAnalyticsEnabled) {
            analyticsPreferencesManager.savePendingAnalyticsState(currentState.analyticsEnabled)
          }
          val acceptTermsAndConditions = currentState.activationInfo
          val isPolicyOwner = currentState.isPolicyOwner
          // Both values come only from ScreenOpened. A null means the screen-opened event has not
          // been handled, so a generic error effect is shown.
          if (acceptTermsAndConditions == null || isPolicyOwner == null) {
            Log.e(TAG, "Unable to accept T&C info:$acceptTermsAndConditions isPolicyOwner:$isPolicyOwner")
            playEffect { Effect.ShowErrorMessage(Exception("Unexpected error")) }
            return@launch
          }

          // On success, onSuccess plays GoForward. On failure, the block below finds the exception
          // and plays the error effect. So each result leads to exactly one of the two effects.
          val result = acceptTermsAndConditionsUseCase.execute(acceptTermsAndConditions, isPolicyOwner).onSuccess {
            Log.d(TAG, "T&C is accepted")
            playEffect { Effect.GoForward }
          }

          result.exceptionOrNull()?.let {
            Log.e(TAG, "Unable to accept T&C $it")
            playEffect { Effect.ShowErrorMessage(it) }
          }
        }
      }
    }
  }

  /**
   * Without a userId the tap only logs, and no effect is played, so nothing opens.
   */
  private fun openTermsAndConditions() {
    val userId = currentState.userId
    if (userId != null) {
      playEffect { Effect.OpenTermsAndConditions(userId) }
    } else {
      Log.e(TAG, "Unable to open T&C, userId is null")
    }
  }

  private fun handleScreenOpened(event: Event.ScreenOpened) = setState {
    copy(
      featureAnalyticsEnabled = appConfig.isFeatureAnalyticsEnabled,
      isPolicyOwner = event.isPolicyOwner,
      activationInfo = event.activationInfo,
      userId = event.userId
    )
  }

  companion object {
    internal const val TAG = "DeclarationsViewModel"
  }
}
