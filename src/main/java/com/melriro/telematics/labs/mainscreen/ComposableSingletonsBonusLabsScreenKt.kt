package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable

object ComposableSingletonsBonusLabsScreenKt {
    /**
     * Shared lambda instance that draws the white menu icon.
     */
    internal val lambda_1: @Composable () -> Unit = @Composable {
        BonusLabsScreenIconContent.renderIcon()
    }
}
