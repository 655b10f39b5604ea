/*
 * Extension functions drive the settings screen binding in two phases. init fills the fixed titles
 * and attaches click listeners, and bind refreshes the switches, progress bar and on/off labels
 * from each SettingsView.State. User actions become SettingsView.Event values passed to
 * SettingsViewModel.onEvent, except the firmware switch, which reads and writes ImsPreferences
 * directly, and a few debug buttons that act on their own. The debug controls are shown only for
 * internal or UAT builds, as reported by AppConfig.
 */
package com.melriro.telematics.preferences.settings

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.DatePicker
import androidx.core.view.isVisible
import com.norsatia.mobile.log.LogsHelper
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.TGTData
import com.melriro.telematics.databinding.SettingsFragmentBinding
import com.melriro.telematics.preferences.FireStoreProvider
import java.util.Calendar
import java.util.Date

/**
 * Sets the texts that do not depend on state and attaches the click listeners; bind never touches
 * these, so they persist across every state update.
 */
fun SettingsFragmentBinding.init(
    viewModel: SettingsViewModel,
    fireStoreProvider: FireStoreProvider
) = root.context.let { context ->
    setNotificationsTexts(fireStoreProvider)
    setTripRecordingTexts(fireStoreProvider)
    bindAppUsageSection(fireStoreProvider, viewModel)
    bindDebugSection(context, viewModel)
}

/**
 * Runs for each new state, and the order matters: listeners are cleared, switches are set, and
 * listeners are reattached last, so assigning isChecked from the state cannot echo an event back
 * into the view model.
 */
fun SettingsFragmentBinding.bind(
    state: SettingsView.State,
    fireStoreProvider: FireStoreProvider,
    viewModel: SettingsViewModel
) = root.context.let { context ->
    progressBar.isVisible = state.screenState == SettingsView.ScreenState.Loading
    clearSwitchListeners()

    bindSwitchStates(state, context)

    analytics.title.text = fireStoreProvider.getString(R.string.settings_app_tracking_title)

    bindAnalyticsState(state, fireStoreProvider)

    crashlytics.title.text = fireStoreProvider.getString(R.string.settings_crashlytics_title)

    bindCrashlyticsState(state, fireStoreProvider)

    // Listeners come back only in the Loaded state; in any other state a user toggle changes the
    // switch but sends no event.
    if (state.screenState == SettingsView.ScreenState.Loaded) {
        bindSwitchListeners(viewModel)
    }
}

/**
 * Sets the section header through with, then also fills the two notification row titles; every
 * text is looked up through fireStoreProvider by resource id.
 */
private fun SettingsFragmentBinding.setNotificationsTexts(fireStoreProvider: FireStoreProvider) = with(notificationsCategory) {
    text = fireStoreProvider.getString(R.string.notifications_section_title)
}.also {
    tripEndNotification
        .optionTitle
        .text = fireStoreProvider.getString(R.string.settings_trip_finished_notification_title)

    inactivityNotification
        .optionTitle
        .text = fireStoreProvider.getString(R.string.settings_inactivity_notification_title)
}

private fun SettingsFragmentBinding.setTripRecordingTexts(fireStoreProvider: FireStoreProvider) = with(tripRecordingCategory) {
    text = fireStoreProvider.getString(R.string.trip_recording_section_title)
}.also {
    onlyWiFi.optionTitle.text = fireStoreProvider.getString(R.string.settings_data_usage_title)
    onlyWiFi.optionSubtitle.text = fireStoreProvider.getString(R.string.settings_data_usage_subtitle)
    onlyWiFi.optionSubtitle.isVisible = true
}

private fun SettingsFragmentBinding.clearSwitchListeners() {
    // Detach the listeners so that setting the switch states from the view state
    // does not send events back to the view model.
    tripEndNotification.optionSwitch.setOnCheckedChangeListener(null)
    onlyWiFi.optionSwitch.setOnCheckedChangeListener(null)
    inactivityNotification.optionSwitch.setOnCheckedChangeListener(null)
    disableFirmware.optionSwitch.setOnCheckedChangeListener(null)
}

private fun SettingsFragmentBinding.bindSwitchStates(
    state: SettingsView.State,
    context: Context
) {
    tripEndNotification.optionSwitch.isChecked = state.tripEndNotification
    inactivityNotification.optionSwitch.isChecked = state.inactivityNotification
    onlyWiFi.optionSwitch.isChecked = state.onlyWiFi
    // The firmware switch does not come from the state: it is read from ImsPreferences under the
    // key onDisableFirmwareChanged writes, and is false when nothing is stored.
    disableFirmware.optionSwitch.isChecked = ImsPreferences.getBoolean(context, "key:disable_firmware_update", false)

}

