/*
 * Turns an avatar change into UI states. updateAvatar sets Loading and passes the vehicle, image
 * path and removal flag to the use case. The use case's callback then runs onUpdateResponse, which
 * maps the response to a final state. Observers read the one shared StateFlow, whose first value
 * is HideLoading.
 */
package com.melriro.telematics.profile.vehicle

import androidx.lifecycle.ViewModel
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.utils.NetworkException
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditVehicleProfileViewModel(
    private val vehicleUpdateUseCase: VehicleUpdateUseCase,
) : ViewModel() {

    sealed class State {
        object HideLoading : State()
        object Loading : State()

        object NetworkError : State()
        object VehicleSaveError : State()

        data class VehicleUpdated(
            val vehicle: Automobiles.Vehicle,
        ) : State()
    }

    private val mutableStateFlow = MutableStateFlow<State>(State.HideLoading)
    val state: StateFlow<State> = mutableStateFlow.asStateFlow()

    fun updateAvatar(
        imageFile: File?,
        vehicle: Automobiles.Vehicle,
        isRemoved: Boolean,
    ) {
        // Setting Loading first keeps a repeated outcome visible: a StateFlow drops a value equal
        // to the one it holds, so two NetworkError results in a row would otherwise be seen only
        // once.
        mutableStateFlow.value = State.Loading
        vehicleUpdateUseCase.updateVehicleAvatar(
            vehicle,
            imageFile?.path.toString(),
            isRemoved
        ) {
            onUpdateResponse(vehicle, it)
        }
    }

    private fun onUpdateResponse(
        editedVehicle: Automobiles.Vehicle,
        vehicleResponse: VehicleResponse,
    ) {
        when (vehicleResponse) {
            is VehicleResponse.ErrorResponse -> {
                // Only the no-internet code yields NetworkError; every other error code is
                // reported as VehicleSaveError.
                when (vehicleResponse.errorCode) {
                    NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> {
                        mutableStateFlow.value = State.NetworkError
                    }
                    else -> {
                        mutableStateFlow.value = State.VehicleSaveError
                    }
                }
            }
            is VehicleResponse.SuccessResponse -> {
                // The response's vehicle may be null, or getVehicle may give null for the edited
                // vehicle's id; either case falls to VehicleSaveError.
                val newVehicle = vehicleResponse.vehicle?.getVehicle(editedVehicle.vehicleId)
                if (newVehicle != null) {
                    mutableStateFlow.value = State.VehicleUpdated(newVehicle)
                } else {
                    mutableStateFlow.value = State.VehicleSaveError
                }
            }
        }
    }
}
