/*
 * Registers a Koin module that supplies WelcomeViewModel instances through Koin's ViewModel
 * factory, with no constructor dependencies.
 */
package com.melriro.telematics.authentication.onboarding.firstpage.di

import com.melriro.telematics.authentication.onboarding.firstpage.WelcomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val onboardingModule = module {
    viewModel { WelcomeViewModel() }
}
