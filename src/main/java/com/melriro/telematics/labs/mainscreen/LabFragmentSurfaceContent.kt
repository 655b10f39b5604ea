/*
 * Fills the available space with a surface in the theme's background color and draws the
 * loading-state preview screen inside it through LabFragmentLambdas.previewContent.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object LabFragmentSurfaceContent {
    @Composable
    fun renderSurface() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = LabFragmentLambdas.previewContent
        )
    }
}
