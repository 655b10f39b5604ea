/*
 * Draws the onboarding screen from a view model's state and turns the model's one-shot effects
 * into calls on the host callbacks. While the state has no current step, nothing is drawn and
 * effects go uncollected. User actions go back through the model's click handlers.
 */
package com.melriro.telematics.labs.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.StringsProvider
import org.koin.compose.viewmodel.koinViewModel

@Composable
public fun OnboardingFlow(
    stringsProvider: StringsProvider,
    onFinishOk: () -> Unit,
    onFinishCancel: () -> Unit,
    onDiscard: () -> Unit,
    openPolicy: () -> Unit,
    onError: (ErrorType) -> Unit,
    model: OnboardingViewModel = koinViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    // Nothing to show until a step is available
    if (state.currentStep == null) return
    // Keyed on Unit, so collection starts once when this call first runs with a step, and restarts
    // only after the composable leaves and re-enters composition.
    LaunchedEffect(Unit) {
        model.effect.collect { effect ->
            when (effect) {
                OnboardingEffect.OpenPolicy -> openPolicy()
                is OnboardingEffect.Error -> onError(effect.errorType)
                OnboardingEffect.OnboardingActivated -> onFinishOk()
                OnboardingEffect.OnboardingCancel -> onFinishCancel()
                OnboardingEffect.OnboardingDiscard -> onDiscard()
            }
        }
    }
    // The handlers are passed by position, so their order must match OnboardingContent's
    // parameters.
    OnboardingContent(
        state,
        stringsProvider,
        { model.onCloseClicked() },
        { model.onSkipClicked() },
        { model.onBackClicked() },
        { model.onNextClicked() },
        { model.onCancelEnrollmentClicked() },
        { model.onPrivacyClick() },
    )
}
