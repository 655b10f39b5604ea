/*
 * Runs the survey list screen. A load moves the state to Loading, then a coroutine reads the
 * stored user id and asks the repository for active surveys. The result becomes a Loaded, Empty or
 * Error state. A survey tap sends a one-off navigation effect and leaves the state unchanged. Each
 * new state is a copy of the current one, made by a private extension.
 */
package com.melriro.telematics.labs.survey.list

import androidx.lifecycle.viewModelScope
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.survey.list.SurveyListContract.ScreenState
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewEffect
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewEvent
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewState
import com.melriro.telematics.labs.survey.repo.Survey
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import com.melriro.telematics.labs.survey.repo.SurveyRepositoryError
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.launch

class SurveyListViewModel(
    private val repository: SurveyRepository,
    private val sessionProvider: SessionProvider
) : UdfViewModel<SurveyListViewState, SurveyListViewEffect, SurveyListViewEvent>(
    TAG,
    SurveyListViewState()
) {

    /**
     * Each event maps to one action. Sending LoadSurveys again starts another independent fetch.
     */
    override fun handleEvent(event: SurveyListViewEvent) {
        when (event) {
            is SurveyListViewEvent.LoadSurveys -> loadSurveys()
            is SurveyListViewEvent.SurveyClicked -> playEffect { surveyClickEffect(event) }
        }
    }

    /**
     * The cast holds only because handleEvent calls this just for SurveyClicked; any other event
     * would throw ClassCastException.
     */
    private fun surveyClickEffect(event: SurveyListViewEvent): SurveyListViewEffect =
        SurveyListViewEffect.NavigateToSurveyDetails(surveyId = (event as SurveyListViewEvent.SurveyClicked).surveyId)

    private fun loadSurveys() {
        setState { withLoadingState() }

        viewModelScope.launch {
            // With no stored user id, the screen shows the generic error and the repository is
            // never called.
            val userId = sessionProvider.getUserIdFromPref() ?: run {
                setState { withNullUserError() }
                return@launch
            }

            repository.fetchActiveSurveysResult(userId).run {
                onSuccess { surveys ->
                    Log.d(TAG, "Surveys loaded: $surveys")
                    // An empty result becomes Empty rather than Loaded with no rows.
                    if (surveys.isEmpty()) {
                        setState { withEmptyState() }
                    } else {
                        setState { withLoadedState(surveys) }
                    }
                }

                onFailure {
                    Log.e(TAG, "Unable to load surveys: $it")
                    setState {
                        // The error type comes from the failure's cause: only a NetworkError cause
                        // shows the network error, and everything else shows the generic one.
                        if (it.cause is SurveyRepositoryError.NetworkError) {
                            withNetworkError()
                        } else {
                            withGenericError()
                        }
                    }
                }
            }
        }
    }

    private fun SurveyListViewState.withLoadingState() =
        copy(screenState = ScreenState.Loading)

    private fun SurveyListViewState.withNullUserError() =
        copy(screenState = ScreenState.Error(errorType = ErrorType.ErrorGeneric))

    /**
     * Clears the list so surveys from an earlier load don't remain behind the Empty screen.
     */
    private fun SurveyListViewState.withEmptyState() =
        copy(screenState = ScreenState.Empty, surveys = emptyList())

    private fun SurveyListViewState.withLoadedState(surveys: List<Survey>) =
        copy(screenState = ScreenState.Loaded, surveys = surveys)

    private fun SurveyListViewState.withNetworkError() =
        copy(screenState = ScreenState.Error(errorType = ErrorType.ErrorNetwork))

    private fun SurveyListViewState.withGenericError() =
        copy(screenState = ScreenState.Error(errorType = ErrorType.ErrorGeneric))

    companion object {
        private const val TAG = "SurveyListViewModel"
    }
}
