/*
 * Registers Koin factories for the two DDR view models, so each injection builds a new instance
 * with its dependencies.
 */
package com.melriro.telematics.ddr.di

import com.melriro.telematics.data.users.Session
import com.melriro.telematics.ddr.DdrAcceptanceViewModel
import com.melriro.telematics.ddr.settings.DdrSettingsViewModel
import com.melriro.telematics.network.api.ddr.DdrConsentRepository
import com.melriro.telematics.network.session.SessionProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val ddrModule = module {
    // Session.getUserId runs each time this factory runs, so each new view model gets the user id
    // current at that moment.
    factory { DdrAcceptanceViewModel(get<DdrConsentRepository>(), Session.getUserId(androidApplication())) }
    factory { DdrSettingsViewModel(get<DdrConsentRepository>(), get<SessionProvider>(), androidApplication()) }
}
