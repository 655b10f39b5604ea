/*
 * Hosts the voting carousel: it reads a start id from the launching intent, asks the view model to
 * load items once, and then renders whichever VotingUiState the view model publishes. Loading
 * shows nothing, Error closes the screen, Empty reports completion back to the caller, and Success
 * shows VotingScreen with votes and page changes routed to the view model. Callers build the
 * launch intent with newIntent so the id is stored under the key onCreate reads.
 */
package com.melriro.telematics.labs.carousel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.logs.Log
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class VotingActivity : ComponentActivity() {

    /**
     * Both dependencies are resolved lazily from the activity's Koin scope on first access, which
     * happens inside onCreate.
     */
    internal val viewModel: VotingViewModel by lazy {
        getKoinScope().get<VotingViewModel>()
    }

    private val stringsProvider: StringsProvider by lazy {
        getKoinScope().get<StringsProvider>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(this, R.color.labs_bg_color)
        )

        val id = intent.getStringExtra(ARG_START_ID)
        // Loading runs only on a fresh start and is skipped when the activity is recreated with
        // saved state. If the extra was absent, id is null and is passed on unchanged.
        if (savedInstanceState == null) {
            viewModel.loadData(id)
        }

        setContent {
            LabTheme(true) {
                // collectAsStateWithLifecycle stops collecting while the activity is below STARTED
                // and resumes when it becomes visible again.
                val state by viewModel.uiState.collectAsStateWithLifecycle()
                when (val currentState = state) {
                    is VotingUiState.Loading -> Unit
                    is VotingUiState.Error -> {
                        // Finishing here without calling setResult leaves the caller with
                        // RESULT_CANCELED and no EXTRA_ALL_VOTED extra.
                        Log.e("VotingActivity", "error: $state")
                        finish()
                    }
                    VotingUiState.Empty -> {
                        onVoteCompleted()
                    }

                    is VotingUiState.Success -> {
                        VotingScreen(
                            stringsProvider = stringsProvider,
                            items = currentState.items,
                            initialPage = currentState.initialIndex,
                            onBackClick = { finish() },
                            onVote = { voteId, vote -> viewModel.onVote(voteId, vote) },
                            onPageChanged = { idx, item -> viewModel.onPageChanged(idx, item) }
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with EXTRA_ALL_VOTED set to true and then closes the activity; it is the
     * only place in this class that sets a result.
     */
    internal fun onVoteCompleted() {
        Log.d("VotingActivity", "onVoteCompleted")
        val resultIntent = Intent().putExtra(EXTRA_ALL_VOTED, true)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        private const val ARG_START_ID = "arg_start_id"
        private const val EXTRA_ALL_VOTED = "EXTRA_ALL_VOTED"

        /**
         * Stores startId under ARG_START_ID, the same key onCreate reads back with getStringExtra.
         */
        fun newIntent(context: Context, startId: String): Intent {
            return Intent(context, VotingActivity::class.java).apply {
                putExtra(ARG_START_ID, startId)
            }
        }
    }
}
