package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.challenges.ChallengesContract

// Sample medal item with fixed target and progress
internal val medalItemRewardsSample = @Composable {
    // Progress 10 stays below target 15, so the sample shows a medal short of its target.
    MedalItemRewards(
        target = 15,
        challengeType = ChallengesContract.ChallengeType.BRAKING_EXPERT,
        progress = 10,
    )
}
