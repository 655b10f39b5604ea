package com.melriro.telematics.labs.carousel

import android.app.Activity
import android.app.Application
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.app
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.mainscreen.CarouselSectionState
import com.melriro.telematics.labs.mainscreen.LabViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CarouselVotingJobTest {

    private val ideas = mapOf<String, Any>(
        "labs_carousel_json" to """[
            {"id":"idea-widget","isVisible":true,"title":"A home screen widget","body":"Your score at a glance.","backgroundImageUrl":null},
            {"id":"idea-hidden","isVisible":false,"title":"Not shown","body":"Hidden by the config.","backgroundImageUrl":null},
            {"id":"idea-trips","isVisible":true,"title":"Trip sharing","body":"Share a trip with a friend.","backgroundImageUrl":null}
        ]"""
    )

    @After
    fun tearDown() = LabsTestSupport.stop()

    @Test
    fun votesOnEveryIdeaAndTheVotesAreKept() {
        LabsTestSupport.start(ideas)
        // the Labs tab shows the visible ideas; a tap on the second opens the voting screen there
        val labs = get<LabViewModel>(LabViewModel::class.java)
        waitFor { (labs.carouselState.value as? CarouselSectionState.Success)?.items?.size == 2 }
        val voting = Robolectric.buildActivity(
            VotingActivity::class.java, VotingActivity.newIntent(app, "idea-trips")
        ).setup().get()
        waitFor { voting.viewModel.uiState.value is VotingUiState.Success }
        val shown = voting.viewModel.uiState.value as VotingUiState.Success
        assertEquals(listOf("idea-widget", "idea-trips"), shown.items.map { it.id })
        assertEquals(1, shown.initialIndex)

        voting.viewModel.onVote("idea-trips", true)
        waitFor { (voting.viewModel.uiState.value as? VotingUiState.Success)?.items?.map { it.id } == listOf("idea-widget") }
        voting.viewModel.onVote("idea-widget", false)
        waitFor { voting.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(voting).resultCode)
        assertTrue(shadowOf(voting).resultIntent.getBooleanExtra("EXTRA_ALL_VOTED", false))

        // as after a restart of the app: the votes are read back and no idea is offered again
        LabsTestSupport.stop()
        LabsTestSupport.start(ideas)
        val votes = FirebaseFirestore.getInstance().collection("labs").document(USER).get(Source.CACHE).result
        assertEquals("YES", votes.get("vote_carousel.idea-trips.answer"))
        assertEquals("NO", votes.get("vote_carousel.idea-widget.answer"))
        val labsAgain = get<LabViewModel>(LabViewModel::class.java)
        waitFor { (labsAgain.carouselState.value as? CarouselSectionState.Success)?.items?.isEmpty() == true }
    }
}
