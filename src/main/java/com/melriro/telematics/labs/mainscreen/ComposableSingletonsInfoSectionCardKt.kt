package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable

object ComposableSingletonsInfoSectionCardKt {
    /**
     * Stored once here and reused wherever the sample info card is drawn.
     */
    internal val lambda_1: @Composable () -> Unit = @Composable {
        InfoSectionCardContent.renderContent()
    }
}
