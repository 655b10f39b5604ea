/*
 * Defines the types the survey list screen trades with its view model: one immutable state holding
 * a screen phase and the loaded surveys, the events the screen sends in, and the one-off effects
 * sent back out.
 */
package com.melriro.telematics.labs.survey.list

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.survey.repo.Survey

interface SurveyListContract {
    /**
     * A fresh state starts as Loading with no surveys.
     */
    data class SurveyListViewState(
        val screenState: ScreenState = ScreenState.Loading,
        val surveys: List<Survey> = emptyList()
    ) : UdfViewState

    sealed class ScreenState {
        data object Loading : ScreenState()
        data object Loaded : ScreenState()
        data object Empty : ScreenState()
        /**
         * Only this phase carries data, the kind of failure.
         */
        data class Error(val errorType: ErrorType) : ScreenState()
    }

    sealed interface SurveyListViewEvent : UdfViewEvent {
        data object LoadSurveys : SurveyListViewEvent
        data class SurveyClicked(val surveyId: String) : SurveyListViewEvent
    }

    sealed interface SurveyListViewEffect : UdfViewEffect {
        data class NavigateToSurveyDetails(
            val surveyId: String,
        ) : SurveyListViewEffect
        data class ShowError(val message: String) : SurveyListViewEffect
    }
}
