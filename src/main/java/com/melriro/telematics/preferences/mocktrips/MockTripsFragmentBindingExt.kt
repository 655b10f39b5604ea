/*
 * Connects the mock-trips screen's views to its view model in both directions. init sends events:
 * it gives one shared click listener to the six upload buttons, and it opens date and time pickers
 * whose callbacks turn the chosen fields into a new timestamp. bind applies a State to the views:
 * upload buttons, progress bar, formatted date and time, and vehicle name. init only installs
 * listeners, so views change only when bind is called with a newer state.
 */
package com.melriro.telematics.preferences.mocktrips

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalHHmm
import com.melriro.telematics.databinding.MockTripsFragmentBinding
import com.melriro.telematics.network.api.badges.model.formatToLocalYyMmDd
import com.melriro.telematics.preferences.mocktrips.MockTripsView.Event
import com.melriro.telematics.preferences.mocktrips.MockTripsView.Event.UpdateTime
import com.melriro.telematics.preferences.mocktrips.MockTripsView.MockTripType.BLUE
import com.melriro.telematics.preferences.mocktrips.MockTripsView.MockTripType.BRONZE
import com.melriro.telematics.preferences.mocktrips.MockTripsView.MockTripType.GOLD
import com.melriro.telematics.preferences.mocktrips.MockTripsView.MockTripType.LONG
import com.melriro.telematics.preferences.mocktrips.MockTripsView.MockTripType.RED
import com.melriro.telematics.preferences.mocktrips.MockTripsView.MockTripType.SILVER
import com.melriro.telematics.preferences.mocktrips.MockTripsView.ScreenState.Loaded
import com.melriro.telematics.preferences.mocktrips.MockTripsView.ScreenState.Loading
import com.melriro.telematics.preferences.mocktrips.MockTripsView.State
import java.util.Calendar
import java.util.Date

fun MockTripsFragmentBinding.init(viewModel: MockTripsViewModel) {
    val context = root.context
    // The listener compares the clicked view to each binding field, so a view that is not listed
    // here does nothing.
    val onClickListener = View.OnClickListener { view ->
        when (view) {
            uploadLongTrip -> {
                viewModel.onEvent(Event.UploadTrip(LONG))
            }
            uploadGoldTrip -> {
                viewModel.onEvent(Event.UploadTrip(GOLD))
            }
            uploadSilverTrip -> {
                viewModel.onEvent(Event.UploadTrip(SILVER))
            }
            uploadBronzeTrip -> {
                viewModel.onEvent(Event.UploadTrip(BRONZE))
            }
            uploadBlueTrip -> {
                viewModel.onEvent(Event.UploadTrip(BLUE))
            }
            uploadRedTrip -> {
                viewModel.onEvent(Event.UploadTrip(RED))
            }
        }
    }

    // The current newTripTime is read when the date is picked, not when the dialog opened. Only
    // year, month and day are replaced, so the time of day is kept. For example, 10:30 on 1 March
    // with 5 April picked gives 10:30 on 5 April.
    val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = Date(viewModel.viewState.value.newTripTime).time
            this.set(Calendar.YEAR, year)
            // The picker's month is zero-based, like Calendar.MONTH, so it passes through
            // unchanged.
            this.set(Calendar.MONTH, month)
            this.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }
        // The value is epoch milliseconds, and the buttons' text changes only after a new state
        // reaches bind.
        viewModel.onEvent(UpdateTime(calendar.time.time))
    }

    // Only hour and minute are replaced, while date, seconds and milliseconds come from the
    // current state. For example, 14:05 picked on 1 March 10:30:20 gives 1 March 14:05:20.
    val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = Date(viewModel.viewState.value.newTripTime).time
            this.set(Calendar.HOUR_OF_DAY, hourOfDay)
            this.set(Calendar.MINUTE, minute)
        }
        viewModel.onEvent(UpdateTime(calendar.time.time))
    }

    uploadLongTrip.setOnClickListener(onClickListener)
    uploadGoldTrip.setOnClickListener(onClickListener)
    uploadSilverTrip.setOnClickListener(onClickListener)
    uploadBronzeTrip.setOnClickListener(onClickListener)
    uploadBlueTrip.setOnClickListener(onClickListener)
    uploadRedTrip.setOnClickListener(onClickListener)
    // A new dialog is built on every click, starting from the state's date in the device's default
    // time zone.
    dateButton.setOnClickListener {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = Date(viewModel.viewState.value.newTripTime).time
        }
        DatePickerDialog(
            context,
            onDateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
    timeButton.setOnClickListener {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = Date(viewModel.viewState.value.newTripTime).time
        }
        // The final true requests a 24-hour clock, which matches the HHmm text that bind shows.
        TimePickerDialog(
            context,
            onTimeSetListener,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        ).show()
    }
}

fun MockTripsFragmentBinding.bind(state: State) {
    // Uploads are enabled only in Loaded, so they cannot be tapped while a load is in progress.
    uploadLongTrip.isEnabled = state.screenState == Loaded
    uploadGoldTrip.isEnabled = state.screenState == Loaded
    uploadSilverTrip.isEnabled = state.screenState == Loaded
    uploadBronzeTrip.isEnabled = state.screenState == Loaded
    uploadBlueTrip.isEnabled = state.screenState == Loaded
    uploadRedTrip.isEnabled = state.screenState == Loaded
    // The progress bar is shown only in Loading, and GONE also frees its layout space.
    progressBar.visibility = if (state.screenState == Loading) View.VISIBLE else View.GONE
    dateButton.text = state.newTripTime.formatToLocalYyMmDd()
    timeButton.text = state.newTripTime.formatToLocalHHmm()
    vehicleName.text = state.vehicleName
}
