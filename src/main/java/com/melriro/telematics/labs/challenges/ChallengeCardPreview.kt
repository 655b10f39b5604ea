/*
 * Renders one ChallengeCard from fixed sample values and the mock strings provider, and ignores
 * its click, so the card can be shown without real data or navigation.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.stringsProviderMock

object ChallengeCardPreview {

    @Composable
    fun Content() {
        // The description repeats one sentence twice, giving the card a long text to lay out.
        ChallengeCard(
            stringsProvider = stringsProviderMock,
            title = AnnotatedString("Usage Profi"),
            description = AnnotatedString("Visit the app for several days in a row to reach new stages and prove your dedication. Visit the app for several days in a row to reach new stages and prove your dedication."),
            imageRes = R.drawable.usage_profi_bg,
            challengeType = ChallengesContract.ChallengeType.BRAKING_EXPERT,
            challengeState = ChallengesContract.ChallengeState.COMPLETED,
            progress = 50,
            onClick = ::ignoreTypeSelection
        )
    }

    /**
     * Matches the card's click callback signature and returns Unit, so tapping the card does
     * nothing.
     */
    private fun ignoreTypeSelection(@Suppress("UNUSED") challengeType: ChallengesContract.ChallengeType) = Unit

}
