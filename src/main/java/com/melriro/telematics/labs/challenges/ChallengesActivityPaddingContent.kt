/*
 * Draws a white circular progress spinner centred in the space left inside the caller's padding,
 * and shows nothing else.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object ChallengesActivityPaddingContent {

    @Composable
    internal fun Content(paddingValues: PaddingValues) {
        // Padding follows fillMaxSize, so the box spans the whole parent and the spinner centres
        // within the inset area rather than the full screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = Color.White
            )
        }
    }

}
