/*
 * Shows the onboarding flow for one OnboardingState by choosing which page composable draws the
 * current step. The last step gets its own page with cancel and privacy actions, and earlier steps
 * get the regular page with skip. The caller owns all click callbacks, and this code only passes
 * them on. The preview builds five sample steps and sets the index to 4, the fifth and final one,
 * rendered inside LabTheme.
 */
package com.melriro.telematics.labs.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.stringsProviderMock

@Composable
internal fun OnboardingContent(
    state: OnboardingState,
    stringsProvider: StringsProvider,
    onCloseClick: () -> Unit,
    onSkipClick: () -> Unit,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit,
    onCancelClick: () -> Unit,
    onPrivacyClick: () -> Unit
) {
    // When currentStep is null, nothing is composed at all, so an empty or out-of-range state
    // gives a blank screen rather than a crash.
    state.currentStep?.let { step ->
        if (state.isLastStep) {
            // The last page is the only branch that receives onCancelClick and onPrivacyClick, and
            // it gets no skip callback.
            OnboardingLastPage(
                state = state,
                onboardingStep = step,
                stringsProvider = stringsProvider,
                onCloseClick = onCloseClick,
                onBackClick = onBackClick,
                onNextClick = onNextClick,
                onCancelClick = onCancelClick,
                onPrivacyClick = onPrivacyClick
            )
        } else {
            // The regular page gets onSkipClick but never the cancel or privacy callbacks, so
            // those actions exist only on the final step.
            OnboardingPage(
                state = state,
                stringsProvider = stringsProvider,
                currentStep = step,
                onCloseClick = onCloseClick,
                onSkipClick = onSkipClick,
                onBackClick = onBackClick,
                onNextClick = onNextClick
            )
        }
    }
}

/**
 * The background colour is an ARGB value with a fully opaque alpha byte, so the preview sits on a
 * solid backdrop.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0XFF161719
)
@Composable
fun OnboardingPreview() {
    val pagerSteps = listOf(
        OnboardingStep(
            title = "Acme Drive Labs",
            description = "A space where we test new ideas, features, and driving challenges together.",
            drawableResId = R.drawable.lab_onboarding1,
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        ),
        OnboardingStep(
            title = "Try new features early",
            description = "Test early versions of new features and influence how they evolve.",
            drawableResId = R.drawable.lab_onboarding2,
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        ),
        OnboardingStep(
            title = "Challenges & Rewards",
            description = "Join driving challenges, build safer habits, and collect exclusive medals to track your progress over time.",
            drawableResId = R.drawable.lab_onboarding3,
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        ),
        OnboardingStep(
            title = "Share your opinion",
            description = "Answer short surveys from time to time and help us understand what truly works for drivers like you.",
            drawableResId = R.drawable.lab_onboarding4,
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        ),
        OnboardingStep(
            title = "Acme Drive Labs",
            description = "Access exclusive challenges.\n\nTest new features.\n\nHelp us improve the app.\n\nUnenroll any time you want.",
            drawableResId = R.drawable.lab_onboarding6,
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        )
    )

    // Index 4 selects the fifth of the five steps, the last entry in pagerSteps.
    val state = OnboardingState(
        steps = pagerSteps,
        currentStepIndex = 4
    )

    LabTheme {
        // Mock strings and no-op callbacks let the page render without a view model or real
        // actions.
        OnboardingContent(
            state = state,
            stringsProvider = stringsProviderMock,
            onCloseClick = {},
            onSkipClick = {},
            onBackClick = {},
            onNextClick = {},
            onCancelClick = {},
            onPrivacyClick = {}
        )
    }
}
