/*
 * Sets the picker's contract: State holds the load phase and whether crash reporting is on, and
 * Event carries either a refresh request or one of the two user choices.
 */
package com.melriro.telematics.preferences.picker

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface CrashlyticsPickerView {
  sealed class ScreenState {
    data object Loaded : ScreenState()
    data object Loading : ScreenState()
  }

  data class State(
    val screenState: ScreenState,
    val isCrashlyticsEnabled: Boolean
  ) : UdfViewState

  sealed class Event : UdfViewEvent {
    data object UpdateState : Event()
    data object EnableClick : Event()
    data object DisableClick : Event()
  }

  sealed class Effect : UdfViewEffect {
    data object GoBack : Effect()
  }
}
