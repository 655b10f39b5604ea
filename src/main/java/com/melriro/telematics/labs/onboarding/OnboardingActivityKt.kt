@file:JvmName("OnboardingActivityKt")

package com.melriro.telematics.labs.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.stringsProviderMock

@Preview
@Composable
fun OnboardingActivityPreview() {
    // Renders with mock strings and no-op callbacks, so no activity or injection is needed.
    OnboardingScreen(
        stringsProviderMock,
        onFinishOk = {},
        onFinishCancel = {},
        onDiscard = {},
        onError = {},
        openPolicy = {}
    )
}
