/*
 * Registers the carousel's dependencies with Koin, and nothing here is built until it is first
 * requested.
 */
package com.melriro.telematics.labs.carousel

import com.google.gson.Gson
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.network.session.SessionProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val carouselModule = module(createdAtStart = false) {
    single<CarouselRepository> {
        CarouselRepositoryImpl(
            appContext = androidApplication(),
            remoteConfigRepository = get<RemoteConfigRepository>(),
            gson = Gson(),
            sessionProvider = get<SessionProvider>()
        )
    }
    // Each injection gets a new view model, and all of them share the single repository above.
    factory { VotingViewModel(repository = get()) }
}
