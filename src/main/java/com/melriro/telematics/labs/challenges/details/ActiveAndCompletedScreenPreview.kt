package com.melriro.telematics.labs.challenges.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.stringsProviderMock

/**
 * Fixed sample data for the details screen in its COMPLETED state, with progress 10 and
 * stringsProviderMock, outside the ViewModel.
 */
object ActiveAndCompletedScreenPreview {

    @Composable
    fun Content() {

        // Rule texts here carry no numbers, and the back callback does nothing.
        ChallengeDetailsActiveAndCompletedScreen(
            stringsProvider = stringsProviderMock,
            challengeTitle = AnnotatedString("screen title"),
            challengeDetailTitle = AnnotatedString("title"),
            challengeDetailDesc = AnnotatedString("descr"),
            challengeDetailRules = listOf(
                AnnotatedString("Progress begins as soon as you join."),
                AnnotatedString("All stages are tracked at the same time."),
                AnnotatedString("Your progress grows with every day you open the app in a row."),
                AnnotatedString("Complete task in a row."),
            ),
            backgroundRes = R.drawable.usage_profi_bg,
            challengeType = ChallengesContract.ChallengeType.USAGE_PROFI,
            challengeState = ChallengesContract.ChallengeState.COMPLETED,
            challengeProgress = 10,
            onBackClick = {

            }
        )
    }
}
