/*
 * Koin module that supplies DeviceAssociationViewModel, resolving its three constructor arguments
 * from other Koin definitions.
 */
package com.melriro.telematics.setup

import com.melriro.telematics.setup.bluetooth.DeviceAssociationViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val setupModule = module {

    viewModel { DeviceAssociationViewModel(get(), get(), get()) }
}
