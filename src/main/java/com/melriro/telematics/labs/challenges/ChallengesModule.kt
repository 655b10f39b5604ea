/*
 * Koin module for the challenge screens. It registers one shared
 * ChallengesFirestoreRepositoryImpl, built from StringsProvider, and four view models that each
 * receive that repository and StringsProvider; all but FeedbackViewModel also receive
 * SessionProvider. Koin resolves each get call by type when the view model is requested.
 */
package com.melriro.telematics.labs.challenges

import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.details.ChallengeDetailsViewModel
import com.melriro.telematics.labs.challenges.feedback.FeedbackViewModel
import com.melriro.telematics.labs.challenges.rewards.RewardsViewModel
import com.melriro.telematics.network.api.challenges.ChallengesApiRepository
import com.melriro.telematics.network.session.SessionProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val challengesModule = module {
    // Declared with single, so every view model below gets the same repository instance rather
    // than a new one.
    single<ChallengesFirestoreRepository> { ChallengesFirestoreRepositoryImpl(get<StringsProvider>()) }
    viewModel { ChallengesViewModel(get<SessionProvider>(), get<ChallengesFirestoreRepository>(), get<ChallengesApiRepository>(), get<StringsProvider>()) }
    viewModel { ChallengeDetailsViewModel(get<SessionProvider>(), get<ChallengesFirestoreRepository>(), get<StringsProvider>()) }
    viewModel { RewardsViewModel(get<SessionProvider>(), get<ChallengesFirestoreRepository>(), get<StringsProvider>()) }
    // The arguments go in a different order here than in the other view models.
    viewModel { FeedbackViewModel(get<StringsProvider>(), get<SessionProvider>(), get<ChallengesFirestoreRepository>()) }
}
