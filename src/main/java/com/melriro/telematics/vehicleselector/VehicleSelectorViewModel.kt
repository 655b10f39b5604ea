/*
 * Turns selector events into state updates and effects, each in its own viewModelScope coroutine,
 * so pending work stops when the view model is cleared. LoadVehicles fills the list from the
 * repository's cached data; VehicleSelected records the choice and then asks the view to dismiss.
 */
package com.melriro.telematics.vehicleselector

import androidx.lifecycle.viewModelScope
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.utility.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VehicleSelectorViewModel(
    private val vehiclesRepository: VehiclesRepository
) : UdfViewModel<VehicleSelectorView.State, VehicleSelectorView.Effect, VehicleSelectorView.Event>(
    "VehicleSelector",
    VehicleSelectorView.State(),
) {

    override fun handleEvent(event: VehicleSelectorView.Event) {
        Log.d(TAG, "handleEvent $event")
        when (event) {
            is VehicleSelectorView.Event.LoadVehicles -> {
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        val vehicles = vehiclesRepository.getCached()


                        // One copy sets the list, the selected id and Loaded together; the id is
                        // stored as given, even if no loaded vehicle carries it.
                        setState {
                            copy(
                                vehicles = vehicles,
                                selectedVehicleId = event.selectedVehicleId,
                                screenState = VehicleSelectorView.ScreenState.Loaded
                            )
                        }
                    }
                }
            }
            is VehicleSelectorView.Event.VehicleSelected -> {
                viewModelScope.launch {
                    withContext(Dispatchers.Default) {
                        setState {
                            copy(selectedVehicleId = event.vehicleSelected.vehicleId)
                        }
                        // The 200 ms pause lets the new selection show before Dismiss; if
                        // viewModelScope is cancelled during it, Dismiss is not emitted.
                        delay(200)
                        playEffect {VehicleSelectorView.Effect.Dismiss}
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "VehicleSelectorViewModel"
    }
}
