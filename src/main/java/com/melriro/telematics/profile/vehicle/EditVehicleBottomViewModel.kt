/*
 * Holds the save state of the vehicle edit sheet and runs license plate and nickname updates
 * through VehicleUpdateUseCase. Each update first sets Loading, then the use case's callback hands
 * the response to handleUpdateResponse. That method maps the response to VehicleUpdated,
 * NetworkError or VehicleSaveError. The screen collects state, which starts as HideLoading; as a
 * StateFlow it does not emit again when an equal state is set twice.
 */
package com.melriro.telematics.profile.vehicle

import androidx.lifecycle.ViewModel
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.utils.NetworkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditVehicleBottomViewModel(
    private val useCase: VehicleUpdateUseCase
) : ViewModel() {

    sealed class State {
        object HideLoading : State()
        object Loading : State()
        object VehicleSaveError : State()
        object NetworkError : State()
        data class VehicleUpdated(val vehicle: Automobiles.Vehicle) : State()
    }

    private val mutableState = MutableStateFlow<State>(State.HideLoading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    private fun handleUpdateResponse(editedVehicle: Automobiles.Vehicle, vehicleResponse: VehicleResponse) {
        when (vehicleResponse) {
            is VehicleResponse.SuccessResponse -> {
                // The response's vehicle data is searched with the edited vehicle's id. A null
                // payload and a null lookup both end as VehicleSaveError.
                val updatedVehicle = vehicleResponse.vehicle?.getVehicle(editedVehicle.vehicleId)
                if (updatedVehicle != null) {
                    mutableState.value = State.VehicleUpdated(updatedVehicle)
                } else {
                    mutableState.value = State.VehicleSaveError
                }
            }
            is VehicleResponse.ErrorResponse -> {
                // Only NO_INTERNET_CONNECTION becomes NetworkError; every other error code is
                // reported as VehicleSaveError.
                when (vehicleResponse.errorCode) {
                    NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> {
                        mutableState.value = State.NetworkError
                    }

                    else -> {
                        mutableState.value = State.VehicleSaveError
                    }
                }
            }
        }
    }

    /**
     * Note the argument order: the use case takes the vehicle first and the plate second.
     */
    fun updateVehicleLicensePlate(licensePlate: String, editedVehicle: Automobiles.Vehicle) {
        mutableState.value = State.Loading
        useCase.updateVehicleLicensePlate(editedVehicle, licensePlate) { vehicleResponse ->
            handleUpdateResponse(editedVehicle, vehicleResponse)
        }
    }

    /**
     * No separate name is passed, so the use case receives the edited vehicle as given.
     */
    fun updateVehicleNickName(editedVehicle: Automobiles.Vehicle) {
        mutableState.value = State.Loading
        useCase.updateVehicleNickName(editedVehicle) { vehicleResponse ->
            handleUpdateResponse(editedVehicle, vehicleResponse)
        }
    }
}
