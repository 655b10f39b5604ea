/*
 * Registers DailyMedalViewModel with Koin, which resolves both constructor arguments from the
 * container.
 */
package com.melriro.telematics.dailymedal

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val dailyMedalModule: Module = module {
    viewModel {
        DailyMedalViewModel(
            get(),
            get()
        )
    }
}
