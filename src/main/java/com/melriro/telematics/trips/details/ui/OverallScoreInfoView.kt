/*
 * Defines the state, events, effects and display models for a screen that lists driving score
 * categories and can open one category's details. The ViewModel takes in Event values and produces
 * a State whose ScreenState switches between the list and a single ScoreItem. It emits
 * Effect.Close to dismiss the screen.
 */
package com.melriro.telematics.trips.details.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface OverallScoreInfoView {
    data class State(val screenState: ScreenState) : UdfViewState
    sealed class Event : UdfViewEvent {
        data object Init : Event()
        data class ShowDetails(val scoreItem: ScoreItem) : Event()
        data object Back : Event()
        data object Close : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object Close : Effect()
    }

    /**
     * ShowScopeDetails carries the selected ScoreItem itself, so the details view can render from
     * the state alone without a separate lookup.
     */
    sealed class ScreenState {
        data object ShowScopesList : ScreenState()
        data class ShowScopeDetails(val scoreItem: ScoreItem) : ScreenState()
    }

    data class OverallScoreContent(
        val overallScoreTitle: String,
        val overallScoreInfo: String,
        val scoreItems: Map<ScoreType, ScoreItem>
    )

    data class ScoreItem(
        @DrawableRes val icon: Int,
        @DrawableRes val backgroundSmall: Int,
        @DrawableRes val backgroundBig: Int,
        @ColorRes val color: Int,
        val title: String,
        val shortDescription: String,
        val longDescription: String,
        val isItemNameBold: Boolean = true
    )

    enum class ScoreType {
        Braking,
        Acceleration,
        Cornering,
        Speed,
        Daytime
    }
}
