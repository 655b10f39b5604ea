/*
 * Shows a feedback screen for one challenge type and returns a result to the activity that
 * launched it. newIntent packs the type as a Parcelable extra, and onCreate reads it back,
 * finishing at once if it is absent. The Compose screen passes rating, comment and selected tags
 * to the view model's onSubmitFeedback. A FeedbackSent navigation event from the view model then
 * sets RESULT_OK with a true feedback flag and closes the activity.
 */
package com.melriro.telematics.labs.challenges.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.logs.Log
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FeedbackActivity : ComponentActivity() {

    private val stringsProvider: StringsProvider by inject()
    private val viewModel: FeedbackViewModel by inject<FeedbackViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.labs_bg_color))
        // The key matches the one newIntent writes. The value is null when the activity is started
        // without that extra, and the screen cannot be built without a type.
        val challengeType: ChallengesContract.ChallengeType? = intent?.getParcelableExtra(ARG_CHALLENGE_TYPE)
        if (challengeType == null) {
            Log.e(TAG, "empty challenge type")
            finish()
            return
        }

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts after each
            // stop and start, so no result is set while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getNavigationEvent().collect { event ->
                    when (event) {
                        ChallengesContract.FeedbackNavigationEvent.FeedbackSent -> {
                            Log.d(TAG, "Feedback sent")
                            // Callers read EXTRA_FEEDBACK as true to tell that feedback was sent.
                            val resultIntent: Intent = Intent().putExtra(EXTRA_FEEDBACK, true)
                            setResult(RESULT_OK, resultIntent)
                            finish()
                        }
                    }
                }
            }
        }

        setContent {
            LabTheme(true) {
                viewModel.uiState.collectAsStateWithLifecycle()
                FeedbackScreen(
                    viewModel,
                    stringsProvider,
                    challengeType
                ) { rating, comment, selectedTags ->
                    viewModel.onSubmitFeedback(
                        challengeType,
                        rating,
                        comment,
                        selectedTags
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "FeedbackActivity"
        private const val ARG_CHALLENGE_TYPE = "ARG_CHALLENGE_TYPE"
        private const val EXTRA_FEEDBACK = "EXTRA_FEEDBACK"

        fun newIntent(context: Context, challengeType: ChallengesContract.ChallengeType): Intent {
            return Intent(context, FeedbackActivity::class.java).apply {
                // The cast selects the Parcelable overload of putExtra, which is the form
                // getParcelableExtra in onCreate reads back.
                putExtra(ARG_CHALLENGE_TYPE, challengeType as Parcelable)
            }
        }
    }
}
