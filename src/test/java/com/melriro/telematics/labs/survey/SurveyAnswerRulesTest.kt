package com.melriro.telematics.labs.survey

import android.app.Application
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.survey.details.SurveyDetailsEffect
import com.melriro.telematics.labs.survey.details.SurveyDetailsEvent
import com.melriro.telematics.labs.survey.details.SurveyDetailsViewModel
import com.melriro.telematics.labs.survey.repo.SurveyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SurveyAnswerRulesTest {

    private lateinit var survey: SurveyDetailsViewModel
    private val effects = mutableListOf<SurveyDetailsEffect>()

    @Before
    fun setUp() {
        LabsTestSupport.start()
        publishSurvey()
        runBlocking { get<SurveyRepository>(SurveyRepository::class.java).fetchActiveSurveysResult(USER) }
        survey = get(SurveyDetailsViewModel::class.java) { parametersOf("driving-habits") }
        CoroutineScope(Dispatchers.Main).launch { survey.viewEffect.collect { effects += it } }
        waitFor { !survey.viewState.value.isLoading }
    }

    @After
    fun tearDown() = LabsTestSupport.stop()

    private fun answers(question: String) = survey.viewState.value.answers[question]

    private fun send(vararg events: SurveyDetailsEvent) {
        events.forEach { survey.onEvent(it) }
        waitFor { true }
    }

    @Test
    fun aQuestionNeedsAnAnswerBeforeTheNextAndBackFromTheFirstLeaves() {
        send(SurveyDetailsEvent.NextClicked)
        assertEquals(listOf<SurveyDetailsEffect>(SurveyDetailsEffect.ShowError(ErrorType.ErrorGeneric)), effects)
        assertEquals(0, survey.viewState.value.currentQuestionIndex)

        send(SurveyDetailsEvent.PreviousClicked)
        assertEquals(SurveyDetailsEffect.NavigateBack, effects.last())
    }

    @Test
    fun cantRateStandsAloneAndAChoiceTogglesInAMultipleChoice() {
        send(SurveyDetailsEvent.SelectOption("often"), SurveyDetailsEvent.SelectOption("rarely"))
        assertEquals(listOf("rarely"), answers("q1"))
        send(SurveyDetailsEvent.NextClicked)

        send(SurveyDetailsEvent.EnterText("to work"), SurveyDetailsEvent.ToggleCantRate)
        assertEquals(listOf("CANT_RATE"), answers("q2"))
        send(SurveyDetailsEvent.ToggleCantRate, SurveyDetailsEvent.NextClicked)
        assertEquals(emptyList<String>(), answers("q2"))
        assertEquals(1, survey.viewState.value.currentQuestionIndex)
        send(SurveyDetailsEvent.ToggleCantRate, SurveyDetailsEvent.NextClicked)

        send(
            SurveyDetailsEvent.SelectOption("city"),
            SurveyDetailsEvent.SelectOption("highway"),
            SurveyDetailsEvent.SelectOption("city")
        )
        assertEquals(listOf("highway"), answers("q3"))
    }
}
