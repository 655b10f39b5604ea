/*
 * Runs a survey answering screen by routing UI events through handleEvent to handlers that change
 * SurveyDetailsState with setState or send one-shot effects with playEffect. Loading starts when
 * the view model is created and collects the survey flow into the state. Answers are stored per
 * question id as lists of strings, and "CANT_RATE" works as a marker that excludes other
 * selections. Next moves forward only when the current question has a non-blank answer. On the
 * last question, Next submits every answer together with the user id from the session.
 */
package com.melriro.telematics.labs.survey.details

import androidx.lifecycle.viewModelScope
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.survey.repo.QuestionType
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import com.melriro.telematics.labs.survey.repo.SurveyResponse
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.launch

class SurveyDetailsViewModel(
    private val surveyId: String,
    private val repository: SurveyRepository,
    private val sessionProvider: SessionProvider
) : UdfViewModel<SurveyDetailsState, SurveyDetailsEffect, SurveyDetailsEvent>(
    "SurveyDetailsViewModel",
    SurveyDetailsState()
) {

    init {
        // LoadData is dispatched at construction, so loading begins without any UI event.
        onEvent(SurveyDetailsEvent.LoadData)
    }

    override fun handleEvent(event: SurveyDetailsEvent) {
        when (event) {
            is SurveyDetailsEvent.LoadData         -> loadQuestions()
            is SurveyDetailsEvent.SelectOption     -> handleOptionSelect(event.option)
            is SurveyDetailsEvent.EnterText        -> handleTextEntered(event.text)
            is SurveyDetailsEvent.ToggleCantRate   -> toggleCantRate()
            is SurveyDetailsEvent.NextClicked      -> handleNext()
            is SurveyDetailsEvent.PreviousClicked  -> handlePrevious()
        }
    }

    private fun handleNext() {
        val state = currentState
        // Next is ignored while isSubmitting is set, which blocks a second submit during a pending
        // request.
        if (state.isSubmitting) return
        val question = state.currentQuestion ?: return
        
        // Blank strings don't count: a text answer of [" "] filters to empty and triggers the
        // generic error.
        val answer = state.answers[question.id].orEmpty().filter { it.isNotBlank() }
        
        if (answer.isEmpty()) {
            playEffect { SurveyDetailsEffect.ShowError(ErrorType.ErrorGeneric) }
            return
        }

        if (state.isLastQuestion) {
            submitSurvey()
        } else {
            setState { copy(currentQuestionIndex = currentQuestionIndex + 1) }
        }
    }

    private fun handlePrevious() {
        if (currentState.currentQuestionIndex > 0) {
            setState { copy(currentQuestionIndex = currentQuestionIndex - 1) }
        } else {
            playEffect { SurveyDetailsEffect.NavigateBack }
        }
    }

    private fun handleOptionSelect(option: String) {
        Log.d("SurveyDetailsViewModel", "handleOptionSelect $option")
        val question = currentState.currentQuestion ?: return
        val currentAnswers = currentState.answers[question.id].orEmpty()

        val newAnswers = when (question.questionType) {
            QuestionType.MULTIPLE_SELECT -> {
                val list = currentAnswers.toMutableList()
                // Choosing a real option drops the CANT_RATE marker and then toggles the option.
                // With [A], choosing A gives [] and choosing B gives [A, B].
                if (list.contains("CANT_RATE")) list.remove("CANT_RATE")
                if (list.contains(option)) list.remove(option) else list.add(option)
                list
            }
            else -> listOf(option)
        }
        setAnswer(question.id, newAnswers)
    }

    private fun toggleCantRate() {
        val question = currentState.currentQuestion ?: return
        val currentAnswers = currentState.answers[question.id].orEmpty()
        // Turning CANT_RATE on replaces every selection. Turning it off leaves an empty answer,
        // which handleNext rejects.
        if (currentAnswers.contains("CANT_RATE")) {
            setAnswer(question.id, emptyList())
        } else {
            setAnswer(question.id, listOf("CANT_RATE"))
        }
    }

    private fun handleTextEntered(text: String) {
        val question = currentState.currentQuestion ?: return
        // The stored answer becomes a one-element list holding the whole text.
        setAnswer(question.id, listOf(text))
    }

    /**
     * The answers map is copied before it is changed, so the previous state's map is left
     * untouched and other questions keep their answers.
     */
    private fun setAnswer(questionId: String, answer: List<String>) = setState {
        val updatedMap = answers.toMutableMap()
        updatedMap[questionId] = answer
        copy(answers = updatedMap)
    }

    private fun loadQuestions() {
        Log.d("SurveyDetailsViewModel", "loadQuestions $surveyId")
        viewModelScope.launch {
            // Collection continues for the view model's lifetime. Each emission with questions
            // replaces the title and questions, but the answers and currentQuestionIndex are kept.
            repository.getSurveyById(surveyId).collect { survey ->
                if (survey?.questions != null) {
                    setState { copy(isLoading = false, surveyTitle = survey.title, questions = survey.questions) }
                } else {
                    // A null survey or a survey without a question list sends the user back.
                    playEffect { SurveyDetailsEffect.NavigateBack }
                }
            }
        }
    }

    private fun submitSurvey() {
        // isSubmitting is set before the launch so that handleNext ignores taps until the result
        // arrives.
        setState { copy(isSubmitting = true) }
        viewModelScope.launch {
            // The answers are read from currentState inside the coroutine, at the moment the
            // response is built.
            val response = SurveyResponse(
                surveyId,
                sessionProvider.getUserIdFromPref(),
                currentState.answers
            )
            val result = repository.submitResponse(response)
            // isSubmitting is cleared after the call returns, whether it succeeded or failed, so a
            // failed submit can be retried with Next.
            setState { copy(isSubmitting = false) }
            
            if (result.isSuccess) {
                playEffect { SurveyDetailsEffect.SurveySubmitted }
            } else {
                playEffect { SurveyDetailsEffect.ShowError(ErrorType.ErrorNetwork) }
            }
        }
    }

    companion object
}
