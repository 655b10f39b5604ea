/*
 * Registers Koin definitions for the declarations screen. A use case built from the app Context is
 * wired into the view model, together with the analytics preferences and app config.
 */
package com.melriro.telematics.authentication.onboarding.agreement.di

import android.content.Context
import com.melriro.telematics.AppConfig
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.authentication.onboarding.agreement.AcceptTermsAndConditionsUseCase
import com.melriro.telematics.authentication.onboarding.agreement.DeclarationsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val declarationsModule = module {
    // factory yields a new use case on each resolution, so each view model gets its own instance.
    factory { 
        AcceptTermsAndConditionsUseCase(get<Context>())
    }
    viewModel { 
        DeclarationsViewModel(get<AcceptTermsAndConditionsUseCase>(), get<AnalyticsPreferencesManager>(), get<AppConfig>()) 
    }
}
