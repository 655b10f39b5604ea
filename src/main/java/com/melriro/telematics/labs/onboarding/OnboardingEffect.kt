/*
 * A sealed set of outcomes the onboarding flow can signal: an error with its type, activation,
 * discard, cancel, or opening the policy.
 */
package com.melriro.telematics.labs.onboarding

import com.melriro.telematics.labs.ErrorType

internal sealed interface OnboardingEffect {
    data class Error(
        val errorType: ErrorType
    ) : OnboardingEffect

    data object OnboardingActivated : OnboardingEffect

    data object OnboardingDiscard : OnboardingEffect

    data object OnboardingCancel : OnboardingEffect

    data object OpenPolicy : OnboardingEffect
}
