/*
 * Shows the challenge list as a Compose screen that follows the view model's state flows, and
 * sends taps to a details screen or a rewards screen. A load starts once on first creation. The
 * current UI state then picks one of three views: a tabbed list with a snackbar host, an empty
 * loading scaffold, or an error view whose retry loads again. Challenge details open through a
 * result launcher. When the details screen reports an activation, the view model raises a success
 * flag and reloads. The snackbar effect shows the message and then clears that flag.
 */
package com.melriro.telematics.labs.challenges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.details.ChallengeDetailsActivity
import com.melriro.telematics.labs.challenges.rewards.RewardsActivity
import com.melriro.telematics.labs.components.GenericErrorScreen
import com.melriro.telematics.labs.components.NoNetworkScreen
import com.melriro.telematics.logs.Log
import org.koin.android.ext.android.inject

class ChallengesActivity : ComponentActivity() {
    private val stringsProvider: StringsProvider by inject()
    private val viewModel: ChallengesViewModel by inject()

    /**
     * Registered as a field initializer, so the launcher exists before the activity reaches
     * STARTED. The Activity Result API rejects registration after that point, so it cannot be
     * moved into a click handler.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.labs_bg_color))

        // Skipped when the activity is recreated with saved state, so a restore shows whatever
        // uiState already holds instead of starting a new load.
        if (savedInstanceState == null) {
            viewModel.loadChallenges()
        }

        setContent {
            LabTheme(true) {
                val state by viewModel.uiState.collectAsStateWithLifecycle()
                val selectedTab by viewModel.selectedTabIndex.collectAsStateWithLifecycle()
                val showActivatedSnackbar by viewModel.showActivatedSnackbar.collectAsStateWithLifecycle()

                val snackbarHostState = remember { SnackbarHostState() }

                // Keyed on the flag, so the effect restarts on each change and does nothing while
                // the flag is false.
                LaunchedEffect(showActivatedSnackbar) {
                    if (!showActivatedSnackbar) return@LaunchedEffect

                    try {
                        // showSnackbar suspends until the message is dismissed or times out. It is
                        // passed "success" as the action label, no dismiss action, and a short
                        // duration.
                        snackbarHostState.showSnackbar(
                            stringsProvider.getFirebasePlanString(R.string.challenges_joined_success_message),
                            "success",
                            false,
                            SnackbarDuration.Short
                        )
                    } finally {
                        // In a finally block, the flag is reset even when the effect is cancelled
                        // mid-display, for example when the key changes or the composable leaves.
                        // Otherwise a stale true would replay the message later.
                        viewModel.dismissSuccessSnackbar()
                    }
                }

                // Binding the state to a local val lets the branches smart-cast it and read items
                // or errorType.
                when (val uiState = state) {
                    is ChallengesContract.ChallengesUiState.Success -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The click lambda captures this Success instance, and
                            // openChallengeDetails relies on that for its cast.
                            ChallengesScreen(
                                selectedTabIndex = selectedTab,
                                tabs = viewModel.tabs,
                                challenges = uiState.items,
                                stringsProvider = stringsProvider,
                                onBackClick = { finish() },
                                onRewardsClick = {
                                    startActivity(RewardsActivity.newIntent(this@ChallengesActivity))
                                },
                                onTabClick = viewModel::onTabSelected,
                                onChallengeClick = { type -> openChallengeDetails(uiState, type) }
                            )

                            // The host is composed only in the Success branch. A message requested
                            // during Loading or Error waits in snackbarHostState until this host
                            // is composed again. It is pinned 100dp below the status bar, over the
                            // list.
                            SnackbarHost(
                                hostState = snackbarHostState,
                                modifier = Modifier
                                    .align(Alignment.TopCenter)
                                    .statusBarsPadding()
                                    .padding(top = 100.dp),
                                snackbar = { data -> ChallengesActivitySnackbar.Content(data) }
                            )
                        }
                    }
                    // Loading shows only the top bar, with rewards disabled, and an empty content
                    // slot.
                    ChallengesContract.ChallengesUiState.Loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Scaffold(
                                topBar = {
                                    ChallengesTopBar(
                                        stringsProvider = stringsProvider,
                                        onBackClick = { finish() },
                                        onRewardsClick = { }
                                    )
                                },
                                containerColor = MaterialTheme.colorScheme.background
                            ) { }
                        }
                    }
                    is ChallengesContract.ChallengesUiState.Error -> {
                        // Unlike Loading, the error view keeps the rewards button working.
                        Scaffold(
                            topBar = {
                                ChallengesTopBar(
                                    stringsProvider = stringsProvider,
                                    onBackClick = { finish() },
                                    onRewardsClick = {
                                        startActivity(RewardsActivity.newIntent(this@ChallengesActivity))
                                    }
                                )
                            },
                            containerColor = MaterialTheme.colorScheme.background
                        ) { padding ->
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(padding),
                                contentAlignment = Alignment.Center
                            ) {
                                // Only ErrorNetwork gets the no-network screen; every other error
                                // type falls to the generic screen. Both retry by calling
                                // loadChallenges.
                                if (uiState.errorType == ErrorType.ErrorNetwork)
                                    NoNetworkScreen(
                                        stringsProvider = stringsProvider,
                                        onRetryClick = { viewModel.loadChallenges() }
                                    )
                                else
                                    GenericErrorScreen(
                                        stringsProvider = stringsProvider,
                                        onRetryClick = { viewModel.loadChallenges() }
                                    )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Precondition: state must be Success. The cast below throws for any other state. The only
     * caller passes the Success it was composed from.
     */
    private fun openChallengeDetails(
        state: ChallengesContract.ChallengesUiState,
        challengeType: ChallengesContract.ChallengeType
    ) {
        val success = state as ChallengesContract.ChallengesUiState.Success
        // Matches by type. If several items share a type, the first one wins.
        val selectedChallenge = success.items.firstOrNull { it.type == challengeType }

        // If no item has the tapped type, it logs and opens nothing.
        if (selectedChallenge == null) {
            Log.e("ChallengesActivity", "selectedChallenge is null")
            return
        }

        // The details screen gets the type, current state and progress of the matched item, taken
        // from the list as it was at composition time.
        val intent = ChallengeDetailsActivity.newIntent(
            context = this,
            challengeType = challengeType,
            challengeState = selectedChallenge.state,
            challengeProgress = selectedChallenge.progress
        )
        // Started through the launcher so that its result comes back to handleActivityResult.
        activityLauncher.launch(intent)
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Any result code other than RESULT_OK, including a cancel or back press, is ignored and
        // nothing reloads.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A missing result intent or a missing extra both count as not activated.
                val wasActivated = result.data?.getBooleanExtra(
                    "EXTRA_ACTIVATED",
                    false
                ) ?: false

                if(wasActivated) {
                    // The flag is set before the reload. The snackbar is requested while the list
                    // reloads and appears once Success composes the host again.
                    viewModel.showSuccess()
                    viewModel.loadChallenges()
                }
            }
        }
    }

    companion object {
        /**
         * Carries no extras; callers start the screen with plain startActivity.
         */
        fun newIntent(context: Context) = Intent(context, ChallengesActivity::class.java)
    }
}
