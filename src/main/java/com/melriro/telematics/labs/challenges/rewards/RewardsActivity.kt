/*
 * Shows the rewards screen as a Compose UI driven by an injected view model. On first creation it
 * asks the view model to load challenges, then renders whichever loading, success or error state
 * the view model's uiState currently holds. A separate coroutine collects navigationEvent while
 * the activity is at least started and finishes the activity when a close event arrives. The
 * toolbar callbacks also finish the activity, and both error screens retry by calling
 * loadChallenges again.
 */
package com.melriro.telematics.labs.challenges.rewards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.components.GenericErrorScreen
import com.melriro.telematics.labs.components.GenericToolbar
import com.melriro.telematics.labs.components.NoNetworkScreen
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class RewardsActivity : ComponentActivity() {
    private val stringsProvider: StringsProvider by inject()
    private val viewModel: RewardsViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(this, R.color.labs_bg_color)
        )

        // The load starts only when there is no saved state, so a recreation such as a
        // configuration change does not start another load by itself.
        if (savedInstanceState == null) {
            viewModel.loadChallenges()
        }

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled when
            // the activity is stopped and restarted on the next start, so a close event is never
            // acted on while the screen is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvent.collect { event ->
                    when (event) {
                        RewardsNavigationEvent.CloseScreen -> {
                            finish()
                        }
                    }
                }
            }
        }

        setContent {
            LabTheme(true) {
                // The collection pauses below STARTED, and each new state emitted recomposes the
                // branch below.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                // Binding the value to a local lets the compiler smart-cast it, so the Success and
                // Error branches can read items and errorType.
                when (val state = uiState) {
                    is RewardsUiState.Loading -> {
                        // While loading, only the toolbar is drawn over an empty scaffold body, so
                        // the user can still leave before any data arrives.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Scaffold(
                                topBar = {
                                    GenericToolbar(stringsProvider.getFirebaseString(R.string.challenges_rewards_screen_title)) {
                                        finish()
                                    }
                                },
                                containerColor = MaterialTheme.colorScheme.background,
                            ) {}
                        }
                    }
                    is RewardsUiState.Success -> {
                        RewardsScreen(
                            stringsProvider = stringsProvider,
                            challenges = state.items,
                            onBackClick = { finish() }
                        )
                    }
                    is RewardsUiState.Error -> {
                        Scaffold(
                            topBar = {
                                GenericToolbar(stringsProvider.getFirebaseString(R.string.challenges_rewards_screen_title)) {
                                    finish()
                                }
                            },
                            containerColor = MaterialTheme.colorScheme.background,
                        ) { paddingValues ->
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(paddingValues),
                                contentAlignment = Alignment.Center
                            ) {
                                // Only ErrorNetwork gets the no-network screen, and every other
                                // error type falls through to the generic one. Both retry
                                // callbacks go back through loadChallenges, which drives uiState
                                // again.
                                if (state.errorType == ErrorType.ErrorNetwork) {
                                    NoNetworkScreen(stringsProvider) {
                                        viewModel.loadChallenges()
                                    }
                                } else {
                                    GenericErrorScreen(stringsProvider) {
                                        viewModel.loadChallenges()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras, since the screen needs no
         * input to load its data.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, RewardsActivity::class.java)
    }
}
