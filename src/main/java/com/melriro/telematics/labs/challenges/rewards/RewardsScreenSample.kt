package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.mockChallenges
import com.melriro.telematics.labs.stringsProviderMock

// Rewards screen filled with mock strings and challenges
internal val rewardsScreenSample = @Composable {
    // The empty trailing lambda means the sample reacts to nothing.
    RewardsScreen(stringsProviderMock, mockChallenges) {}
}
