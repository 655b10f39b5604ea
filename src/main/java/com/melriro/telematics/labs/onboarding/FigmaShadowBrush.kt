/*
 * Paints a full-width strip with a vertical gradient that deepens from faint to solid shadow
 * color, for shading onboarding content.
 */
package com.melriro.telematics.labs.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Base for every gradient stop; only the alpha differs between stops.
 */
val shadowColor = Color(0xFF161719)

// Fades from almost transparent at the top to the solid shadow color at the bottom.
val figmaShadowBrush =
    Brush.verticalGradient(
        0.0f to shadowColor.copy(alpha = 0.05f),
        0.228f to shadowColor.copy(alpha = 0.9f),
        0.55f to shadowColor.copy(alpha = 0.98f),
        1.0f to shadowColor)

@Composable
fun ShadowOnboardingImage() {
  // The gradient spans the fixed 47dp height, so the 0.228 stop sits about 10.7dp from the top.
  Box(modifier = Modifier.fillMaxWidth().height(47.dp).background(figmaShadowBrush))
}
