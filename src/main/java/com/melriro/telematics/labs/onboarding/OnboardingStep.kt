/*
 * Describes one onboarding page: its texts, an image resource and how the image scales.
 */
package com.melriro.telematics.labs.onboarding

import androidx.annotation.DrawableRes
import androidx.compose.ui.layout.ContentScale

data class OnboardingStep(
    val title: String,
    val description: String,
    @DrawableRes val drawableResId: Int,
    val contentScale: ContentScale
)
