/*
 * Renders TooltipContent with the mock strings provider as its only input.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

internal object TooltipContentPreview {

    @Composable
    internal fun Content() {
        TooltipContent(stringsProviderMock)
    }
}
