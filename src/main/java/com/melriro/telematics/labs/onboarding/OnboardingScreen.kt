/*
 * Shows the onboarding flow on a full-screen surface with the theme background. Each outgoing
 * callback is wrapped so that a debug log line is written before the caller's handler runs. The
 * preview passes mock strings and no-op handlers so the screen renders without side effects.
 */
package com.melriro.telematics.labs.onboarding

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.stringsProviderMock
import com.melriro.telematics.logs.Log

@Composable
fun OnboardingScreen(
    stringsProvider: StringsProvider,
    onFinishOk: () -> Unit,
    onFinishCancel: () -> Unit,
    onDiscard: () -> Unit,
    onError: (ErrorType) -> Unit,
    openPolicy: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background
    ) {
        // Every handler logs first and then calls the matching caller handler. Errors pass through
        // logError, which forwards the same ErrorType unchanged.
        OnboardingFlow(
            stringsProvider = stringsProvider,
            onFinishOk = { logFinishOk { onFinishOk() } },
            onFinishCancel = { logFinishCancel { onFinishCancel() } },
            onDiscard = { logDiscarded { onDiscard() } },
            openPolicy = { logOpenPolicy { openPolicy() } },
            onError = { type -> logError(onError, type) })
    }
}

@Preview
@Composable
fun AppAndroidPreview() {
    // Arguments are positional, so their order must match the parameter order of OnboardingScreen.
    OnboardingScreen(
        stringsProviderMock,
        { ignoreFinishOk() },
        { ignoreFinishCancel() },
        { ignoreDiscard() },
        { ignoreError(it) },
        { ignoreOpenPolicy() }
    )
}

private const val TAG = "OnboardingScreen"

/**
 * Each log helper writes one debug line under TAG and then runs after, so the caller's action runs
 * after logging.
 */
private fun logFinishOk(after: () -> Unit) {
    Log.d(TAG, "Onboarding finished ok")
    after()
}

private fun logFinishCancel(after: () -> Unit) {
    Log.d(TAG, "Onboarding finished cancel")
    after()
}

private fun logDiscarded(after: () -> Unit) {
    Log.d(TAG, "Onboarding discarded")
    after()
}

/**
 * The callback comes before the error here. The log message omits the error type, which is only
 * forwarded to after.
 */
private fun logError(after: (type: ErrorType) -> Unit, type: ErrorType) {
    Log.d(TAG, "Onboarding error")
    after(type)
}

private fun logOpenPolicy(after: () -> Unit) {
    Log.d(TAG, "Open policy")
    after()
}

/**
 * These empty handlers are used only by the preview.
 */
private fun ignoreOpenPolicy() {}
private fun ignoreFinishOk() {}
private fun ignoreFinishCancel() {}
private fun ignoreDiscard() {}
private fun ignoreError(it: ErrorType) {}
