/*
 * Draws a pairing screen state onto the view binding and connects the binding's clicks to caller
 * callbacks. bind decides per ScreenState which of permissionScreen and contentContainer is
 * visible, and for content fills each card before showing the container. init only wires
 * listeners, so bind does the rendering each time a new state arrives.
 */
package com.melriro.telematics.pairing.start

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.melriro.telematics.databinding.PairingActivityBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

fun PairingActivityBinding.bind(state: PairingView.State) {
    when (val screenState = state.screenState) {
        // Loading hides both the permission screen and the content, leaving neither on display.
        PairingView.ScreenState.Loading -> {
            permissionScreen.isGone = true
            contentContainer.isGone = true
        }
        is PairingView.ScreenState.ShowContent -> {
            permissionScreen.isGone = true
            val content = screenState.content
            connectCarCardTitle.setHtmlText(content.connectCarCardTitle)
            connectCarCardDescription.setHtmlText(content.connectCarCardDescription)
            // Button labels are assigned as plain text, while the card titles, descriptions and
            // help texts go through setHtmlText.
            connectToCar.text = content.connectCarButtonTitle

            helpText.setHtmlText(content.connectCarCardMoreOptionsTitle)
            moreOptions.setHtmlText(content.connectCarCardMoreOptionsButtonTitle)

            connectDriveDotCardTitle.setHtmlText(content.connectDriveDotCardTitle)
            connectDriveDotCardDescription.setHtmlText(content.connectDriveDotCardDescription)
            connectToDriveDot.text = content.connectDriveDotButtonTitle
            // The content container is made visible only after every text is filled.
            contentContainer.isVisible = true
        }
        // A permissions error shows the permission screen and hides the content.
        PairingView.ScreenState.PermissionsError -> {
            permissionScreen.isVisible = true
            contentContainer.isGone = true
        }
    }
}

fun PairingActivityBinding.init(
    fireStoreProvider: FireStoreProvider,
    onConnectToCarClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onConnectToDriveDotClick: () -> Unit,
    openPermissionsClick: () -> Unit
) {
    connectToCar.setOnClickListener { onConnectToCarClick() }
    moreOptions.setOnClickListener { onMoreOptionsClick() }
    connectToDriveDot.setOnClickListener { onConnectToDriveDotClick() }

    // Inside with, setListeners gets the provider as receiver and as an explicit argument, and its
    // lambda forwards to openPermissionsClick.
    with(fireStoreProvider) {
        permissionScreen.setListeners(this) { openPermissionsClick() }
    }
}
