/*
 * Registers the about screen's Koin definitions: a repository built from the Context, a use case
 * built from that repository, and a view model that takes the use case, the repository and two
 * other dependencies looked up in the container.
 */
package com.melriro.telematics.about

import android.content.Context
import com.melriro.telematics.about.domain.AboutUseCase
import com.melriro.telematics.about.domain.GeneralInfoRepository
import com.melriro.telematics.about.view.AboutViewModel
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.appdetails.AppDetailsRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * @see AboutViewModel
 * @see AboutUseCase
 * @see GeneralInfoRepository
 */
val aboutModule = module { declareDefinitions() }

/**
 * Private, so these definitions are installed only through aboutModule.
 */
private fun Module.declareDefinitions() {
    factory {
        GeneralInfoRepository(get<Context>())
    }
    factory {
        AboutUseCase(get<GeneralInfoRepository>())
    }
    // As a factory, each lookup builds a new view model, and its use case and repository come from
    // separate get() calls, so they are distinct instances.
    factory {
        AboutViewModel(get<AboutUseCase>(), get<AppDetailsRepository>(), get<GeneralInfoRepository>(), get<AppConfigProvider>())
    }
}
