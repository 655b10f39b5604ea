/*
 * Declares the Koin module that supplies the settings-area view models, each built from
 * dependencies resolved out of the Koin graph when a screen asks for it. The module is not created
 * at start, so nothing here is built until one of these view models is first requested.
 * Registration runs in a helper that takes the module as its receiver, so its viewModel calls add
 * their definitions to this module.
 */
package com.melriro.telematics.preferences

import com.melriro.analytics.core.AnalyticsFunctionalManager
import com.melriro.telematics.analytics.AnalyticsPreferencesManager
import com.melriro.telematics.crashlytics.CrashlyticsManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.getStarted.GetStartPreferenceManager
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.manager.RemoteSettingsManager
import com.melriro.telematics.preferences.mocktrips.MockTripsViewModel
import com.melriro.telematics.preferences.picker.AppUsagePickerViewModel
import com.melriro.telematics.preferences.picker.CrashlyticsPickerViewModel
import com.melriro.telematics.preferences.settings.SettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val settingsModule = module(createdAtStart = false){
    registerViewModels(this)
}

/**
 * Uses `with` so each viewModel block registers on the module passed in rather than on a new one.
 */
private fun registerViewModels(module: Module) = with(module){
    viewModel {
        CrashlyticsPickerViewModel(get<CrashlyticsManager>())
    }
    viewModel {
        MockTripsViewModel(androidContext(), get<VehiclesRepository>(), get<LogbookRepository>())
    }
    viewModel {
        // The user id is read from Session each time this view model is created, not when the
        // module loads. Each creation also gets a new RemoteSettingsManager instead of one taken
        // from the graph.
        AppUsagePickerViewModel(get<AnalyticsFunctionalManager>(), get<AnalyticsPreferencesManager>(), Session.getUserId(androidContext()), androidContext(),
                                        RemoteSettingsManager(androidContext()))
    }
    viewModel {
        // Arguments are positional and must follow the SettingsViewModel constructor order. Each
        // get call fails at creation time if Koin has no definition for that type.
        SettingsViewModel(get<DdrConsentRepository>(), get<GetStartPreferenceManager>(), get<CrashlyticsManager>(), get<AnalyticsPreferencesManager>(), get<AppConfigProvider>(), get<SessionProvider>(), androidApplication(), RemoteSettingsManager(androidContext()), get<SurveyRepository>(), get<ChallengesFirestoreRepository>())
    }
}
