/*
 * Defines the app-info onboarding screen's contract: the events the view sends, the single close
 * effect it can receive, and the state it renders, which pairs a loading/loaded/error screen state
 * with the selected page index.
 */
package com.melriro.telematics.getStarted.appinfo

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.preferences.FireStoreProvider

interface GetStartedAppInfoView {
    sealed class Event : UdfViewEvent {
        object LoadAppInfoContent: Event()
        data class SelectPage(val position: Int): Event()
        object OnComplete: Event()
    }

    sealed class ScreenState {
        object Loading: ScreenState()
        /**
         * Loaded is only produced with a non-empty list; an empty result becomes Error instead.
         */
        data class Loaded(val appInfoContent: List<FireStoreProvider.TitleDescription>): ScreenState()
        object Error: ScreenState()
    }

    sealed class Effect: UdfViewEffect {
        object CloseScreen: Effect()
    }

    /**
     * pageSelected starts at 0 and only SelectPage changes it; reloading content keeps it.
     */
    data class State(
        val screenState: ScreenState,
        val pageSelected: Int = 0
    ): UdfViewState
}
