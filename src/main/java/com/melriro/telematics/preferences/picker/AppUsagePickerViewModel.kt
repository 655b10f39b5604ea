/*
 * Handles the picker's events. A switch click sets the screen to Loading and uploads the chosen
 * privacy status as a remote setting in viewModelScope. Only if the upload succeeds is that status
 * applied through the analytics manager. On both success and failure, refreshState sets the screen
 * to Loaded and re-reads isAnalyticsEnabled, and a failure also plays a ShowError effect. The
 * initial state is Loading, so the switches stay disabled until an UpdateState event arrives.
 */
package com.melriro.telematics.preferences.picker

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.melriro.analytics.core.AnalyticsFunctionalManager
import com.melriro.analytics.core.AnalyticsPrivacyStatus
import com.melriro.telematics.R
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.preferences.manager.RemoteSettingsManager
import com.melriro.telematics.preferences.manager.uploadRemoteSetting

import kotlinx.coroutines.launch

class AppUsagePickerViewModel(
  private val analyticsManager: AnalyticsFunctionalManager,
  private val analyticsPreferencesManager: AnalyticsPreferencesManager,
  private val userId: String,
  private val appContext: Context,
  private val remoteSettingsManager: RemoteSettingsManager
) : UdfViewModel<AppUsagePickerView.State, AppUsagePickerView.Effect, AppUsagePickerView.Event>(
  "AppUsagePicker", AppUsagePickerView.State(AppUsagePickerView.ScreenState.Loading, analyticsPreferencesManager.isAnalyticsEnabled())) {

  override fun handleEvent(event: AppUsagePickerView.Event) {
    when (event) {
        is AppUsagePickerView.Event.UpdateState -> refreshState()
        AppUsagePickerView.Event.DisableClick -> disableAnalytics()
        AppUsagePickerView.Event.EnableClick -> enableAnalytics()
    }
  }

  private fun disableAnalytics() {
    setAnalyticsState(AnalyticsPrivacyStatus.Off)
  }

  private fun enableAnalytics() {
    setAnalyticsState(AnalyticsPrivacyStatus.Anonymous)
  }

  private fun setAnalyticsState(status: AnalyticsPrivacyStatus) {
    setState {
      // Loading disables both switches in bind until the upload ends, so another click cannot
      // start a second upload meanwhile.
      loadingState(this)
    }

    viewModelScope.launch {
      // The local privacy status is only changed once the remote setting was stored
      val result = uploadRemoteSetting { observer ->
        remoteSettingsManager.uploadSetting(R.string.key_app_usage_pref, status.toString(), observer)
      }

      result.onSuccess {
        analyticsManager.setPrivacyStatus(appContext, userId, status)
        refreshState()
      }

      result.onFailure { e ->
        playEffect { toShowError(e) }
        refreshState()
      }
    }
  }

  private fun toShowError(e: Throwable): AppUsagePickerView.Effect {
    return AppUsagePickerView.Effect.ShowError(e)
  }

  private fun loadingState(state: AppUsagePickerView.State): AppUsagePickerView.State {
    return state.copy(
      screenState = AppUsagePickerView.ScreenState.Loading,
    )
  }

  private fun refreshState() {
    setState {
      loadedState(this)
    }
  }

  private fun loadedState(state: AppUsagePickerView.State): AppUsagePickerView.State {
    return state.copy(
      screenState = AppUsagePickerView.ScreenState.Loaded,
      isAnalyticsEnabled = analyticsPreferencesManager.isAnalyticsEnabled()
    )
  }
}
