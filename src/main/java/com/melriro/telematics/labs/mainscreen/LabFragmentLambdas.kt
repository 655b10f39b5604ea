/*
 * Stores composable lambdas for the fragment's surface, preview and snackbar slots; the surface
 * draws the preview through previewContent, and snackbarContent hands each SnackbarData to the
 * style chooser.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object LabFragmentLambdas {
    internal val surfaceContent: @Composable () -> Unit = @Composable {
        LabFragmentSurfaceContent.renderSurface()
    }

    internal val previewContent: @Composable () -> Unit = @Composable {
        LabFragmentPreviewContent.renderPreview()
    }

    internal val snackbarContent: @Composable (SnackbarData) -> Unit = @Composable { data ->
        LabFragmentSnackbarContent.renderSnackbar(data)
    }
}
