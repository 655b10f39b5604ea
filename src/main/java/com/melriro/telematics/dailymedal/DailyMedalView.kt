/*
 * Defines the one-way data-flow contract for the daily medal screen: the state it renders, a
 * one-off effect, and the event that asks for a day's details.
 */
package com.melriro.telematics.dailymedal

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.base.view.ErrorWithRetryView
import com.melriro.telematics.dailymedal.adapter.DailyAdapter

interface DailyMedalView {
    /**
     * By default the screen starts in Loading with an empty list and the retry button in its
     * LOADED state.
     */
    data class State(
        val listItems: List<DailyAdapter.DailyListItem> = emptyList(),
        val screenState: ScreenState = ScreenState.Loading,
        val retryButtonState: ErrorWithRetryView.ErrorScreenState = ErrorWithRetryView.ErrorScreenState.LOADED
    ) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
        /**
         * Only Error carries data, namely the type of error the error container shows.
         */
        data class Error(val errorType: ErrorWithRetryView.ErrorType) : ScreenState()
    }

    sealed class Effect : UdfViewEffect {
        data object ShowUnderMaintenance : Effect()
    }

    sealed class Event : UdfViewEvent {
        data class LoadDailyDetails(
            val vehicleId: String,
            val userId: String,
            val dayTimestamp: Long
        ) : Event()
    }
}
