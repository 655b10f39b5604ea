/*
 * Wraps the sample info section card renderer as a stored composable lambda.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable

object InfoSectionCardLambdas {
    internal val sampleCard: @Composable () -> Unit = @Composable {
        InfoSectionCardContent.renderContent()
    }
}