private fun SettingsFragmentBinding.bindSwitchListeners(viewModel: SettingsViewModel) {
    tripEndNotification.optionSwitch.setOnCheckedChangeListener { button, isChecked ->
        onTripEndNotificationChanged(viewModel, button, isChecked)
    }
    onlyWiFi.optionSwitch.setOnCheckedChangeListener { button, isChecked ->
        onOnlyWiFiChanged(viewModel, button, isChecked)
    }
    inactivityNotification.optionSwitch.setOnCheckedChangeListener { button, isChecked ->
        onInactivityNotificationChanged(viewModel, button, isChecked)
    }
    // Receives the binding rather than the view model, because this switch writes to preferences
    // and never raises a view model event.
    disableFirmware.optionSwitch.setOnCheckedChangeListener { button, isChecked ->
        onDisableFirmwareChanged(this, button, isChecked)
    }
}

private fun SettingsFragmentBinding.bindAnalyticsState(state: SettingsView.State, fireStoreProvider: FireStoreProvider) {

    // The row and its divider both follow the feature flag, so they hide together, while the
    // on/off label below is still updated.
    analytics.container.isVisible = state.isFeatureAnalyticsEnabled
    dividerAnalytics.isVisible = state.isFeatureAnalyticsEnabled

    // Only the label changes here; a tap on the row goes through the listener set in
    // bindAppUsageSection, which raises AnalyticsClick.
    when (state.isAnalyticsEnabled) {
        true -> analytics.state.text = fireStoreProvider.getString(R.string.settings_usage_on)
        false -> analytics.state.text = fireStoreProvider.getString(R.string.settings_usage_off)
    }
}

private fun onTripEndNotificationChanged(
    model: SettingsViewModel,
    button: CompoundButton,
    isChecked: Boolean
) = model.onEvent(SettingsView.Event.TripEndNotification(isChecked))

private fun onOnlyWiFiChanged(
    model: SettingsViewModel,
    button: CompoundButton,
    isChecked: Boolean
) = model.onEvent(SettingsView.Event.OnlyWiFi(isChecked))

private fun onInactivityNotificationChanged(
    model: SettingsViewModel,
    button: CompoundButton,
    isChecked: Boolean
) = model.onEvent(SettingsView.Event.InactivityNotification(isChecked))

private fun onDisableFirmwareChanged(binding: SettingsFragmentBinding, button: CompoundButton, isChecked: Boolean) {
    // Writes straight to ImsPreferences; bindSwitchStates reads this key back on the next bind, so
    // both places must keep the same key string.
    ImsPreferences.putBoolean(binding.root.context, "key:disable_firmware_update", isChecked)
}

private fun SettingsFragmentBinding.bindAppUsageSection(fireStoreProvider: FireStoreProvider, viewModel: SettingsViewModel) {
    appUsageCategory.text = fireStoreProvider.getString(R.string.app_data_section_title)
    // Both rows only emit click events here; their on/off labels are set later by bind.
    crashlytics.container.setOnClickListener { onCrashlyticsClick(viewModel, it) }
    analytics.container.setOnClickListener { onAnalyticsClick(viewModel, it) }
}

private fun onCrashlyticsClick(model: SettingsViewModel, view: View) = model.onEvent(SettingsView.Event.CrashlyticsClick)

private fun SettingsFragmentBinding.bindCrashlyticsState(state: SettingsView.State, fireStoreProvider: FireStoreProvider) {
    when (state.isCrashlyticsEnabled) {
        true -> crashlytics.state.text = fireStoreProvider.getString(R.string.settings_usage_on)
        false -> crashlytics.state.text = fireStoreProvider.getString(R.string.settings_usage_off)
    }
}

private fun onAnalyticsClick(model: SettingsViewModel, view: View) = model.onEvent(SettingsView.Event.AnalyticsClick)

