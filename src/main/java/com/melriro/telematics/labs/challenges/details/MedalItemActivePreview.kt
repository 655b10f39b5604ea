package com.melriro.telematics.labs.challenges.details

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.R

/**
 * Sample medal that is checked but has no border.
 */
object MedalItemActivePreview {

    @Composable
    fun Content() {

        MedalItemActive(
            label = "30 days",
            iconRes = R.drawable.braking_expert_15,
            isChecked = true,
            hasBorder = false,
        )
    }
}
