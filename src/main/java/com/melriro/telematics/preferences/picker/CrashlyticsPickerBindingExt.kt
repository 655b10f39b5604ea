/*
 * Shows a crash-reporting picker state on two switches that act as a yes/no pair, plus a matching
 * description, and connects the switches to the view model only once the state is Loaded. bind
 * first removes the switch listeners, then writes the view values, then reattaches the listeners
 * when Loaded. Turning one switch on sends an enable or disable event and unchecks the other
 * switch. init sets the fixed option titles.
 */
package com.melriro.telematics.preferences.picker

import android.widget.CompoundButton
import androidx.core.view.isVisible
import com.melriro.telematics.R
import com.melriro.telematics.databinding.CrashlyticsPickerBinding
import com.melriro.telematics.preferences.FireStoreProvider

fun CrashlyticsPickerBinding.bind(
  state: CrashlyticsPickerView.State,
  fireStoreProvider: FireStoreProvider,
  viewModel: CrashlyticsPickerViewModel
) {
  // Listeners must be removed before isChecked is written below; otherwise those writes would fire
  // the toggle handlers and send enable or disable events for a value the model already holds.
  clearCheckListeners()

  progressBar.isVisible = state.screenState == CrashlyticsPickerView.ScreenState.Loading

  optionYesSwitch.isChecked = state.isCrashlyticsEnabled
  optionNoSwitch.isChecked = !state.isCrashlyticsEnabled
  description.text = if (state.isCrashlyticsEnabled) {
    fireStoreProvider.getString(R.string.crashlytics_usage_on_description)
  } else {
    fireStoreProvider.getString(R.string.crashlytics_usage_off_description)
  }

  // While Loading, both switches stay disabled and have no listeners, so taps cannot reach the
  // view model until the state becomes Loaded.
  when (state.screenState) {
    CrashlyticsPickerView.ScreenState.Loaded -> {
      optionYesSwitch.isEnabled = true
      optionNoSwitch.isEnabled = true
      bindCheckListeners(viewModel)
    }
    else -> {
      optionYesSwitch.isEnabled = false
      optionNoSwitch.isEnabled = false
    }
  }
}

private fun CrashlyticsPickerBinding.clearCheckListeners() {
  optionYesSwitch.setOnCheckedChangeListener(null)
  optionNoSwitch.setOnCheckedChangeListener(null)
}

private fun CrashlyticsPickerBinding.bindCheckListeners(viewModel: CrashlyticsPickerViewModel) {
  optionYesSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
    onYesToggled(viewModel, this, buttonView, isChecked)
  }
  optionNoSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
    onNoToggled(viewModel, this, buttonView, isChecked)
  }
}

private fun onYesToggled(
  model: CrashlyticsPickerViewModel,
  binding: CrashlyticsPickerBinding,
  buttonView: CompoundButton,
  isChecked: Boolean
) {
  // Only the switch being turned on reports to the model. Unchecking the other switch here calls
  // onNoToggled with isChecked false, which does nothing, so one tap sends exactly one event.
  if (isChecked) {
    model.onEvent(CrashlyticsPickerView.Event.EnableClick)
    binding.optionNoSwitch.isChecked = false
  }
}

private fun onNoToggled(
  model: CrashlyticsPickerViewModel,
  binding: CrashlyticsPickerBinding,
  buttonView: CompoundButton,
  isChecked: Boolean
) {
  if (isChecked) {
    model.onEvent(CrashlyticsPickerView.Event.DisableClick)
    binding.optionYesSwitch.isChecked = false
  }
}

/**
 * Sets only the static titles, so it is separate from bind, which runs again for each new state.
 */
fun CrashlyticsPickerBinding.init(fireStoreProvider: FireStoreProvider) {
  val context = root.context
  optionYesTitle.text = fireStoreProvider.getString(R.string.settings_usage_on)
  optionNoTitle.text = fireStoreProvider.getString(R.string.settings_usage_off)
}
