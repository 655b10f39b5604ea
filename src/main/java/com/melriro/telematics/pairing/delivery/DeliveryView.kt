/*
 * Defines the delivery screen's contract: a state holding either Loading or Loaded with
 * about-DriveDot texts, two events the view can send, and one connect effect.
 */
package com.melriro.telematics.pairing.delivery

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface DeliveryView {

    data class State(
        val screenState: ScreenState
    ) : UdfViewState

    data class AboutDriveDotContent(
        val aboutDriveDotTitle: String,
        val aboutDriveDotDescription: String,
        val aboutDriveDotButtonTitle: String
    )

    /**
     * Loading carries no content, so the title, description and button texts exist only once the
     * state becomes Loaded.
     */
    sealed class ScreenState {
        data object Loading : ScreenState()

        data class Loaded(
            val content: AboutDriveDotContent
        ) : ScreenState()
    }

    sealed class Event : UdfViewEvent {
        data object ShowScreen : Event()

        data object ConnectToDriveDot : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object ConnectToDriveDot : Effect()
    }
}
