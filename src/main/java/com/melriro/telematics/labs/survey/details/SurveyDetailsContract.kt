package com.melriro.telematics.labs.survey.details

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.labs.survey.repo.Question

const val CANT_RATE = "CANT_RATE"

/**
 * MVI contract for the survey details screen
 */
interface SurveyDetailsContract {

    /**
     * State for the survey screen
     */
    data class SurveyViewState(
        val isLoading: Boolean = false,
        val questions: List<Question> = emptyList(),
        val answers: Map<String, Any> = emptyMap(),
        val isSubmitting: Boolean = false,
    ) : UdfViewState

    /**
     * Events that can occur in the UI
     */
    sealed class SurveyViewEvent : UdfViewEvent {
        data class LoadSurvey(val surveyId: String) : SurveyViewEvent()
        /**
         * The answer is typed Any, so readers of answers must cast it to the type each question
         * expects.
         */
        data class SetAnswer(val questionId: String, val answer: Any) : SurveyViewEvent()
        data object Submit : SurveyViewEvent()
        /**
         * Unlike LoadSurvey, this carries no survey id.
         */
        data object RetryLoading : SurveyViewEvent()
    }

    /**
     * Effects for navigation and other side effects
     */
    sealed class SurveyViewEffect : UdfViewEffect {
        data object NavigateBack : SurveyViewEffect()
        data object ShowSuccessScreen : SurveyViewEffect()
        /**
         * This carries a ready message string, while SurveyDetailsEffect.ShowError carries an
         * ErrorType.
         */
        data class ShowError(val message: String) : SurveyViewEffect()
    }
}
