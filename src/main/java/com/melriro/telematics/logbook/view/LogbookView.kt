/*
 * Declares the state, event and effect types for a unidirectional-data-flow logbook screen. Event
 * values describe input, State is an immutable snapshot to render, and Effect values are one-off
 * actions. All three families are sealed, so a when over any of them can be exhaustive without an
 * else branch.
 */
package com.melriro.telematics.logbook.view

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContent
import com.melriro.telematics.data.TripDetails
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.logbook.view.adapter.LogbookListItem
import com.melriro.telematics.profile.UserProfile

/**
 * View-Driven-Model for the logbook screen.
 * Defines possible screen state, screen events User can perform and side effects routed to the view.
 */
sealed interface LogbookView {

    /**
     * One status is held at a time; only Error carries data, an integer code whose meaning is not
     * defined here.
     */
    sealed class ScreenState {
        data object Updated : ScreenState()
        data object EmptyTripsResult : ScreenState()
        data object EmptyFilterResult : ScreenState()
        data object Loading : ScreenState()
        data class Error(val errorCode: Int) : ScreenState()
    }

    /**
     * Only screenState and logbookFilter lack defaults, so a new State starts with no items, a
     * last-page count of zero and collapsed set to true.
     */
    data class State(
        val screenState: ScreenState,
        val logbookFilter: LogbookFilter,
        val logbookData: List<LogbookListItem> = emptyList(),
        val lastPageItemsCount: Int = 0,
        val collapsed: Boolean = true
    ) : UdfViewState 

    /**
     * Payload-free events are data objects, so every use of one is the same equal instance; events
     * needing input, such as a trip id or filter, are data classes compared by value.
     */
    sealed class Event : UdfViewEvent {
        data object RefreshTrips : Event()
        data object UpdateTrips : Event()
        data class ScreenOpened(val analyticsName: String) : Event()
        data object LoadLastTrips : Event()
        data object LoadMoreTrips : Event()
        data class OpenTripDetails(val tripId: String) : Event()
        data object OpenFilter : Event()
        data class UpdateFilter(val filter: LogbookFilter) : Event()
        data class DeleteFilterItem(val filterItem: LogbookFilter.FilterType) : Event()
        data class InitFilter(val userProfile: UserProfile) : Event()
        data class ExpandInfo(val collapsed: Boolean) : Event()
        data object PullToRefresh : Event()
        data object OpenPendingTripInfo : Event()
        data object OpenLearnMore : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object OpenLoginScreen : Effect()
        data object ShowUnderMaintenance : Effect()
        data object OpenDdrConsentScreen : Effect()
        data object EnableFilter : Effect()
        data class OpenFilterScreen(val filter: LogbookFilter) : Effect()
        data class ApplyFilterIcon(val filter: LogbookFilter) : Effect()
        data class ShowErrorMessage(val errorCode: Int) : Effect()
        /**
         * As a data class, equality compares both the index and the full list contents.
         */
        data class OpenTripDetailsScreen(val index: Int, val tripsList: ArrayList<TripDetails>) : Effect()
        data class ShowLearnMoreContent(val info: LearnMoreContent) : Effect()
    }
}
