/*
 * Declares the connect-car screen's contract: its state is either Loading or Loaded with three
 * strings of text, ShowScreen and ConnectToCar are the events the screen sends in, and
 * ConnectToCar is the one effect sent back out.
 */
package com.melriro.telematics.pairing.connectcar

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface ConnectCarView {

    data class State(val screenState: ScreenState) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data class Loaded(val content: ConnectCarContent) : ScreenState()
    }

    sealed class Event : UdfViewEvent {
        data object ShowScreen : Event()
        data object ConnectToCar : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object ConnectToCar : Effect()
    }

    data class ConnectCarContent(
        val aboutMmiPairingTitle: String,
        val aboutMmiPairingDescription: String,
        val aboutMmiPairingButtonTitle: String
    )
}
