/*
 * Turns picker events into CrashlyticsManager calls, then reads the manager's status back into
 * State. The first state is Loading and uses the manager's value at construction. Because every
 * event ends in a refresh that sets the state to Loaded, sending UpdateState is what makes the
 * switches usable.
 */
package com.melriro.telematics.preferences.picker

import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.crashlytics.CrashlyticsManager
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Effect
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Event
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Event.DisableClick
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Event.EnableClick
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.Event.UpdateState
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.ScreenState.Loaded
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.ScreenState.Loading
import com.melriro.telematics.preferences.picker.CrashlyticsPickerView.State

/**
 * View model for the crash reporting picker; lets the user enable or disable Crashlytics.
 */
class CrashlyticsPickerViewModel(
  private val crashlyticsManager: CrashlyticsManager
) : UdfViewModel<State, Effect, Event>(
  "CrashlyticsPicker",
  State(
    screenState = Loading,
    isCrashlyticsEnabled = crashlyticsManager.isCrashlyticsActive()
  )
) {

  /**
   * Each branch ends in refreshState, so after any event the screen is Loaded and the flag comes
   * from the manager, not from the switch the user tapped.
   */
  override fun handleEvent(event: Event) = when (event) {
    DisableClick -> onDisableClicked()
    EnableClick -> onEnableClicked()
    UpdateState -> refreshState()
  }

  private fun onDisableClicked() {
    crashlyticsManager.disableCrashlytics()
    refreshState()
  }

  private fun onEnableClicked() {
    crashlyticsManager.enableCrashlytics()
    refreshState()
  }

  private fun refreshState() {
    setState { buildLoadedState() }
  }

  /**
   * The flag is read again instead of assuming the enable or disable call worked. For example, if
   * crash reporting is still active after disableCrashlytics, the Yes switch is checked again on
   * the next bind.
   */
  private fun State.buildLoadedState(): State = copy(
    screenState = Loaded,
    isCrashlyticsEnabled = crashlyticsManager.isCrashlyticsActive()
  )
}
