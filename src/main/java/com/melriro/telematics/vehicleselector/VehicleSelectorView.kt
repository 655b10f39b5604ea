/*
 * Declares the selector screen's contract: the view sends LoadVehicles or VehicleSelected events,
 * renders State, and reacts to one-off effects such as Dismiss or an error message code.
 */
package com.melriro.telematics.vehicleselector

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

interface VehicleSelectorView {

    sealed class Event : UdfViewEvent {
        data class LoadVehicles(val selectedVehicleId: String) : Event()
        data class VehicleSelected(val vehicleSelected : VehicleLocal) : Event()
    }

    sealed class Effect : UdfViewEffect {
        data class ShowErrorMessage(val errorCode: Int) : Effect()
        data object Dismiss : Effect()
    }

    /**
     * Starts with an empty list, no selected id and Loading; the view model fills all three on
     * LoadVehicles.
     */
    data class State(
        val vehicles: List<VehicleLocal> = listOf(),
        val selectedVehicleId: String? = null,
        val screenState: ScreenState = ScreenState.Loading,
    ) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
    }
}
