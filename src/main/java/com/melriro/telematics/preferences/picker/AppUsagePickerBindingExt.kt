/*
 * Renders AppUsagePickerView.State onto the two-switch picker layout and routes user toggles to
 * the view model. init sets the option titles, while bind runs for each new state. bind first
 * detaches the listeners so its own isChecked writes send no events. It then sets the spinner,
 * switch checks and description, and reattaches the listeners only when the screen is Loaded. The
 * switches work as a pair: checking one sends its event and unchecks the other.
 */
package com.melriro.telematics.preferences.picker

import android.view.View

import com.melriro.telematics.R
import com.melriro.telematics.databinding.AppUsagePickerBinding
import com.melriro.telematics.preferences.FireStoreProvider

fun AppUsagePickerBinding.bind(
  state: AppUsagePickerView.State,
  fireStoreProvider: FireStoreProvider,
  viewModel: AppUsagePickerViewModel
) {
  // Detach listeners so the programmatic check changes below don't fire events
  clearListeners()
  progressBar.visibility = if (state.screenState is AppUsagePickerView.ScreenState.Loading) View.VISIBLE else View.GONE
  optionYesSwitch.isChecked = state.isAnalyticsEnabled
  optionNoSwitch.isChecked = !state.isAnalyticsEnabled
  if (state.isAnalyticsEnabled) {
    description.text = fireStoreProvider.getString(R.string.app_tracking_on_description)
  } else {
    description.text = fireStoreProvider.getString(R.string.app_tracking_off_description)
  }
  if (state.screenState is AppUsagePickerView.ScreenState.Loaded) {
    optionYesSwitch.isEnabled = true
    optionNoSwitch.isEnabled = true
    // Listeners are attached only while Loaded, so during Loading the disabled switches send no
    // events.
    bindListeners(viewModel)
  } else {
    optionYesSwitch.isEnabled = false
    optionNoSwitch.isEnabled = false
  }
}

private fun AppUsagePickerBinding.clearListeners() {
  optionYesSwitch.setOnCheckedChangeListener(null)
  optionNoSwitch.setOnCheckedChangeListener(null)
}

private fun AppUsagePickerBinding.bindListeners(viewModel: AppUsagePickerViewModel) {
  optionYesSwitch.setOnCheckedChangeListener { _, isChecked ->
    if (isChecked) {
      viewModel.onEvent(AppUsagePickerView.Event.EnableClick)
      // Unchecking the other switch calls its listener with isChecked false, which it ignores, so
      // only one event is sent per click.
      optionNoSwitch.isChecked = false
    }
  }
  optionNoSwitch.setOnCheckedChangeListener { _, isChecked ->
    if (isChecked) {
      viewModel.onEvent(AppUsagePickerView.Event.DisableClick)
      optionYesSwitch.isChecked = false
    }
  }
}

fun AppUsagePickerBinding.init(fireStoreProvider: FireStoreProvider) {
  val context = root.context
  optionYesTitle.text = fireStoreProvider.getString(R.string.settings_usage_on)
  optionNoTitle.text = fireStoreProvider.getString(R.string.settings_usage_off)
}
