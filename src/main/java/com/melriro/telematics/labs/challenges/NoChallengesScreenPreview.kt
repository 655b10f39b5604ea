/*
 * Renders NoChallengesScreen with mock strings for the AVAILABLE state, and has no other inputs.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

internal object NoChallengesScreenPreview {

    @Composable
    internal fun Content() {
        NoChallengesScreen(stringsProviderMock, ChallengesContract.ChallengeState.AVAILABLE)
    }

}
