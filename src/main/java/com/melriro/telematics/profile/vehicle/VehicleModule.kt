package com.melriro.telematics.profile.vehicle

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Vehicle profile editing: the update use case and the two screens' view models.
 */
val vehicleModule = module {
    factory<VehicleUpdateUseCase> {
        VehicleUpdateUseCase(get())
    }
    viewModel<EditVehicleProfileViewModel> {
        EditVehicleProfileViewModel(
            vehicleUpdateUseCase = get()
        )
    }
    viewModel<EditVehicleBottomViewModel> {
        EditVehicleBottomViewModel(
            useCase = get()
        )
    }
}
