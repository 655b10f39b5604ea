/*
 * Shows ChallengeProgress for the USAGE_PROFI type at level 1, with the mock strings provider as
 * its only other input.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

internal object ChallengeProgressPreview {

    @Composable
    internal fun Content() {
        ChallengeProgress(
            stringsProvider = stringsProviderMock,
            challengeType = ChallengesContract.ChallengeType.USAGE_PROFI,
            level = 1
        )
    }

}
