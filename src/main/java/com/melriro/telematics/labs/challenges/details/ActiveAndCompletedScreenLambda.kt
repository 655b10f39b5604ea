package com.melriro.telematics.labs.challenges.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.stringsProviderMock

/**
 * Fixed sample data for the details screen in its COMPLETED state, with streak 10 and
 * stringsProviderMock, outside the ViewModel.
 */
object ActiveAndCompletedScreenLambda {

    @Composable
    fun Content() {

        // Level texts here carry no numbers, and the restart callback does nothing.
        ChallengeDetailsActiveAndCompletedScreen(
            stringsProvider = stringsProviderMock,
            type = ChallengesContract.ChallengeType.USAGE_PROFI,
            screenTitle = AnnotatedString("screen title"),
            title = AnnotatedString("title"),
            descr = AnnotatedString("descr"),
            levelsList = listOf(
                AnnotatedString("Progress begins as soon as you join."),
                AnnotatedString("All stages are tracked at the same time."),
                AnnotatedString("Your progress grows with every day you open the app in a row."),
                AnnotatedString("Complete task in a row."),
            ),
            state = ChallengesContract.ChallengeState.COMPLETED,
            bgIconRes = R.drawable.usage_profi_bg,
            streak = 10,
            onRestartClicked = {

            }
        )
    }
}