private fun SettingsFragmentBinding.bindDebugSection(
    context: Context,
    viewModel: SettingsViewModel
) {
    AppConfig.getInstance(context).also { appConfig ->
        debugCategory.isVisible = appConfig.isInternalBuild || appConfig.isUatBuild
        debugSection.isVisible = appConfig.isInternalBuild || appConfig.isUatBuild

        mockTrips.isVisible = appConfig.isInternalBuild || appConfig.isUatBuild
        mockCrash.isVisible = (appConfig.isInternalBuild || appConfig.isUatBuild) && appConfig.isMockCrashEnabled
        dividerMockCrash.isVisible = (appConfig.isInternalBuild || appConfig.isUatBuild) && appConfig.isMockCrashEnabled
        disableFirmware.optionTitle.text = "Disable firmware updates"
        disableFirmware.optionContainer.isVisible = appConfig.isInternalBuild || appConfig.isUatBuild
        changeInstallationDate.isVisible = appConfig.isInternalBuild || appConfig.isUatBuild
        manualTripStart.isVisible = appConfig.isInternalBuild || appConfig.isUatBuild

        // Listeners are attached whatever the visibility; hidden views simply cannot be tapped.
        this.mockTrips.setOnClickListener { onMockTripsClick(viewModel, it) }
        this.mockCrash.setOnClickListener { onMockCrashClick(viewModel, it) }
        mockYearly.setOnClickListener { dispatchMockYearlyClick(viewModel, it) }
        // The exception is thrown from a click listener, so it is uncaught on the main thread and
        // ends the app process.
        generateAppCrash.setOnClickListener { throwTestAppCrash(it) }
        labsReload.setOnClickListener { dispatchReloadLabsClick(this, viewModel, it) }
        challengesReload.setOnClickListener { dispatchReloadChallengesClick(this, viewModel, it) }
        breakTGT.setOnClickListener { breakTgtData(this, it) }
        shareAppLogs.setOnClickListener { shareAppLogs(this, it) }

        val dateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
            updateInstallationDate(viewModel, datePicker, year, month, day)
        }

        changeInstallationDate.setOnClickListener {
            showInstallationDatePicker(viewModel, context, dateSetListener, it)
        }

        manualTripStart.setOnClickListener {
            dispatchTripStartClick(viewModel, it)
        }
    }
}

private fun onMockTripsClick(
    model: SettingsViewModel,
    view: View
) = model.onEvent(SettingsView.Event.MockTripsClick)

private fun onMockCrashClick(
    model: SettingsViewModel,
    view: View
) = model.onEvent(SettingsView.Event.MockCrashClick)

private fun dispatchMockYearlyClick(
    model: SettingsViewModel,
    view: View
) = model.onEvent(SettingsView.Event.MockYearlyClick)

private fun throwTestAppCrash(view: View) {
    throw RuntimeException("Test App Crash")
}

private fun dispatchReloadLabsClick(
    binding: SettingsFragmentBinding,
    model: SettingsViewModel,
    view: View
) {
    val context = binding.root.context
    model.onEvent(SettingsView.Event.ReloadLabsClick)
}

private fun dispatchReloadChallengesClick(
    binding: SettingsFragmentBinding,
    model: SettingsViewModel,
    view: View
) {
    val context = binding.root.context
    model.onEvent(SettingsView.Event.ReloadChallengesClick)
}

private fun breakTgtData(
    binding: SettingsFragmentBinding,
    view: View
) {
    val context = binding.root.context
    // Builds a TGTData from an empty string and hands it to GrantingTicketManager.saveTGTData with
    // the root view's context.
    TGTData("").apply {
        GrantingTicketManager.saveTGTData(context, this)
    }
}

private fun shareAppLogs(
    binding: SettingsFragmentBinding,
    view: View
) {
    val context = binding.root.context
    // Zipping and sharing are left to LogsHelper.zipAndShareLogs with the root view's context.
    LogsHelper.zipAndShareLogs(context)
}

private fun updateInstallationDate(
    model: SettingsViewModel,
    datePicker: DatePicker?,
    year: Int,
    month: Int,
    day: Int
) {
    // The calendar starts at the current moment and only year, month and day are replaced, so the
    // resulting millis keep the current time of day. DatePicker months are zero-based like
    // Calendar.MONTH, so picking the third month arrives as 2 and is stored as 2 with no
    // adjustment.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, day)
    model.onEvent(
        SettingsView.Event.UpdateAppInstallationDate(calendar.time.time)
    )
}

private fun showInstallationDatePicker(
    model: SettingsViewModel,
    context: Context?,
    dateSetListener: DatePickerDialog.OnDateSetListener,
    view: View
) {
    val calendar = Calendar.getInstance()
    val installationDateInMillis = model.viewState.value.appInstallationDateInMillis
    // 0L marks an unset installation date; in that case the picker opens on the current day
    // instead of the epoch start.
    if (installationDateInMillis != 0L) {
        calendar.time = Date(installationDateInMillis)
    } else {
        calendar.time = Date(System.currentTimeMillis())
    }

    // A null context skips the dialog silently; the date listener then never fires and no event is
    // sent.
    if (context != null) {
        val datePickerDialog = DatePickerDialog(
            context,
            dateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }
}

/**
 * Sent from the manual trip start button in the debug section.
 */
private fun dispatchTripStartClick(
    model: SettingsViewModel,
    view: View
) = model.onEvent(SettingsView.Event.TripStartClick)
