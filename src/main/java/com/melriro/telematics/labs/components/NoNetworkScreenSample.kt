/*
 * Holds a composable lambda that shows NoNetworkScreen with the mock strings provider and an empty
 * callback.
 */
package com.melriro.telematics.labs.components

import androidx.compose.runtime.Composable
import com.melriro.telematics.labs.stringsProviderMock

@Suppress("unused")
internal val noNetworkScreenSample: @Composable () -> Unit = {
    NoNetworkScreen(
        stringsProviderMock,
        {},
    )
}
