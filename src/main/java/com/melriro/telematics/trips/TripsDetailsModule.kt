/*
 * Declares a Koin module for the trip details screen. Every entry is a factory, so each lookup
 * builds a new instance, and each get() resolves a constructor argument by type from the
 * container.
 */
package com.melriro.telematics.trips

import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.users.provider.UserProvider
import com.melriro.telematics.trips.details.ui.OverallScoreInfoViewModel
import com.melriro.telematics.trips.details.ui.TripDetailsViewModel
import com.melriro.telematics.trips.details.userselector.DriverSelectorViewModel
import com.melriro.telematics.trips.provider.TripProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val tripDetailsModule = module {
    factory { TripProvider(get()) }
    factory { VehicleProvider(get()) }
    factory { UserProvider(get()) }
    factory {
        TripDetailsViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    factory { OverallScoreInfoViewModel() }
    // androidApplication() resolves only if Koin was started with an Android context.
    factory { DriverSelectorViewModel(androidApplication(), get(), get()) }
}
