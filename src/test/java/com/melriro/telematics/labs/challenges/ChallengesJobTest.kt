package com.melriro.telematics.labs.challenges

import android.app.Application
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.app
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeState
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengesUiState
import com.melriro.telematics.labs.challenges.details.ChallengeDetailsActivity
import com.melriro.telematics.labs.challenges.details.ChallengeDetailsViewModel
import com.melriro.telematics.labs.challenges.feedback.FeedbackActivity
import com.melriro.telematics.labs.challenges.feedback.FeedbackViewModel
import com.melriro.telematics.labs.challenges.rewards.RewardsActivity
import com.melriro.telematics.labs.challenges.rewards.RewardsUiState
import com.melriro.telematics.labs.challenges.rewards.RewardsViewModel
import com.melriro.telematics.labs.mainscreen.LabNavigationEvent
import com.melriro.telematics.labs.mainscreen.LabViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengesJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var portal: StubServer

    @After
    fun tearDown() {
        LabsTestSupport.stop()
        portal.stop()
    }

    private fun <T> collected(flow: kotlinx.coroutines.flow.Flow<T>): List<T> =
        mutableListOf<T>().also { events -> CoroutineScope(Dispatchers.Main).launch { flow.collect { events += it } } }

    @Test
    fun joinsCompletesFromTheTripsEarnsTheMedalsAndSendsFeedback() {
        // 50 trips without harsh braking and one with it, all driven today
        val now = System.currentTimeMillis()
        portal = startPortalWithTrips(folder.root.toPath(), List(51) { now to (it == 50) })
        LabsTestSupport.start(portalUrl = portal.baseUrl())
        LabsTestSupport.logIn(portal.baseUrl())

        val challenges = get<ChallengesViewModel>(ChallengesViewModel::class.java)
        challenges.loadChallenges()
        waitFor { challenges.uiState.value is ChallengesUiState.Success }
        val offered = (challenges.uiState.value as ChallengesUiState.Success).items
        assertEquals(listOf(ChallengeState.AVAILABLE, ChallengeState.AVAILABLE), offered.map { it.state })

        val details = get<ChallengeDetailsViewModel>(ChallengeDetailsViewModel::class.java)
        val joined = collected(details.navigationEvent)
        details.jointToChallenge(ChallengeType.BRAKING_EXPERT)
        waitFor { ChallengesContract.ChallengesNavigationEvent.ChallengeActivated in joined }

        // the next load counts the trips since the day of joining: 50 without braking completes it
        challenges.loadChallenges()
        waitFor {
            (challenges.uiState.value as? ChallengesUiState.Success)?.items
                ?.first { it.type == ChallengeType.BRAKING_EXPERT }?.state == ChallengeState.COMPLETED
        }
        val braking = (challenges.uiState.value as ChallengesUiState.Success).items.first { it.type == ChallengeType.BRAKING_EXPERT }
        assertEquals(50, braking.progress)
        assertEquals(0, challenges.selectedTabIndex.value)
        Robolectric.buildActivity(
            ChallengeDetailsActivity::class.java,
            ChallengeDetailsActivity.newIntent(app, ChallengeType.BRAKING_EXPERT, braking.state, braking.progress)
        ).setup()

        val rewards = get<RewardsViewModel>(RewardsViewModel::class.java)
        rewards.loadChallenges()
        waitFor { rewards.uiState.value is RewardsUiState.Success }
        assertEquals(3, (rewards.uiState.value as RewardsUiState.Success).items.sumOf { calculateMedalsCount(it.progress) })
        Robolectric.buildActivity(RewardsActivity::class.java).setup()

        // the Labs tab asks for feedback on the completed challenge; the form is sent
        val labs = get<LabViewModel>(LabViewModel::class.java)
        val navigation = collected(labs.navigationEvent)
        labs.checkCompletedChallengesWithNoFeedback()
        waitFor { LabNavigationEvent.NavigateToFeedback(ChallengeType.BRAKING_EXPERT) in navigation }
        Robolectric.buildActivity(FeedbackActivity::class.java, FeedbackActivity.newIntent(app, ChallengeType.BRAKING_EXPERT)).setup()
        val feedback = get<FeedbackViewModel>(FeedbackViewModel::class.java)
        val sent = collected(feedback.getNavigationEvent())
        feedback.updateRating(4)
        feedback.onSubmitFeedback(ChallengeType.BRAKING_EXPERT, feedback.uiState.value.rating, "Made me brake softer", emptyList())
        waitFor { ChallengesContract.FeedbackNavigationEvent.FeedbackSent in sent }
        val stored = runBlocking { get<ChallengesFirestoreRepository>(ChallengesFirestoreRepository::class.java).getChallenges(USER) }
        assertNotNull(stored.first { it.type == ChallengeType.BRAKING_EXPERT }.feedbackSubmitDate)
    }
}
