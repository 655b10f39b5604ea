/*
 * Runs the screen that reassigns a trip to another driver. A LoadDrivers event looks up the trip's
 * vehicle in the vehicles repository. If the vehicle is missing locally, it refreshes the vehicle
 * list once and looks again, then populateDrivers stores the candidate drivers, trip id, user id
 * and ownership flag in the state. DriverSelected records the chosen id. ChangeDriver reads those
 * stored fields back to call the logbook repository, so a successful load and a selection must
 * come first. Failures reach the view as a string resource id in the state, or as an AuthError
 * effect.
 */
package com.melriro.telematics.trips.details.userselector

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.R
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError.AuthError
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError.NetworkError
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError.NoBody
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError.NoStoredTrips
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError.TripsNotFound
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError.UnknownError
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.trips.details.userselector.DriverSelectorView.Effect
import com.melriro.telematics.trips.details.userselector.DriverSelectorView.Event
import com.melriro.telematics.trips.details.userselector.DriverSelectorView.ScreenState
import com.melriro.telematics.trips.details.userselector.DriverSelectorView.State
import com.melriro.utility.log.Log
import kotlinx.coroutines.launch

class DriverSelectorViewModel(
    private val appContext: Context,
    private val vehiclesRepository: VehiclesRepository,
    private val logbookRepository: LogbookRepository
) : UdfViewModel<State, Effect, Event>("DriverSelector", State()) {

    /**
     * Each branch only updates state or plays effects. Repository work runs in viewModelScope, so
     * it is cancelled together with the ViewModel.
     */
    override fun handleEvent(event: Event) {
        Log.d(TAG, "handleEvent $event")
        when (event) {
            is Event.LoadDrivers -> viewModelScope.launch {
                // When there is no user profile, no refresh is tried, and populateDrivers falls
                // through to the missing-vehicle error.
                val currentUser = Session.getInstance().getUserProfile(appContext)
                // A new list is made on every load. populateDrivers appends to it, and the list
                // itself becomes the drivers state.
                val currentDrivers = ArrayList<VehicleUserLocal>()
                val selectedVehicle = vehiclesRepository.getVehicle(event.tripVehicleId)
                if (currentUser != null && selectedVehicle == null) {
                    Log.e(TAG, "Vehicle not found, refreshing...")
                    // vehicle not found in local cache: ask for a refresh
                    vehiclesRepository.getVehicles(currentUser.userId, true)
                        .onSuccess {
                            Log.d(TAG, "Vehicles list updated")
                            // The vehicle is looked up again after the refresh. If it is still
                            // null, populateDrivers shows the missing-vehicle error instead of a
                            // list.
                            populateDrivers(
                                currentUser,
                                vehiclesRepository.getVehicle(event.tripVehicleId),
                                currentDrivers,
                                event
                            )
                        }
                        .onFailure {
                            Log.e(TAG, "Cannot update vehicles list $it")
                            // A failed refresh ends loading with the same message as a vehicle
                            // that was never found.
                            setState {
                                copy(
                                    errorMessageResId = R.string.trip_assignment_missing_vehicle_error_message,
                                    screenState = ScreenState.Loaded
                                )
                            }
                        }
                } else {
                    populateDrivers(
                        currentUser,
                        selectedVehicle,
                        currentDrivers,
                        event
                    )
                }
            }

            is Event.DriverSelected -> setState { copy(selectedDriverId = event.driverSelected.userId.toInt()) }
            // Uses the trip, user and selected driver stored by earlier LoadDrivers and
            // DriverSelected events.
            Event.ChangeDriver -> viewModelScope.launch {
                val tripId = currentState.tripId
                val myUserId = currentState.myUserId
                val selectedDriverId = currentState.selectedDriverId
                // Any of these is null until a load has succeeded and a driver has been picked. In
                // that case the event is only logged, and the state is left as it was.
                if (tripId == null || myUserId == null || selectedDriverId == null) {
                    Log.e(TAG, "Wrong state: $currentState")
                } else {
                    // Clears any earlier error and enters Loading, which disables the change
                    // button and shows the progress view while the request runs.
                    setState { copy(errorMessageResId = null, screenState = ScreenState.Loading) }
                    logbookRepository.changeTripDriver(tripId, myUserId, selectedDriverId.toString())
                        .onSuccess {
                            Log.d(TAG, "Trip updated")
                            setState { copy(screenState = ScreenState.Loaded) }
                            playEffect {
                                // The second value is true only when isVehicleOwner is exactly
                                // false. For example, false gives true, while true or null give
                                // false.
                                Effect.DriverChanged(selectedDriverId.toString(), currentState.isVehicleOwner == false)
                            }
                        }
                        .onFailure {
                            Log.e(TAG, "Unable to update trip $it")
                            // Loading ends before the error is chosen. The message is then set by
                            // a separate state update.
                            setState { copy(screenState = ScreenState.Loaded) }
                            if (it is LogbookRepositoryError) {
                                handleLogbookError(it)
                            } else {
                                setState { copy(errorMessageResId = R.string.generic_error) }
                            }
                        }
                }
            }
        }
    }

    private fun populateDrivers(
        currentUser: UserProfile?,
        selectedVehicle: VehicleLocal?,
        currentDrivers: MutableList<VehicleUserLocal>,
        event: Event.LoadDrivers
    ) {
        if (currentUser != null && selectedVehicle != null) {
            // The list depends on ownership. An owner is offered the vehicle's operators, and
            // anyone else is offered its owners.
            val isOwner = selectedVehicle.isOwner(currentUser.userId)
            if (isOwner) {
                currentDrivers.addAll(selectedVehicle.operators)
            } else {
                currentDrivers.addAll(selectedVehicle.owners)
            }
            Log.d(TAG, "List of drivers: $currentDrivers, I am the owner of vehicle $selectedVehicle : $isOwner")
            setState {
                copy(
                    drivers = currentDrivers,
                    tripId = event.tripId,
                    myUserId = currentUser.userId,
                    isVehicleOwner = isOwner,
                    screenState = ScreenState.Loaded
                )
            }
        } else {
            // Reached when either the user profile or the vehicle is missing. No drivers or trip
            // id are stored, so ChangeDriver will later stop at its null check.
            setState {
                copy(
                    errorMessageResId = R.string.trip_assignment_missing_vehicle_error_message,
                    screenState = ScreenState.Loaded
                )
            }
        }
    }

    private fun handleLogbookError(it: LogbookRepositoryError) {
        when (it) {
            is LogbookRepositoryError.ServerError ->
                if ((it.apiErrorBody)?.errorCode == "common.key.message.error.unableToReassignTrip") {
                    setState { copy(errorMessageResId = R.string.trip_edit_already_changed_error) }
                } else {
                    setState { copy(errorMessageResId = R.string.generic_error) }
                }

            // Authentication failure becomes a one-off effect, and no error message is put in the
            // state.
            AuthError -> playEffect { Effect.AuthError }
            is NetworkError -> setState { copy(errorMessageResId = R.string.error_network) }
            NoBody, NoStoredTrips, TripsNotFound, UnknownError -> setState { copy(errorMessageResId = R.string.generic_error) }
        }
    }

    companion object {
        private const val TAG = "DriverSelectorViewModel"
    }
}
