/*
 * Removes a NavController destination listener when the DisposableEffect that added it leaves
 * composition or restarts on a new key.
 */
package com.melriro.telematics.mainscreen

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class DestinationListenerDisposable(
    private val controller: NavController,
    private val listener: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        controller.removeOnDestinationChangedListener(listener)
    }
}
