/*
 * Exposes the menu icon renderer as a stored composable lambda for slot parameters.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable

object BonusLabsScreenLambdas {
    internal val menuIcon: @Composable () -> Unit = @Composable {
        BonusLabsScreenIconContent.renderIcon()
    }
}
