/*
 * Registers the logbook feature's objects with Koin so they can be injected. The vehicle provider,
 * filter, filter store, data store and logbook provider are singletons: each is built once, on
 * first request, and then shared. The two view models are factories, so every request builds a new
 * one. Each builder pulls its inputs through get(), so the view model receives the same filter
 * store and data store singletons as other consumers.
 */
package com.melriro.telematics.logbook.di

import android.content.Context

import com.melriro.telematics.dashboard.learnmore.data.LearnMoreContentRepository
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.logbook.filter.model.LogbookFilter
import com.melriro.telematics.logbook.filter.repository.LogbookFilterStore
import com.melriro.telematics.logbook.filter.view.LogbookFilterViewModel
import com.melriro.telematics.logbook.provider.LogbookProvider
import com.melriro.telematics.logbook.provider.LogbookProviderInterface
import com.melriro.telematics.logbook.view.LogbookViewModel
import com.melriro.telematics.logbook.view.adapter.LogbookDataStore
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.FireStoreProvider

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

val logbookModule =
    module {
        defineBeans()
    }

private fun Module.defineBeans() {
    // A single keeps one instance per Koin container, and its lambda runs in a Scope, which lets
    // the builders below call get().
    single<VehicleProvider> { createVehicleProvider() }
    single<LogbookFilter> { createLogbookFilter() }
    single<LogbookFilterStore> { createLogbookFilterStore() }
    single<LogbookDataStore> { createLogbookDataStore() }
    single<LogbookProviderInterface> { createLogbookProvider() }
    // A factory builds a fresh view model on each request, unlike the singles above.
    factory<LogbookViewModel> { createLogbookViewModel() }
    factory<LogbookFilterViewModel> { createLogbookFilterViewModel() }
}

private fun Scope.createVehicleProvider(): VehicleProvider {
    return VehicleProvider(get<Context>())
}

private fun Scope.createLogbookFilter(): LogbookFilter {
    return LogbookFilter()
}

private fun Scope.createLogbookFilterStore(): LogbookFilterStore {
    // Receives the LogbookFilter single, so every holder of this store sees one shared filter
    // instance.
    return LogbookFilterStore(get<LogbookFilter>())
}

private fun Scope.createLogbookDataStore(): LogbookDataStore {
    return LogbookDataStore(get<LogbookRepository>())
}

private fun Scope.createLogbookProvider(): LogbookProviderInterface {
    return LogbookProvider(get<Context>())
}

private fun Scope.createLogbookViewModel(): LogbookViewModel {
    // androidApplication() throws unless Koin was started with an Android context, and each get()
    // throws if no loaded module provides that type.
    return LogbookViewModel(
        androidApplication(),
        get<LogbookDataStore>(),
        get<LogbookFilterStore>(),
        get<VehicleProvider>(),
        get<LearnMoreContentRepository>(),
        get<LogbookRepository>(),
        get<FireStoreProvider>(),
        get<DdrConsentManager>(),
        get<SessionProvider>(),
    )
}

private fun Scope.createLogbookFilterViewModel(): LogbookFilterViewModel {
    return LogbookFilterViewModel()
}
