/*
 * Renders screen state into the views. Loaded fills the title and description as HTML, labels the
 * button, shows the container and wires the click. Loading only hides the container.
 */
package com.melriro.telematics.pairing.connectcar

import android.view.View
import com.melriro.telematics.databinding.ConnectCarActivityBinding
import unnamed.setHtmlText

fun ConnectCarActivityBinding.bind(
    state: ConnectCarView.State,
    onConnectToCarClick: () -> Unit
) {
    when (val screenState = state.screenState) {
        is ConnectCarView.ScreenState.Loaded -> {
            val content = screenState.content
            aboutMmiPairingTitle.setHtmlText(content.aboutMmiPairingTitle)
            aboutMmiPairingDescription.setHtmlText(content.aboutMmiPairingDescription)
            connectToCar.text = content.aboutMmiPairingButtonTitle
            contentContainer.visibility = View.VISIBLE
            // The listener is replaced on each Loaded bind, so only the latest callback fires.
            connectToCar.setOnClickListener { onConnectToCarClick() }
        }
        ConnectCarView.ScreenState.Loading -> {
            // Text and the listener from an earlier Loaded state stay on the now hidden views.
            contentContainer.visibility = View.GONE
        }
    }
}
