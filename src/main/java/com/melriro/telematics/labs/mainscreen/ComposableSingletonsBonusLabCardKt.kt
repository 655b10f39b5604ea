package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable

/**
 * Each lambda is stored once in this object, so every caller reuses the same instance.
 */
object ComposableSingletonsBonusLabCardKt {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        BonusLabCardIconContent.renderIcon()
    }

    internal val lambda_2: @Composable () -> Unit = @Composable {
        BonusLabCardContent.renderContent()
    }
}
