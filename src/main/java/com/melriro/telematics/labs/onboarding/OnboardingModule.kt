/*
 * Registers OnboardingViewModel with Koin, built from the SessionProvider, FireStoreProvider and
 * EnrollmentRepository found in the graph. OnboardingFlow's default koinViewModel() argument
 * resolves it from here.
 */
package com.melriro.telematics.labs.onboarding

import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val labOnboardingModule: Module = module {
    viewModel {
        OnboardingViewModel(
            get<SessionProvider>(),
            get<FireStoreProvider>(),
            get<EnrollmentRepository>(),
        )
    }
}
