/*
 * Declares the contract for the logbook filter screen, tying it to the base UDF marker types.
 * State is an immutable snapshot of the screen, Event values are its inputs, and Effect values are
 * one-shot outputs.
 */
package com.melriro.telematics.logbook.filter.view

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import java.util.Date

interface LogbookFilterView {

    /**
     * Loaded is the only case, so every State reports the same screen state.
     */
    sealed class ScreenState {
        data object Loaded: ScreenState()
    }

    /**
     * Every field has a default, so State() has no dates, no filter and no checked vehicles or
     * drivers.
     */
    data class State(
        val fromDate: Date? = null,
        val toDate: Date? = null,
        val logbookFilter: LogbookFilter? = null,
        val vehiclesChecked: Map<String, Boolean> = emptyMap(),
        val driversChecked: Map<String, Boolean> = emptyMap(),
        val screenState: ScreenState = ScreenState.Loaded
    ): UdfViewState

    sealed class Event: UdfViewEvent {
        data class OnFromDateSelected(val fromDate: Date): Event()
        data class OnToDateSelected(val toDate: Date): Event()
        data class VehicleChecked(val vehicleId: String, val isChecked: Boolean): Event()
        data class DriverChecked(val userId: String, val isChecked: Boolean): Event()
        data class InitFilter(val logbookFilter: LogbookFilter): Event()
        data object ResetFilter: Event()
        data object UpdateFilter: Event()
    }

    sealed class Effect: UdfViewEffect {
        data class ShowErrorMessage(val errorCode: Int): Effect()
        data object ApplyFilter: Effect()
        data object ResetFilter: Effect()
    }
}
