/*
 * Defines the driver profile screen's unidirectional data flow contract. Events are inputs, State
 * is a snapshot the screen renders, and Effects are one-off outputs such as navigation or errors.
 * Every State field has a default, so State() is the empty, idle screen.
 */
package com.melriro.telematics.profile.screen

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.data.users.request.DrivingSummaryRequest
import com.melriro.telematics.profile.DrivingSummary
import com.melriro.telematics.profile.StatisticScore
import java.util.Date

interface DriverProfileView {

  sealed class Event : UdfViewEvent {
    data object OnRefresh : Event()

    data class ExpandStatistics(val expand: Boolean) : Event()

    /**
     * The same start date and aggregation pair also appears as State.startDate and
     * State.aggregateBy.
     */
    data class LoadStatistics(
      val startDate: Date,
      val aggregateBy: DrivingSummaryRequest.AggregateBy
    ) : Event()

    data object ShowGuestInviteDemo : Event()
    data object HideGuestInviteDemo : Event()
    data object LoadInvites : Event()
    data class CancelInvite(val inviteId: String) : Event()
  }

  /**
   * Each section has its own loading flag, so statistics and invites can load independently of a
   * pull-to-refresh.
   */
  data class State(
    val guests: List<GuestsAdapter.ListItem> = emptyList(),
    val statistics: DrivingStatistics? = null,
    val isStatisticsLoading: Boolean = false,
    val isInvitesLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isExpanding: Boolean = false,
    val isExpanded: Boolean = false,
    val startDate: Date? = null,
    val aggregateBy: DrivingSummaryRequest.AggregateBy? = null,
    val showGuestInviteDemo: Boolean = false,
  ) : UdfViewState

  sealed class Effect : UdfViewEffect {
    data object OpenLoginScreen : Effect()
    /**
     * This is a separate type from Event.ShowGuestInviteDemo, and it is also separate from the
     * State.showGuestInviteDemo flag.
     */
    data object ShowGuestInviteDemo : Effect()
    data class ShowError(val messageText: String) : Effect()
    data object UnderMaintenanceError : Effect()
  }

  /**
   * Holding the summary and score in one value means State.statistics has both or neither.
   */
  data class DrivingStatistics(
    val summary: DrivingSummary,
    val score: StatisticScore,
  )
}
