package com.melriro.telematics.labs.survey

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.survey.details.SurveyDetailsEffect
import com.melriro.telematics.labs.survey.details.SurveyDetailsEvent
import com.melriro.telematics.labs.survey.details.SurveyDetailsViewModel
import com.melriro.telematics.labs.survey.details.SurveyListActivity
import com.melriro.telematics.labs.survey.list.SurveyListContract.ScreenState
import com.melriro.telematics.labs.survey.list.SurveyListContract.SurveyListViewEvent
import com.melriro.telematics.labs.survey.list.SurveyListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A survey as the Labs backend publishes it in the "surveys" collection. */
internal fun publishSurvey(id: String = "driving-habits") {
    val question = { qid: String, type: String, order: Int, options: List<String>, skippable: Boolean ->
        mapOf(
            "id" to qid, "title" to "Question $qid", "type" to type, "order" to order, "isSkippable" to skippable,
            "options" to options.mapIndexed { i, o -> mapOf("id" to o, "text" to "Answer $o", "order" to i) }
        )
    }
    FirebaseFirestore.getInstance().collection("surveys").document(id).set(
        mapOf(
            "title" to "Driving habits", "description" to "Three short questions", "isActive" to true, "sortOrder" to 1,
            "questions" to listOf(
                question("q1", "single_select", 0, listOf("often", "rarely"), false),
                question("q2", "text_input", 1, emptyList(), true),
                question("q3", "multi_select", 2, listOf("city", "highway", "country"), false),
            )
        ),
        SetOptions.merge()
    )
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SurveyJobTest {

    @Before
    fun setUp() = LabsTestSupport.start()

    @After
    fun tearDown() = LabsTestSupport.stop()

    @Test
    fun answersASurveyToTheEndAndSeesItDone() {
        publishSurvey()
        val activity = Robolectric.buildActivity(SurveyListActivity::class.java).setup().get()
        val list = ViewModelProvider(activity)[SurveyListViewModel::class.java]
        waitFor { list.viewState.value.screenState == ScreenState.Loaded }
        assertEquals(listOf("driving-habits"), list.viewState.value.surveys.map { it.id })

        val details = get<SurveyDetailsViewModel>(SurveyDetailsViewModel::class.java) { parametersOf("driving-habits") }
        val effects = mutableListOf<SurveyDetailsEffect>()
        CoroutineScope(Dispatchers.Main).launch { details.viewEffect.collect { effects += it } }
        waitFor { !details.viewState.value.isLoading }
        details.onEvent(SurveyDetailsEvent.SelectOption("often"))
        details.onEvent(SurveyDetailsEvent.NextClicked)
        details.onEvent(SurveyDetailsEvent.EnterText("Mostly to work"))
        details.onEvent(SurveyDetailsEvent.NextClicked)
        details.onEvent(SurveyDetailsEvent.SelectOption("city"))
        details.onEvent(SurveyDetailsEvent.SelectOption("country"))
        waitFor { details.viewState.value.isLastQuestion }
        details.onEvent(SurveyDetailsEvent.NextClicked)
        waitFor { SurveyDetailsEffect.SurveySubmitted in effects }

        val stored = FirebaseFirestore.getInstance().collection("labs").document(USER).get(Source.CACHE).result
        assertEquals(
            mapOf("q1" to listOf("often"), "q2" to listOf("Mostly to work"), "q3" to listOf("city", "country")),
            stored.get("driving-habits.answers")
        )
        // back on the list: the answered survey is done and no longer offered
        list.onEvent(SurveyListViewEvent.LoadSurveys)
        waitFor { list.viewState.value.screenState == ScreenState.Empty }
    }
}
