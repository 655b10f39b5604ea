/*
 * Keeps the editing state of the logbook filter screen and turns each UI event into a new state
 * copy or a one-shot effect. Picking dates and toggling driver or vehicle checks only change the
 * state. The shared LogbookFilter object is written only on update or reset, which then play
 * ApplyFilter or ResetFilter. InitFilter must arrive first, because reset and update do nothing
 * while the state holds no filter.
 */
package com.melriro.telematics.logbook.filter.view

import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.logbook.filter.view.LogbookFilterView.Effect
import com.melriro.telematics.logbook.filter.view.LogbookFilterView.Event
import com.melriro.telematics.logbook.filter.view.LogbookFilterView.State
import com.melriro.utility.log.Log

internal class LogbookFilterViewModel : UdfViewModel<State, Effect, Event>(
        SCREEN_NAME,
        State()
) {
    override fun handleEvent(event: Event) {
        Log.d(LOG_TAG, "handleEvent $event")
        when (event) {
            is Event.InitFilter -> initFilter(event.logbookFilter)
            is Event.OnFromDateSelected -> setState { withFromDate(event) }
            is Event.OnToDateSelected -> setState { withToDate(event) }
            Event.ResetFilter -> resetFilter()
            Event.UpdateFilter -> updateFilter()
            is Event.DriverChecked -> updateDriverChecked(event.userId, event.isChecked)
            is Event.VehicleChecked -> updateVehicleChecked(event.vehicleId, event.isChecked)
        }
    }

    /**
     * Each cast relies on handleEvent passing only the matching event type; any other event would
     * throw ClassCastException.
     */
    private fun State.withFromDate(event: Event) = copy(fromDate = (event as Event.OnFromDateSelected).fromDate)
    private fun State.withToDate(event: Event) = copy(toDate = (event as Event.OnToDateSelected).toDate)

    private fun initFilter(logbookFilter: LogbookFilter) =
            setState { stateFromFilter(logbookFilter) }

    /**
     * Vehicle checks are rekeyed from vehicle objects to their vehicleId strings, the same ids
     * that VehicleChecked events carry; driver checks are taken as given.
     */
    private fun State.stateFromFilter(filter: LogbookFilter) = copy(
            fromDate = filter.startDate,
            toDate = filter.endDate,
            logbookFilter = filter,
            vehiclesChecked = filter.vehicleMap.entries.associate { it.key.vehicleId to it.value },
            driversChecked = filter.driverCheckMap
    )

    /**
     * apply clears the stored filter object in place, and that same instance goes back into the
     * state with dates and checks emptied; with no filter, neither the state nor any effect
     * changes.
     */
    private fun resetFilter() {
        val logbookFilter = currentState.logbookFilter?.apply{
            clear()
        }

        logbookFilter?.let {
            setState { withFilterCleared(logbookFilter) }
            playEffect { Effect.ResetFilter }
        }
    }

    private fun State.withFilterCleared(filter: LogbookFilter) = copy(
            fromDate = null,
            toDate = null,
            logbookFilter = filter,
            vehiclesChecked = emptyMap(),
            driversChecked = emptyMap()
    )

    /**
     * Pending edits are written onto the stored filter object itself, which is then set back into
     * the state before ApplyFilter plays; with no filter it does nothing.
     */
    private fun updateFilter() {
        val logbookFilter = currentState.logbookFilter
        val vehiclesChecked = currentState.vehiclesChecked
        val driversChecked = currentState.driversChecked
        logbookFilter?.also {
            // Checks are applied only when there is more than one driver or vehicle, so with a
            // single entry the pending toggles are ignored.
            if (it.driverMap.size > 1) {
                it.updateDriverCheckList(driversChecked)
            }

            if (it.vehicleMap.size > 1) {
                it.updateVehiclesCheckList(vehiclesChecked)
            }

            // A date left null keeps the filter's existing date instead of clearing it.
            currentState.fromDate?.let { date ->
                it.startDate = date
            }

            currentState.toDate?.let { date ->
                it.endDate = date
            }

            setState { withUpdatedFilter(it) }
            playEffect { Effect.ApplyFilter }
        }
    }

    private fun State.withUpdatedFilter(filter: LogbookFilter) = copy(logbookFilter = filter)

    private fun updateVehicleChecked(vehicleId: String, checked: Boolean) {
        // A fresh copy is edited so the earlier state's map stays unchanged; toggling the same id
        // again overwrites its earlier value.
        val vehicles = currentState.vehiclesChecked.toMutableMap()
        vehicles[vehicleId] = checked
        setState { withVehiclesChecked(vehicles) }
    }

    private fun State.withVehiclesChecked(vehicles: MutableMap<String, Boolean>) =
            copy(vehiclesChecked = vehicles)

    private fun updateDriverChecked(userId: String, isChecked: Boolean) {
        val drivers = currentState.driversChecked.toMutableMap()
        drivers[userId] = isChecked
        setState { withDriversChecked(drivers) }
    }

    private fun State.withDriversChecked(drivers: MutableMap<String, Boolean>) =
            copy(driversChecked = drivers)

    companion object {
        private const val LOG_TAG = "LogbookFilterViewModel"
        private const val SCREEN_NAME = "LogbookFilter"
    }
}
