/*
 * Immutable state for the survey screen, holding the loaded questions, the current position and
 * answers keyed by question id, with derived current question, progress and last-question values.
 */
package com.melriro.telematics.labs.survey.details

import com.melriro.telematics.base.udf.UdfViewState
import com.melriro.telematics.labs.survey.repo.Question

data class SurveyDetailsState(
    val isLoading: Boolean = true,
    val surveyTitle: String = "",
    val questions: List<Question> = emptyList(),
    val currentQuestionIndex: Int = 0,
    val answers: Map<String, List<String>> = emptyMap(),
    val isSubmitting: Boolean = false
) : UdfViewState {

    val currentQuestion: Question? get() = questions.getOrNull(currentQuestionIndex)

    /**
     * The current question counts as reached: with 4 questions at index 1, progress is 2/4 = 0.5.
     */
    val progress: Float
        get() = if (questions.isEmpty()) 0f
        else (currentQuestionIndex + 1).toFloat() / questions.size.toFloat()

    val isLastQuestion: Boolean get() = questions.isNotEmpty() && currentQuestionIndex == questions.size - 1
}
