package com.melriro.telematics.labs.challenges

import android.app.Application
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeState
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengesUiState
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeProgressRulesTest {

    @get:Rule
    val folder = TemporaryFolder()

    private var portal: StubServer? = null

    @After
    fun tearDown() {
        LabsTestSupport.stop()
        portal?.stop()
    }

    private val day = 86_400_000L

    private fun joinedBrakingExpert(): ChallengesViewModel {
        val repository = get<ChallengesFirestoreRepository>(ChallengesFirestoreRepository::class.java)
        runBlocking { repository.joinToChallenge(USER, ChallengeType.BRAKING_EXPERT) }
        return get<ChallengesViewModel>(ChallengesViewModel::class.java).also { it.loadChallenges() }
    }

    private fun ChallengesViewModel.braking(): ChallengeItem? =
        (uiState.value as? ChallengesUiState.Success)?.items?.first { it.type == ChallengeType.BRAKING_EXPERT }

    @Test
    fun brakingExpertCountsTheCleanTripsFromTheDayOfJoiningOnly() {
        val now = System.currentTimeMillis()
        portal = startPortalWithTrips(
            folder.root.toPath(),
            listOf(now - 2 * day to false, now - 2 * day to false, now to false, now to false, now to true)
        )
        LabsTestSupport.start(portalUrl = portal!!.baseUrl())
        LabsTestSupport.logIn(portal!!.baseUrl())

        val challenges = joinedBrakingExpert()
        waitFor { challenges.braking()?.progress == 2 }
        assertEquals(ChallengeState.ACTIVE, challenges.braking()?.state)
        assertEquals(0, challenges.selectedTabIndex.value)
    }

    @Test
    fun withoutATripCountTheStoredProgressIsShown() {
        // a portal that refuses the count: no session
        portal = startPortalWithTrips(folder.root.toPath(), List(3) { System.currentTimeMillis() to false })
        LabsTestSupport.start(portalUrl = portal!!.baseUrl())
        java.net.CookieHandler.setDefault(java.net.CookieManager())

        val challenges = joinedBrakingExpert()
        waitFor { challenges.uiState.value is ChallengesUiState.Success }
        assertEquals(ChallengeState.ACTIVE, challenges.braking()?.state)
        assertEquals(0, challenges.braking()?.progress)
    }

    @Test
    fun usageProfiGrowsOncePerDayAndCompletesAtFifty() {
        LabsTestSupport.start()
        val repository = get<ChallengesFirestoreRepository>(ChallengesFirestoreRepository::class.java)
        fun usage() = runBlocking { repository.getChallenges(USER) }.first { it.type == ChallengeType.USAGE_PROFI }

        runBlocking { repository.joinToChallenge(USER, ChallengeType.USAGE_PROFI) }
        runBlocking { repository.updateUsageProfi(USER) }
        assertEquals(1, usage().progress)

        // last counted yesterday, one day short of the last medal
        FirebaseFirestore.getInstance().collection("labs").document(USER).set(
            mapOf(
                "challenges" to mapOf(
                    ChallengeType.USAGE_PROFI.type to mapOf(
                        "progress_value" to 49,
                        "progress_update_date" to Timestamp(Date(System.currentTimeMillis() - day))
                    )
                )
            ),
            SetOptions.merge()
        )
        runBlocking { repository.updateUsageProfi(USER) }
        runBlocking { repository.updateUsageProfi(USER) }
        assertEquals(50, usage().progress)
        assertEquals(ChallengeState.COMPLETED, usage().state)
    }
}
