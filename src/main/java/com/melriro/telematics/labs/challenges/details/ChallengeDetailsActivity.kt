/*
 * Shows the details screen for one driving challenge, chosen by the type, state and progress that
 * newIntent packs into the launching intent. onCreate reads those extras and starts collecting the
 * view model's navigation events through NavigationEventHandler, which sets the activity result
 * and finishes. It then sets Compose content that picks a screen first by type and then by state.
 * Every title, description and rules list is fetched from StringsProvider by string resource id,
 * and each challenge type has its own background drawable. An AVAILABLE challenge gets a join
 * action that goes to the view model, while ACTIVE and COMPLETED share one screen that also
 * receives the progress.
 */
package com.melriro.telematics.labs.challenges.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ChallengeDetailsActivity : ComponentActivity() {

    /**
     * Both dependencies come from Koin through inject(), which resolves them lazily on first
     * access, here inside onCreate and the Compose content.
     */
    private val stringsProvider: StringsProvider by inject()
    private val viewModel: ChallengeDetailsViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // After enableEdgeToEdge the content draws behind the system bars, so the window
        // background is set to the lab color to fill any area the composables leave uncovered,
        // including the empty screens of the branches below that draw nothing.
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.labs_bg_color))

        // Each extra is nullable: a missing type or state becomes null, and the null branches
        // below then draw nothing instead of throwing.
        val challengeType: ChallengesContract.ChallengeType? = intent?.getParcelableExtra(ARG_CHALLENGE_TYPE)
        val challengeState: ChallengesContract.ChallengeState? = intent?.getParcelableExtra(ARG_CHALLENGE_STATE)
        // Progress defaults to 0 when the extra is absent, and it only reaches the ACTIVE and
        // COMPLETED screens.
        val challengeProgress = intent?.getIntExtra(ARG_CHALLENGE_PROGRESS, 0) ?: 0

        // Collection runs only while the activity is at least STARTED and is cancelled when it
        // stops, then restarted with a new NavigationEventHandler, so setResult and finish are
        // triggered only while the screen is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvent.collect(NavigationEventHandler(activity = this@ChallengeDetailsActivity))
            }
        }

        setContent {
            LabTheme(true) {
                // The screen is chosen first by challenge type, which fixes the string ids and
                // background, and then by state, which fixes the composable.
                when (challengeType) {
                    ChallengesContract.ChallengeType.USAGE_PROFI -> {
                        when (challengeState) {
                            ChallengesContract.ChallengeState.AVAILABLE -> {
                                // Only the AVAILABLE screen gets onJointClick, and the activity
                                // does not change itself after the click; it reacts only to
                                // whatever the view model later sends on navigationEvent, such as
                                // ChallengeActivated.
                                ChallengeDetailsAvailableScreen(
                                    stringsProvider = stringsProvider,
                                    challengeTitle = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_title),
                                    challengeDetailTitle = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_detail_title),
                                    challengeDetailDesc = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_detail_desc),
                                    challengeDetailRules = stringsProvider.getFirebaseStringsList(R.string.challenges_usage_profi_detail_rules),
                                    backgroundRes = R.drawable.usage_profi_bg,
                                    challengeType = challengeType,
                                    onJointClick = { viewModel.jointToChallenge(challengeType) },
                                    onBackClick = { finish() }
                                )
                            }
                            ChallengesContract.ChallengeState.ACTIVE -> {
                                // ACTIVE and COMPLETED use the same composable with identical
                                // arguments, so any difference between them is decided inside
                                // ChallengeDetailsActiveAndCompletedScreen from challengeState and
                                // the progress.
                                ChallengeDetailsActiveAndCompletedScreen(
                                    stringsProvider = stringsProvider,
                                    challengeTitle = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_title),
                                    challengeDetailTitle = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_detail_title),
                                    challengeDetailDesc = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_detail_desc),
                                    challengeDetailRules = stringsProvider.getFirebaseStringsList(R.string.challenges_usage_profi_detail_rules),
                                    backgroundRes = R.drawable.usage_profi_bg,
                                    challengeType = challengeType,
                                    challengeState = challengeState,
                                    challengeProgress = challengeProgress,
                                    onBackClick = { finish() },
                                )
                            }
                            ChallengesContract.ChallengeState.COMPLETED -> {
                                ChallengeDetailsActiveAndCompletedScreen(
                                    stringsProvider = stringsProvider,
                                    challengeTitle = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_title),
                                    challengeDetailTitle = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_detail_title),
                                    challengeDetailDesc = stringsProvider.getFirebaseString(R.string.challenges_usage_profi_detail_desc),
                                    challengeDetailRules = stringsProvider.getFirebaseStringsList(R.string.challenges_usage_profi_detail_rules),
                                    backgroundRes = R.drawable.usage_profi_bg,
                                    challengeType = challengeType,
                                    challengeState = challengeState,
                                    challengeProgress = challengeProgress,
                                    onBackClick = { finish() },
                                )
                            }
                            // A USAGE_PROFI challenge with no state composes nothing, leaving only
                            // the window background, and the system back action still finishes the
                            // activity.
                            null -> {}
                        }
                    }
                    // Same structure as USAGE_PROFI with the braking_expert string ids and
                    // background, so changes to the screen arguments have to be made in both
                    // blocks to keep the two types consistent.
                    ChallengesContract.ChallengeType.BRAKING_EXPERT -> {
                        when (challengeState) {
                            ChallengesContract.ChallengeState.AVAILABLE -> {
                                ChallengeDetailsAvailableScreen(
                                    stringsProvider = stringsProvider,
                                    challengeTitle = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_title),
                                    challengeDetailTitle = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_detail_title),
                                    challengeDetailDesc = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_detail_desc),
                                    challengeDetailRules = stringsProvider.getFirebaseStringsList(R.string.challenges_braking_expert_detail_rules),
                                    backgroundRes = R.drawable.braking_expert_bg,
                                    challengeType = challengeType,
                                    onJointClick = { viewModel.jointToChallenge(challengeType) },
                                    onBackClick = { finish() }
                                )
                            }
                            ChallengesContract.ChallengeState.ACTIVE -> {
                                ChallengeDetailsActiveAndCompletedScreen(
                                    stringsProvider = stringsProvider,
                                    challengeTitle = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_title),
                                    challengeDetailTitle = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_detail_title),
                                    challengeDetailDesc = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_detail_desc),
                                    challengeDetailRules = stringsProvider.getFirebaseStringsList(R.string.challenges_braking_expert_detail_rules),
                                    backgroundRes = R.drawable.braking_expert_bg,
                                    challengeType = challengeType,
                                    challengeState = challengeState,
                                    challengeProgress = challengeProgress,
                                    onBackClick = { finish() },
                                )
                            }
                            ChallengesContract.ChallengeState.COMPLETED -> {
                                ChallengeDetailsActiveAndCompletedScreen(
                                    stringsProvider = stringsProvider,
                                    challengeTitle = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_title),
                                    challengeDetailTitle = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_detail_title),
                                    challengeDetailDesc = stringsProvider.getFirebaseString(R.string.challenges_braking_expert_detail_desc),
                                    challengeDetailRules = stringsProvider.getFirebaseStringsList(R.string.challenges_braking_expert_detail_rules),
                                    backgroundRes = R.drawable.braking_expert_bg,
                                    challengeType = challengeType,
                                    challengeState = challengeState,
                                    challengeProgress = challengeProgress,
                                    onBackClick = { finish() },
                                )
                            }
                            null -> {}
                        }
                    }
                    // DISTRACTION_HERO, UNKNOWN and a missing type render an empty screen over the
                    // window background, because no details layout is composed for them.
                    ChallengesContract.ChallengeType.DISTRACTION_HERO -> {}
                    ChallengesContract.ChallengeType.UNKNOWN -> {}
                    null -> {}
                }
            }
        }
    }

    /**
     * The extra keys are private, so newIntent is the only way built here to make an intent that
     * this activity can read.
     */
    companion object {
        private const val ARG_CHALLENGE_TYPE = "ARG_CHALLENGE_TYPE"
        private const val ARG_CHALLENGE_STATE = "ARG_CHALLENGE_STATE"
        private const val ARG_CHALLENGE_PROGRESS = "ARG_CHALLENGE_PROGRESS"

        fun newIntent(
            context: Context,
            challengeType: ChallengesContract.ChallengeType,
            challengeState: ChallengesContract.ChallengeState,
            challengeProgress: Int
        ) = Intent(context, ChallengeDetailsActivity::class.java).apply {
            // The casts pick the Parcelable overload of putExtra, since an enum is also
            // Serializable. They require both enums to implement Parcelable, otherwise the cast
            // throws ClassCastException when the intent is built.
            putExtra(ARG_CHALLENGE_TYPE, challengeType as Parcelable)
            putExtra(ARG_CHALLENGE_STATE, challengeState as Parcelable)
            putExtra(ARG_CHALLENGE_PROGRESS, challengeProgress)
        }
    }
}
