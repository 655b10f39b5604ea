/*
 * Koin module for the main screen that builds one shared BottomMenuConfig from AppConfig and
 * RemoteConfigRepository.
 */
package com.melriro.telematics.mainscreen

import com.melriro.telematics.AppConfig
import com.melriro.telematics.configuration.RemoteConfigRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val mainScreenModule: Module = module {
  single {
    BottomMenuConfig(
      get<AppConfig>(),
      get<RemoteConfigRepository>()
    )
  }
  // Unlike the single above, each ViewModel owner gets its own instance.
  viewModel { MenuStateViewModel() }
}
