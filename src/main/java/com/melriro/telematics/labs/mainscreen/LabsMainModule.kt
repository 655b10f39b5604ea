/*
 * Registers a Koin module for the labs main screen. It holds one shared StringsProvider built on
 * the Firestore provider, and it builds a new LabViewModel from five dependencies each time one is
 * requested. Koin resolves each get() call by the parameter type of the helper function that
 * receives it.
 */
package com.melriro.telematics.labs.mainscreen

import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.StringsProviderImpl
import com.melriro.telematics.labs.carousel.CarouselRepository
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

val labMainModule = module {
    defineBindings()
}

private fun Module.defineBindings() {
    // With single, one StringsProviderImpl is created on first use and then reused by every
    // consumer in the container.
    single<StringsProvider> { createStringsProvider(get()) }
    // The five get() calls resolve in the order of createLabViewModel's parameters. Each of those
    // types must be registered elsewhere, or resolving the view model throws.
    factory<LabViewModel> { createLabViewModel(get(),get(),get(),get(),get()) }
}
private fun Scope.createStringsProvider(
    firestoreProvider: FireStoreProvider
) : StringsProvider {
    return StringsProviderImpl(firestoreProvider)
}

private fun Scope.createLabViewModel(
    enrollmentRepository: EnrollmentRepository,
    repository: ChallengesFirestoreRepository,
    sessionProvider: SessionProvider,
    remoteConfigRepository: RemoteConfigRepository,
    carouselRepository: CarouselRepository
): LabViewModel {
    return LabViewModel(enrollmentRepository,repository,sessionProvider, remoteConfigRepository,carouselRepository)
}
