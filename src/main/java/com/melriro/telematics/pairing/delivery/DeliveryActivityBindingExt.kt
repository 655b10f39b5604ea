/*
 * Renders a DeliveryView.State onto the layout. Loaded fills the HTML title and description, sets
 * the button label, shows the container and attaches the click callback. Loading only hides the
 * container.
 */
package com.melriro.telematics.pairing.delivery

import android.view.View
import com.melriro.telematics.databinding.DeliveryActivityBinding
import unnamed.setHtmlText

internal fun DeliveryActivityBinding.bind(
    state: DeliveryView.State,
    onConnectToDriveDotClick: () -> Unit
) {
    when (val screenState = state.screenState) {
        is DeliveryView.ScreenState.Loaded -> {
            aboutDriveDotTitle.setHtmlText(screenState.content.aboutDriveDotTitle)
            aboutDriveDotDescription.setHtmlText(
                screenState.content.aboutDriveDotDescription
            )
            connectToDriveDot.text = screenState.content.aboutDriveDotButtonTitle
            contentContainer.visibility = View.VISIBLE
            // Each Loaded bind replaces the listener, so only the latest callback is kept.
            connectToDriveDot.setOnClickListener { onConnectToDriveDotClick() }
        }

        DeliveryView.ScreenState.Loading -> {
            // The texts are not cleared, so the next Loaded state overwrites them.
            contentContainer.visibility = View.GONE
        }
    }
}
