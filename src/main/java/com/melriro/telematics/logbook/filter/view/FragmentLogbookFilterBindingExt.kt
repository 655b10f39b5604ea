/*
 * Fills in a logbook filter screen through its view binding. init runs once: it sets the label
 * texts, builds the driver and vehicle checklists, and wires the clear-all and apply buttons. bind
 * can run for each new state and only refreshes the date rows. A chosen date is turned into the
 * start or the end of that day before it goes to its callback. Ticks in the lists go straight to
 * the callbacks, while each FilterListAdapter keeps the ticks it shows.
 */
package com.melriro.telematics.logbook.filter.view

import android.app.DatePickerDialog
import android.view.View
import androidx.fragment.app.FragmentManager
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentLogbookFilterBinding
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.ProfileConfig
import com.melriro.telematics.utils.DateManager
import com.melriro.telematics.utils.DatePickerFragment
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun FragmentLogbookFilterBinding.bind(
    state: LogbookFilterView.State,
    fragmentManager: FragmentManager,
    onFromDateSelected: (Date) -> Unit,
    onToDateSelected: (Date) -> Unit
) {
    // Only the date rows depend on state here; the lists and buttons are set up by init.
    bindDateFilters(state.fromDate, state.toDate, fragmentManager, onFromDateSelected, onToDateSelected)
}

fun FragmentLogbookFilterBinding.init(
    logbookFilter: LogbookFilter,
    fireStoreProvider: FireStoreProvider,
    onClearAllClick: () -> Unit,
    onApplyClick: () -> Unit,
    onDriverChecked: (id: String, isChecked: Boolean) -> Unit,
    onVehicleChecked: (id: String, isChecked: Boolean) -> Unit
) {
    initTexts(fireStoreProvider)
    bindDriversList(logbookFilter, onDriverChecked)
    bindVehiclesList(logbookFilter, onVehicleChecked)
    initButtons(logbookFilter, onClearAllClick, onApplyClick)
}

fun FragmentLogbookFilterBinding.initTexts(fireStoreProvider: FireStoreProvider) {
    clearAllButton.text = fireStoreProvider.getString(R.string.filter_clear_all)
    applyButton.text = fireStoreProvider.getString(R.string.filter_apply)
    filterByDateRange.text = fireStoreProvider.getString(R.string.filter_by_date_range)
    fromTitle.text = fireStoreProvider.getString(R.string.filter_from)
    toTitle.text = fireStoreProvider.getString(R.string.filter_to)
    filterByDriver.text = fireStoreProvider.getString(R.string.filter_by_driver)
    filterByVehicle.text = fireStoreProvider.getString(R.string.filter_by_vehicle)
}

fun FragmentLogbookFilterBinding.initButtons(
        logbookFilter: LogbookFilter,
        onClearAllClick: () -> Unit,
        onApplyClick: () -> Unit
    ) {
        clearAllButton.setOnClickListener {
            onClearAllClick()
            // This uses the same test as bindDriversList, so the cast only runs when that list was
            // given a FilterListAdapter; clearing the lists only changes what they show, and
            // onClearAllClick is left to reset the filter itself.
            if (logbookFilter.hasMultipleDrivers()) {
                (driversList.adapter as FilterListAdapter).clearSelection()
            }
            if (logbookFilter.hasMultipleVehicles()) {
                (vehiclesList.adapter as FilterListAdapter).clearSelection()
            }
        }
        applyButton.setOnClickListener {
            onApplyClick()
        }
    }

/**
 * Each call sets new click listeners that capture this dateFrom and dateTo, so a picker always
 * opens with the latest state.
 */
private fun FragmentLogbookFilterBinding.bindDateFilters(
        dateFrom: Date?,
        dateTo: Date?,
        fragmentManager: FragmentManager,
        onFromDateSelected: (Date) -> Unit,
        onToDateSelected: (Date) -> Unit
    ) {
        val context = fromValue.context
        val today = context.getString(R.string.today)

        fromValue.text = if (dateFrom != null) {
            DateManager.localeDateFormat(dateFrom, context.getString(R.string.short_date_format_filter))
        } else {
            context.getString(R.string.filter_select_a_day)
        }

        // A missing end date is shown as today, while a missing start date shows a prompt to pick
        // a day.
        toValue.text = if (dateTo != null) {
            DateManager.localeDateFormat(dateTo, context.getString(R.string.short_date_format_filter))
        } else {
            today
        }

        fromValue.setOnClickListener {
            showDatePicker(it, fragmentManager, dateFrom, dateTo, onFromDateSelected, onToDateSelected)
        }

        toValue.setOnClickListener {
            showDatePicker(it, fragmentManager, dateFrom, dateTo, onFromDateSelected, onToDateSelected)
        }
    }

