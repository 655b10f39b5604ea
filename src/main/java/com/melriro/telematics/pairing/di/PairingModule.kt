/*
 * Registers the pairing screens' view models with Koin, each built anew per request, plus one
 * ScreenContentProvider that the three of them share, built from a FireStoreProvider taken from
 * the Koin graph.
 */
package com.melriro.telematics.pairing.di

import com.melriro.telematics.pairing.ScreenContentProvider
import com.melriro.telematics.pairing.connectcar.ConnectCarViewModel
import com.melriro.telematics.pairing.delivery.DeliveryViewModel
import com.melriro.telematics.pairing.start.PairingViewModel
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val pairingModule = module {

    factory {
        PairingViewModel(
            appContext = androidApplication(),
            screenContentProvider = get()
        )
    }
    factory {
        DeliveryViewModel(
            screenContentProvider = get()
        )
    }
    factory{
        ConnectCarViewModel(
            screenContentProvider = get()
        )
    }

    // Because this is single, every view model gets the same provider instance, unlike the factory
    // entries above.
    single {
        ScreenContentProvider(
            fireStoreProvider = get<FireStoreProvider>()
        )
    }

}
