/*
 * Holds the ordered onboarding steps and the current index, and derives position flags from them.
 */
package com.melriro.telematics.labs.onboarding

data class OnboardingState(
    val steps: List<OnboardingStep> = emptyList(), val currentStepIndex: Int = 0
) {
    /**
     * Returns null when the index is out of range, for example when steps is empty.
     */
    val currentStep: OnboardingStep?
        get() = steps.getOrNull(currentStepIndex)
    val totalSteps: Int
        get() = steps.size
    val isFirstStep: Boolean
        get() = currentStepIndex == 0
    val isLastStep: Boolean
        get() = currentStepIndex == steps.size - 1 && steps.isNotEmpty()
}
