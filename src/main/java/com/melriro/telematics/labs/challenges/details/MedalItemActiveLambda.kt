package com.melriro.telematics.labs.challenges.details

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.R

/**
 * Sample medal with isBestAchieved true while isActive is false.
 */
object MedalItemActiveLambda {

    @Composable
    fun Content() {

        MedalItemActive(
            level = "30 days",
            medalRes = R.drawable.braking_expert_15,
            isBestAchieved = true,
            isActive = false,
        )
    }
}
