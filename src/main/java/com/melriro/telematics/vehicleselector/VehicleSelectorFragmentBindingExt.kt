/*
 * Extension helpers for the selector's view binding; bind replaces the list adapter for each
 * state.
 */
package com.melriro.telematics.vehicleselector

import com.melriro.telematics.databinding.VehicleSelectorFragmentBinding
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

fun VehicleSelectorFragmentBinding.init() {
}

fun VehicleSelectorFragmentBinding.bind(
    state: VehicleSelectorView.State,
    onVehicleSelected: (VehicleLocal) -> Unit
) {
    // Vehicles are sorted by display name each time.
    vehiclesList.adapter = VehicleSelectorAdapter(
        items = state.vehicles.sortedBy { it.displayName },
        selectedVehicleId = state.selectedVehicleId,
        onVehicleSelected = onVehicleSelected,
    )
}
