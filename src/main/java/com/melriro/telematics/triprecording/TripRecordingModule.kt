/*
 * Registers a Koin module whose viewModel definition builds a TripRecordingViewModel with no
 * injected dependencies.
 */
package com.melriro.telematics.triprecording

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

private fun Module.defineModule() {
    viewModel { createViewModel() }
}

private fun Scope.createViewModel(): TripRecordingViewModel = TripRecordingViewModel()

val tripRecordingModule =
    module {
        defineModule()
    }