private fun FragmentLogbookFilterBinding.bindDriversList(
    logbookFilter: LogbookFilter,
    onItemChecked: (id: String, isChecked: Boolean) -> Unit
) {
    // With zero or one driver the block is hidden and no adapter is attached.
    blockDriver.visibility = if (logbookFilter.hasMultipleDrivers()) View.VISIBLE else View.GONE
    if (logbookFilter.hasMultipleDrivers()) {
        val context = driversList.context
        driversList.apply {
            adapter = FilterListAdapter(onItemChecked)

            if (logbookFilter.driverMap.isNotEmpty()) {
                val listItems : MutableList<FilterListAdapter.FilterListItem> = mutableListOf()
                logbookFilter.driverMap.forEach { driverInfo ->
                    val driverId = driverInfo.key
                    val profile = driverInfo.value
                    // ProfileConfig decides whether the public display name or the full name
                    // becomes the row title.
                    val driverDisplayName = if (ProfileConfig.getInstance().useDisplayName(context)) {
                        profile.publicDisplayName
                    } else {
                        profile.fullName
                    }
                    // A driver with no entry in driverCheckMap counts as unchecked, because null
                    // == true is false.
                    val isChecked = logbookFilter.driverCheckMap[driverId] == true
                    listItems.add(
                        FilterListAdapter.FilterListItem(driverId, profile, driverDisplayName!!, isChecked)
                    )
                }
                (adapter as FilterListAdapter).setData(listItems)
            }
        }
    }
}

private fun FragmentLogbookFilterBinding.bindVehiclesList(
    logbookFilter: LogbookFilter,
    onItemChecked: (id: String, isChecked: Boolean) -> Unit
) {
    blockVehicle.visibility = if (logbookFilter.hasMultipleVehicles()) View.VISIBLE else View.GONE
    if (logbookFilter.hasMultipleVehicles()) {
        vehiclesList.apply {
            adapter = FilterListAdapter(onItemChecked)

            if (logbookFilter.vehicleMap.isNotEmpty()) {
                val listItems: MutableList<FilterListAdapter.FilterListItem> = mutableListOf()

                // The keys of vehicleMap are the avatar details and its values are the checked
                // flags; the row id is the vehicleId.
                logbookFilter.vehicleMap.forEach { vehicleInfo ->
                    val avatarInformation = vehicleInfo.key
                    listItems.add(
                        FilterListAdapter.FilterListItem(
                            id = avatarInformation.vehicleId,
                            avatarInformation = avatarInformation,
                            title = avatarInformation.displayName,
                            isChecked = vehicleInfo.value
                        )
                    )
                }
                (vehiclesList.adapter as FilterListAdapter).setData(listItems)
            }
        }
    }
}

/**
 * Uses the id of the clicked view to choose both the picker's arguments and which callback gets
 * the result.
 */
private fun showDatePicker(
    textView : View,
    fragmentManager: FragmentManager,
    dateFrom: Date?,
    dateTo: Date?,
    onFromDateSelected: (Date) -> Unit,
    onToDateSelected: (Date) -> Unit
) {
    // "From" dates start at the beginning of the day, "to" dates end at its last millisecond
    val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val cal = Calendar.getInstance(TimeZone.getDefault())

            // DatePickerDialog and Calendar both count months from zero, so month is passed on
            // unchanged. For example, picking 5 March gives a from value of 00:00:00.000 and a to
            // value of 23:59:59.999 on that day.
            when (textView.id) {
                R.id.fromValue  -> {
                    cal.set(year, month, dayOfMonth, 0, 0, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    onFromDateSelected(cal.time)
                }
                R.id.toValue -> {
                    cal.set(year, month, dayOfMonth, 23, 59, 59)
                    cal.set(Calendar.MILLISECOND, 999)
                    onToDateSelected(cal.time)
                }
            }
        }

    val newFragment = when (textView.id) {
        R.id.fromValue  -> {
            if (dateTo != null) {
                // The from picker gets the end date's time, or the current time if there is no end
                // date.
                DatePickerFragment.newInstance(dateFrom, dateSetListener, dateTo.time)
            } else {
                DatePickerFragment.newInstance(dateFrom, dateSetListener, System.currentTimeMillis())
            }
        }
        else            -> {
            if (dateFrom != null) {
                // The to picker gets the start date's time and the current time when a start date
                // is set, and only the current time otherwise.
                DatePickerFragment.newInstance(dateTo, dateSetListener, dateFrom.time, System.currentTimeMillis())
            } else {
                DatePickerFragment.newInstance(dateTo, dateSetListener, System.currentTimeMillis())
            }
        }
    }

    newFragment.show(fragmentManager, null)
}

/**
 * Both an empty map and a map with one entry give false.
 */
private fun LogbookFilter.hasMultipleDrivers() = driverMap.size > 1

private fun LogbookFilter.hasMultipleVehicles() = vehicleMap.size > 1
