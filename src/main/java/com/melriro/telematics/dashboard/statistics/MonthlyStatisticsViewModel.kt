/*
 * Builds badge pages from monthly statistics and tracks which page is selected. Each event is
 * logged before it is handled. ScreenOpened must come before CloseDialog, because closing reads
 * the first page's month from the pages it stored.
 */
package com.melriro.telematics.dashboard.statistics

import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase

internal class MonthlyStatisticsViewModel(
    private val monthlyStatisticsUseCase: MonthlyStatisticsUseCase
) : UdfViewModel<MonthlyStatisticsView.State, MonthlyStatisticsView.Effect, MonthlyStatisticsView.Event>("MonthlyStatistics", MonthlyStatisticsView.State()) {

    companion object {}

    override fun handleEvent(event: MonthlyStatisticsView.Event) {
        Log.d("MonthlyStatisticsViewModel", "handleEvent $event")
        when (event) {
            is MonthlyStatisticsView.Event.ScreenOpened -> {
                // Only months with a gold, silver or bronze badge get a page
                val pages = event.monthlyStatistics.mapNotNull { statistics ->
                    when (statistics.monthlyBadge?.level) {
                        BadgeLevel.GOLD -> MonthlyStatisticsAdapter.Page.GoldPage(statistics)
                        BadgeLevel.SILVER -> MonthlyStatisticsAdapter.Page.SilverPage(statistics)
                        BadgeLevel.BRONZE -> MonthlyStatisticsAdapter.Page.BronzePage(statistics)
                        // Each of these maps to null, which mapNotNull drops, and the months that
                        // remain keep their order. For example, gold, neutral and bronze months
                        // give two pages, GoldPage then BronzePage.
                        BadgeLevel.NEUTRAL, BadgeLevel.NEGATIVE, null -> null
                    }
                }
                // Only pages is replaced, so selectedPageIndex keeps whatever value it had before.
                setState{
                    copy(
                        pages = pages
                    )
                }
            }
            is MonthlyStatisticsView.Event.CloseDialog -> {
                // Returns without calling the use case when there are no pages. That happens
                // before ScreenOpened arrives, or when no month earned a gold, silver or bronze
                // badge.
                val month = currentState.pages.firstOrNull()?.monthlyStatistics?.month ?: return
                monthlyStatisticsUseCase.setDoNotCalculateStatistics(month)
            }
            is MonthlyStatisticsView.Event.PageSelected -> {
                // The index is stored as given, with no check against the size of pages.
                setState{
                    copy(
                        selectedPageIndex = event.pageIndex
                    )
                }

            }
        }
    }

}
