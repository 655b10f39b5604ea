/*
 * Hosts the onboarding flow as a full-screen Compose activity that turns the screen's callbacks
 * into activity results, error snackbars or a privacy-policy launch. Its strings provider comes
 * from Koin, and the Compose tree places OnboardingScreen and a SnackbarHost inside one Box. A
 * finish-ok callback returns RESULT_OK. Cancel and discard both return RESULT_CANCELED. An error
 * callback launches a coroutine in the composition's scope to show a long snackbar. The policy
 * callback fires an explicit in-app intent.
 */
package com.melriro.telematics.labs.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.logs.Log
import com.melriro.telematics.preferences.FireStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.stringsProviderMock

class OnboardingActivity : ComponentActivity() {

    private val fireStoreProvider: FireStoreProvider by inject()

    private val stringsProvider: StringsProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Setting the window's decor view to labs_bg_color means any area not covered by the
        // Compose surface, including behind the edge-to-edge system bars, shows that colour.
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(
                this, R.color.labs_bg_color
            )
        )

        setContent {
            LabTheme(true) {

                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {

                    // Both values are remembered, so every error from OnboardingScreen reaches the
                    // same host across recompositions. The scope is cancelled when this
                    // composition leaves, which also stops any snackbar still showing.
                    val snackbarHostState = remember { SnackbarHostState() }
                    val scope = rememberCoroutineScope()

                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {

                        OnboardingScreen(
                            stringsProvider = stringsProvider,
                            onFinishOk = { finishWithResultOk() },
                            onFinishCancel = { cancelActivity() },
                            onDiscard = { dismissActivity() },
                            onError = { showErrorSnackbar(scope, snackbarHostState, this@OnboardingActivity, it) },
                            openPolicy = { openPrivacyPolicy() }
                        )

                        // Declared after the screen in the same Box, so it draws on top of it. It
                        // is pinned top-centre, below the status bar plus 32dp.
                        SnackbarHost(
                            hostState = snackbarHostState,
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .statusBarsPadding()
                                .padding(top = 32.dp),
                            snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) }
                        )
                    }
                }
            }
        }
    }

    /**
     * The caller receives a non-null but empty result Intent, with no extras.
     */
    private fun finishWithResultOk() {
        val result = Intent()

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * This and dismissActivity both return RESULT_CANCELED with no data, so a caller cannot tell
     * cancel from discard by the result alone.
     */
    private fun cancelActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun dismissActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun showErrorSnackbar(scope: CoroutineScope, snackbarHostState: SnackbarHostState, context: Context, errorType: ErrorType) {
        scope.launch {
            // Dismissing the visible snackbar first lets a new error replace it rather than queue
            // behind a long-duration one. With two quick errors, the second cuts the first short.
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarHostState.showSnackbar(
                message = when(errorType) {
                    // Only ErrorNetwork gets its own text; every other ErrorType falls through to
                    // generic_error.
                    ErrorType.ErrorNetwork -> context.getString(R.string.error_network)
                    else -> context.getString(R.string.generic_error)
                },
                duration = SnackbarDuration.Long
            )
        }
    }

    private fun openPrivacyPolicy() {
        val eulaIntent = Intent("com.melriro.telematics.ACTION_OPEN_PRIVACY").apply {
            // Restricting the intent to this app's package means only an activity inside the app
            // can handle the action.
            setPackage(packageName)
            putExtra("extra:c.i.t.show_text_only", true)
            putExtra("param is eula 2", true)
            putExtra("barebone", false)
            putExtra("show_specific_eula", true)
            putExtra("show_specific_labs_eula", true)
        }

        // Checking resolution first avoids an ActivityNotFoundException. If nothing matches, the
        // tap only writes an error log and the user sees no change.
        if (eulaIntent.resolveActivity(packageManager) != null) {
            startActivity(eulaIntent)
        }
        else {
            Log.e("OnboardingActivity", "Privacy Activity not found!")
        }
    }

    companion object
}

/**
 * Renders OnboardingScreen alone with mock strings and no-op callbacks, without the activity,
 * Koin, theme or snackbar host.
 */
@Preview
@Composable
fun OnboardingActivityPreview() {
    OnboardingScreen(
        stringsProviderMock,
        onFinishOk = {},
        onFinishCancel = {},
        onDiscard = {},
        onError = {},
        openPolicy = {}
    )
}
