/*
 * Contract for the messaging center's unidirectional flow: the UI sends Events, bind renders
 * State, and Effects carry one-off signals such as closing the screen.
 */
package com.melriro.telematics.messaging.ui

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.messaging.ui.adapter.MessageListItem

interface MessagingCenterView {

  /**
   * bind reads messages only when screenState is Loaded.
   */
  data class State(
    val screenState: ScreenState,
    val messages: List<MessageListItem>
  ) : UdfViewState

  sealed class ScreenState {
    data object Loading : ScreenState()

    data object Loaded : ScreenState()
  }

  sealed class Effect : UdfViewEffect {
    data object UpdateMenu : Effect()

    data object Close : Effect()
  }

  sealed class Event : UdfViewEvent {
    data object Init : Event()

    data object DeleteAll : Event()

    data object MarkAsViewed : Event()

    /**
     * deleteId is the Int that the adapter's onDelete callback passes.
     */
    data class Delete(val deleteId: Int) : Event()
  }
}
