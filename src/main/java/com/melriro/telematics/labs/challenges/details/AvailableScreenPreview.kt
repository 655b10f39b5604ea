/*
 * Renders ChallengeDetailsAvailableScreen with fixed sample data outside the ViewModel. It uses
 * stringsProviderMock, four rule texts, the braking expert background and type, and join and back
 * callbacks that do nothing.
 */
package com.melriro.telematics.labs.challenges.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.stringsProviderMock

object AvailableScreenPreview {

    @Composable
    fun Content() {

        // Unlike the active-and-completed sample, this screen takes no state or progress but an
        // onJointClick callback, and the rule texts carry their own numbering.
        ChallengeDetailsAvailableScreen(
            stringsProvider = stringsProviderMock,
            challengeTitle = AnnotatedString("screen title"),
            challengeDetailTitle = AnnotatedString("title"),
            challengeDetailDesc = AnnotatedString("descr"),
            challengeDetailRules = listOf(
                AnnotatedString("1. Progress begins as soon as you join."),
                AnnotatedString("2. All stages are tracked at the same time."),
                AnnotatedString("3. Your progress grows with every day you open the app in a row."),
                AnnotatedString("4. Complete task in a row."),
            ),
            backgroundRes = R.drawable.braking_expert_bg,
            challengeType = ChallengesContract.ChallengeType.BRAKING_EXPERT,
            onJointClick = {

            },
            onBackClick = {

            }
        )
    }
}
