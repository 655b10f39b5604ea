/*
 * Declares the contract for the monthly statistics dialog. Events go into the view model, which
 * keeps a State of badge pages plus the selected page index. Effect lists one-shot outputs, and
 * closing is its only case.
 */
package com.melriro.telematics.dashboard.statistics

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase

interface MonthlyStatisticsView {

    data class State(
        val pages: List<MonthlyStatisticsAdapter.Page> = emptyList(),
        val selectedPageIndex: Int = 0
    ) : UdfViewState

    sealed class Event : UdfViewEvent {
        data class ScreenOpened(val monthlyStatistics: List<MonthlyStatisticsUseCase.MonthlyStatistics>) : Event()
        data object CloseDialog : Event()
        data class PageSelected(val pageIndex: Int) : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object CloseDialog : Effect()
    }

}
