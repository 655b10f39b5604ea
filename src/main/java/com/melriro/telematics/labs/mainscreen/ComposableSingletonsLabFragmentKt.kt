package com.melriro.telematics.labs.mainscreen

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object ComposableSingletonsLabFragmentKt {
    internal val lambda_3: @Composable () -> Unit = @Composable {
        LabFragmentSurfaceContent.renderSurface()
    }

    internal val lambda_2: @Composable () -> Unit = @Composable {
        LabFragmentPreviewContent.renderPreview()
    }

    /**
     * Takes SnackbarData and routes each message to the error or success snackbar by its action
     * label.
     */
    internal val lambda_1: @Composable (SnackbarData) -> Unit = @Composable { data ->
        LabFragmentSnackbarContent.renderSnackbar(data)
    }
}
