/*
 * Registers the survey feature's Koin bindings: one shared SurveyRepository built from the Android
 * context, local preferences and remote config, plus a fresh list or details view model per
 * request, each taking that repository and the SessionProvider. The details view model also needs
 * a survey id, which the caller must pass as the first injection parameter.
 */
package com.melriro.telematics.labs.survey

import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.labs.survey.details.SurveyDetailsViewModel
import com.melriro.telematics.labs.survey.list.SurveyListViewModel
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.LocalPreferencesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * single keeps one repository per Koin container, so both view models get the same instance, while
 * factory builds a new view model on every lookup.
 */
private fun configureModule(module: Module) {
    module.single(definition = createSurveyRepository)
    module.factory(definition = createSurveyListViewModel)
    module.factory(definition = createSurveyDetailsViewModel)
}

private val createSurveyRepository: Scope.(ParametersHolder) -> SurveyRepository = {
    val context = androidContext()
    val session = get<LocalPreferencesRepository>()
    val appConfig = get<RemoteConfigRepository>()

    SurveyRepository(context, session, appConfig)
}

private val createSurveyListViewModel: Scope.(ParametersHolder) -> SurveyListViewModel = {
    val repo = get<SurveyRepository>()
    val session = get<SessionProvider>()

    SurveyListViewModel(repo, session)
}

private val createSurveyDetailsViewModel: Scope.(ParametersHolder) -> SurveyDetailsViewModel = {
    // The survey id is passed as the first injection parameter.
    val surveyId = it.elementAt<String>(0, String::class)
    val repo = get<SurveyRepository>()
    val session = get<SessionProvider>()

    SurveyDetailsViewModel(surveyId, repo, session)
}

// Declared after the definitions above so they are initialized when the module is built.
val surveyModule = module {
    // Passing the DSL receiver lets configureModule add all three definitions to this module.
    configureModule(this)
}
