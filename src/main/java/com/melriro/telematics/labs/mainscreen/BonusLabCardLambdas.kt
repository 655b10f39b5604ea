/*
 * Stores composable lambdas that forward to the coming-soon icon and sample card renderers, ready
 * to pass as slot content.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable

object BonusLabCardLambdas {
    internal val comingSoonIcon: @Composable () -> Unit = @Composable {
        BonusLabCardIconContent.renderIcon()
    }

    internal val sampleCard: @Composable () -> Unit = @Composable {
        BonusLabCardContent.renderContent()
    }
}
