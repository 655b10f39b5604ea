/*
 * Registers the Get Started feature's dependencies in a Koin module and exposes it through
 * getStartedModule. The preference manager and bonus use case are factories, so every injection
 * builds a new instance. StartBonusManager is a single, so all view models that receive it share
 * one instance. Several builders also resolve an extra value from the Scope with get() to choose
 * which custom SharedPreferences to open.
 */
package com.melriro.telematics.getStarted

import android.app.Application
import android.content.Context
import com.melriro.telematics.getStarted.appinfo.GetStartedAppInfoViewModel
import com.melriro.telematics.getStarted.modal.GetStartedBottomSheetViewModel
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * A Koin module for dependency injection related to the "Get Started" feature.
 * This module defines all the necessary dependencies for the GetStarted-related
 * components including preference managers, view models and use cases.
 */
private val module: Module = module {

    factory { createGetStartPreferenceManager(get(), get()) }

    viewModel { createGetStartedViewModel(get()) }

    factory { createGetStartBonusUseCase(get(), get()) }

    // Declared as single, so every GetStartedDetailsViewModel gets the same StartBonusManagerImpl.
    // It is built with androidApplication() rather than a resolved Context.
    single { createStartBonusManager(androidApplication(), get()) }

    viewModel { createGetStartedDetailsViewModel(get()) }

    viewModel { createGetStartedAppInfoViewModel(get(), get()) }

    viewModel { createGetStartedBottomSheetViewModel(get()) }
}

/**
 * The Scope receiver lets this builder call get() for values beyond its parameters. Both inner
 * get() calls are resolved by their expected type when Koin creates the instance.
 */
private fun Scope.createGetStartPreferenceManager(
    context: Context,
    fireStoreProvider: FireStoreProvider
): GetStartPreferenceManager = GetStartPreferenceManager(
    context,
    DefaultPreferenceManager.getCustomSharedPreferences(context, get()),
    fireStoreProvider,
    get()
)

private fun createGetStartedViewModel(
    preferenceManager: GetStartPreferenceManager
): GetStartedViewModel = GetStartedViewModel(preferenceManager)

private fun createGetStartBonusUseCase(
    repository: LogbookRepository,
    vehiclesRepository: VehiclesRepository
): GetStartBonusUseCase = GetStartBonusUseCase(repository, vehiclesRepository)

/**
 * The declared return type is the interface, so Koin binds and injects StartBonusManager, not
 * StartBonusManagerImpl.
 */
private fun createStartBonusManager(
    application: Application,
    useCase: GetStartBonusUseCase
): StartBonusManager = StartBonusManagerImpl(application, useCase)

private fun createGetStartedDetailsViewModel(
    startBonusManager: StartBonusManager
): GetStartedDetailsViewModel = GetStartedDetailsViewModel(startBonusManager)

/**
 * The Scope receiver is needed so get() can supply the second argument of
 * getCustomSharedPreferences.
 */
private fun Scope.createGetStartedAppInfoViewModel(
    fireStoreProvider: FireStoreProvider,
    context: Context
): GetStartedAppInfoViewModel = GetStartedAppInfoViewModel(
    fireStoreProvider,
    DefaultPreferenceManager.getCustomSharedPreferences(context, get())
)

private fun Scope.createGetStartedBottomSheetViewModel(
    context: Context
): GetStartedBottomSheetViewModel = GetStartedBottomSheetViewModel(
    DefaultPreferenceManager.getCustomSharedPreferences(context, get())
)

/**
 * The module itself stays private. This getter returns the same Module instance on every read.
 */
val getStartedModule: Module
    get() = module
