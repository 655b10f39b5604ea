/*
 * Shows a white spinner centered in all available space. The caller's padding is applied after
 * fillMaxSize, so the spinner is centered within the area left inside that padding.
 */
package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Full-screen loading indicator placed inside the given padding
internal val rewardsLoadingContent = @Composable { paddingValues: PaddingValues ->
    Box(
        modifier = Modifier.fillMaxSize().padding(paddingValues = paddingValues),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the indicator spins until it leaves composition.
        CircularProgressIndicator(color = Color.White)
    }
}
