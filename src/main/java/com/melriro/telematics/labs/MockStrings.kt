/*
 * Hard-wired implementations of the session provider, challenge repository and strings provider.
 * They return constant data and do no I/O. All three are passed into one FeedbackViewModel, so
 * screen code can run without stored state or a backend.
 */
package com.melriro.telematics.labs

import androidx.compose.ui.text.AnnotatedString
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.labs.challenges.feedback.FeedbackViewModel
import com.melriro.telematics.network.session.SessionProvider

/**
 * These challenges have no dates and no text resources, so the literal title and description are
 * used.
 */
val mockChallenges = listOf(
    ChallengesContract.ChallengeItem(
        type = ChallengesContract.ChallengeType.USAGE_PROFI,
        state = ChallengesContract.ChallengeState.AVAILABLE,
        progress = 1,
        activatedDate = null,
        completedDate = null,
        feedbackSubmitDate = null,
        title = "Usage Profi",
        description = "Visit the app for several days in a row...",
        imgBgResId = R.drawable.usage_profi_bg,
    ),
    ChallengesContract.ChallengeItem(
        type = ChallengesContract.ChallengeType.BRAKING_EXPERT,
        state = ChallengesContract.ChallengeState.AVAILABLE,
        progress = 0,
        activatedDate = null,
        completedDate = null,
        feedbackSubmitDate = null,
        title = "Breaking Expert",
        description = "Pass this demanding challenge without any harsh breaking events.",
        imgBgResId = R.drawable.braking_expert_bg,
    )
)

/**
 * userId and getUserIdFromPref return the same constant, and saveUserId discards its argument, so
 * the id never changes.
 */
val sessionProviderMock = object : SessionProvider {
    override val userId = "006"
    override fun saveUserId(userId: String?) {}
    override fun getUserIdFromPref(): String = "006"
}

/**
 * Every call ignores userId. getChallenges returns mockChallenges for any user, and all writes do
 * nothing and report success.
 */
val challengesFirestoreRepositoryMock = object : ChallengesFirestoreRepository {
    override suspend fun getChallenges(userId: String): List<ChallengesContract.ChallengeItem> =
        mockChallenges

    override suspend fun updateUsageProfi(userId: String) {
    }

    // Returns success with 1 whatever tripsWithoutBraking is.
    override suspend fun updateBrakingExpert(userId: String, tripsWithoutBraking: Int): Result<Int> =
        Result.success(1)

    override suspend fun reloadChallenges(userId: String) {}

    // Always succeeds, so join failure paths are never reached.
    override suspend fun joinToChallenge(
        userId: String,
        challengeType: ChallengesContract.ChallengeType
    ): Result<Unit> =
        Result.success(Unit)

    // Rating, text and tags are dropped and success is returned.
    override suspend fun sendFeedback(
        userId: String,
        challengeType: ChallengesContract.ChallengeType,
        rating: Int,
        text: String,
        tags: List<String>
    ): Result<Unit> = Result.success(Unit)

}

/**
 * Every id resolves to the text "test", and every list is empty.
 */
val stringsProviderMock = object : StringsProvider {
    override fun getFirebaseString(resId: Int): AnnotatedString {
        return AnnotatedString("test")
    }

    override fun getFirebaseStringsList(resId: Int): List<AnnotatedString> {
        return listOf()
    }

    override fun getFirebasePlanString(resId: Int): String {
        // Only the feedback form title maps to a German template. Its {challenge_name} placeholder
        // is returned unreplaced, and any other id gives "test".
        val name = when (resId) {
            R.string.challenges_feedback_form_title -> {
                "Die Herausforderung „{challenge_name}“ ist abgeschlossen!"
            }
            else -> "test"
        }
        return name
    }

}

/**
 * A top-level property, so it is built when this file's properties are first accessed and then
 * shared by every caller.
 */
val feedbackViewModelMock = FeedbackViewModel(
    stringsProvider = stringsProviderMock,
    sessionProvider = sessionProviderMock,
    challengesFirestoreRepository = challengesFirestoreRepositoryMock
)
