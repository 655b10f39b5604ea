/*
 * Drives the delivery screen, starting in Loading. A ShowScreen event starts a coroutine that
 * reads the about-DriveDot content from the provider and switches the state to Loaded. A
 * ConnectToDriveDot event is mapped to the matching effect and leaves the state unchanged.
 */
package com.melriro.telematics.pairing.delivery

import androidx.lifecycle.viewModelScope
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.pairing.ScreenContentProvider
import kotlinx.coroutines.launch

class DeliveryViewModel(
    private val screenContentProvider: ScreenContentProvider
) : UdfViewModel<DeliveryView.State, DeliveryView.Effect, DeliveryView.Event>(
    "Delivery",
    DeliveryView.State(screenState = DeliveryView.ScreenState.Loading)
) {

    override fun handleEvent(event: DeliveryView.Event) {
        when (event) {
            DeliveryView.Event.ShowScreen -> loadAboutDriveDotContent()
            DeliveryView.Event.ConnectToDriveDot -> playEffect { createConnectEffect() }
        }
    }

    private fun createConnectEffect(): DeliveryView.Effect {
        return DeliveryView.Effect.ConnectToDriveDot
    }

    private fun loadAboutDriveDotContent() {
        // The launch uses viewModelScope, so the load is cancelled with this view model. A
        // repeated ShowScreen starts another read and sets Loaded again.
        viewModelScope.launch {
            val content = screenContentProvider.aboutDriveDotContent
            setState { withLoadedContent(content, this) }
        }
    }

    private fun withLoadedContent(
        content: DeliveryView.AboutDriveDotContent,
        state: DeliveryView.State
    ) = state.copy(screenState = DeliveryView.ScreenState.Loaded(content))
}
