/*
 * Defines the picker's UDF contract. State pairs a Loading or Loaded screen state with the
 * analytics flag. Events carry the refresh request and the two switch clicks into the view model,
 * and Effects carry one-off actions out.
 */
package com.melriro.telematics.preferences.picker

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface AppUsagePickerView {

  sealed class ScreenState {
    data object Loading : ScreenState()

    data object Loaded : ScreenState()
  }

  data class State(
    val screenState: ScreenState,
    val isAnalyticsEnabled: Boolean
  ) : UdfViewState


  sealed class Event : UdfViewEvent {
    data object UpdateState : Event()

    data object EnableClick : Event()

    data object DisableClick : Event()
  }

  sealed class Effect : UdfViewEffect {
    data object GoBack : Effect()

    data class ShowError(val error: Throwable) : Effect()
  }
}
