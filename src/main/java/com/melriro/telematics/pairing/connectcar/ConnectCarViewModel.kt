/*
 * Turns connect-car screen events into state changes and effects. The view model starts in
 * Loading; ShowScreen reads the content from the provider and moves the state to Loaded, while
 * ConnectToCar emits one ConnectToCar effect and leaves state alone.
 */
package com.melriro.telematics.pairing.connectcar

import androidx.lifecycle.viewModelScope
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.pairing.ScreenContentProvider
import kotlinx.coroutines.launch

class ConnectCarViewModel(
    private val screenContentProvider: ScreenContentProvider
) : UdfViewModel<ConnectCarView.State, ConnectCarView.Effect, ConnectCarView.Event>(
    "ConnectCar",
    ConnectCarView.State(ConnectCarView.ScreenState.Loading)
) {

    override fun handleEvent(event: ConnectCarView.Event) {
        when (event) {
            ConnectCarView.Event.ShowScreen -> loadConnectCarContent()
            ConnectCarView.Event.ConnectToCar -> playEffect { connectToCarEffect() }
        }
    }

    private fun connectToCarEffect(): ConnectCarView.Effect {
        return ConnectCarView.Effect.ConnectToCar
    }

    private fun loadConnectCarContent() {
        // The read runs in viewModelScope, so it ends when the view model is cleared; each further
        // ShowScreen launches another read and sets Loaded again.
        viewModelScope.launch {
            val content = screenContentProvider.connectCarContent
            setState { withLoadedContent(content) }
        }
    }

    private fun ConnectCarView.State.withLoadedContent(content: ConnectCarView.ConnectCarContent) =
        copy(
            screenState = ConnectCarView.ScreenState.Loaded(content)
        )
}
