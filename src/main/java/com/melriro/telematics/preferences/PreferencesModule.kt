/*
 * Registers a single shared LocalPreferencesRepository with Koin, built from the Android
 * application and a new CryptoHelper. Injecting that type resolves only after preferencesModule is
 * loaded into Koin.
 */
package com.melriro.telematics.preferences

import com.melriro.telematics.crypto.CryptoHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

private fun createLocalPreferencesRepository(scope: Scope, holder: ParametersHolder): LocalPreferencesRepository {
  return LocalPreferencesRepositoryImpl(
    scope.androidApplication(),
    CryptoHelper()
  )
}

private fun defineModule(module: Module) {
  module.run {
    single<LocalPreferencesRepository> { holder ->
      createLocalPreferencesRepository(this, holder)
    }
  }
}

val preferencesModule: Module = module { defineModule(this) }
