/*
 * Keeps each user's challenge progress in one Firestore document, found by user id in the "labs"
 * collection, under a "challenges" map whose entries are keyed by the challenge type string.
 * getChallenges lays the stored fields over two built-in default items. The join, feedback and
 * progress methods each write a small nested map with merge, so fields they don't name stay as
 * they are. Reads try the local cache first and fall back to a server read capped at ten seconds.
 * A progress value of 50 or more turns a challenge to completed, both when it is read and when
 * progress is written.
 */
package com.melriro.telematics.labs.challenges

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeState
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType
import com.melriro.telematics.logs.Log
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.tasks.await
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/**
 * Implements the repository with direct Firestore calls; the only injected dependency is the
 * string source for the default titles and descriptions.
 */
class ChallengesFirestoreRepositoryImpl(
    private val stringsProvider: StringsProvider
) : ChallengesFirestoreRepository {

    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Every read and write in this class goes to document(userId) in this collection, so one
     * user's challenges all share one document.
     */
    private val labsCollection = firestore.collection("labs")

    /**
     * Built once at construction, so stringsProvider is called then. It is returned unchanged when
     * nothing is stored, and it also sets which challenges getChallenges returns and in what
     * order.
     */
    private val defaultChallenges = listOf(
        ChallengeItem(
            type = ChallengeType.USAGE_PROFI,
            state = ChallengeState.AVAILABLE,
            progress = 0,
            activatedDate = null,
            completedDate = null,
            feedbackSubmitDate = null,
            title = stringsProvider.getFirebasePlanString(R.string.challenges_usage_profi_title),
            description = stringsProvider.getFirebasePlanString(R.string.challenges_usage_profi_desc),
            imgBgResId = R.drawable.usage_profi_bg
        ),
        ChallengeItem(
            type = ChallengeType.BRAKING_EXPERT,
            state = ChallengeState.AVAILABLE,
            progress = 0,
            activatedDate = null,
            completedDate = null,
            feedbackSubmitDate = null,
            title = stringsProvider.getFirebasePlanString(R.string.challenges_braking_expert_title),
            description = stringsProvider.getFirebasePlanString(R.string.challenges_braking_expert_desc),
            imgBgResId = R.drawable.braking_expert_bg
        )
    )

    /**
     * Returns true for a null timestamp and otherwise compares calendar dates in the device's
     * default zone, not elapsed time: an update at 23:50 and a call at 00:10 the next day gives
     * true, while 00:10 and 23:50 on the same day gives false.
     */
    private fun isNotUpdatedToday(lastUpdate: Timestamp?): Boolean {
        lastUpdate ?: return true
        val zone = ZoneId.systemDefault()
        val lastUpdateDay = lastUpdate.toDate().toInstant().atZone(zone).toLocalDate()
        val today = LocalDate.now(zone)
        return today != lastUpdateDay
    }

    /**
     * Never throws: any exception, including a server timeout, is logged and the defaults are
     * returned.
     */
    override suspend fun getChallenges(userId: String): List<ChallengeItem> {
        return try {
            val docRef = labsCollection.document(userId)
            // A cache read that throws (for example when nothing is cached yet) falls back to a
            // server read, and if that takes longer than 10000 ms the timeout exception reaches
            // the outer catch.
            val document = try {
                Log.d("ChallengesRepo", "Get challenges state from CACHE")
                docRef.get(Source.CACHE).await()
            } catch (e: Exception) {
                Log.d("ChallengesRepo", "CACHE empty, fetching from SERVER with timeout")
                withTimeout(10000) {
                    docRef.get(Source.SERVER).await()
                }
            }

            // ESTIMATE makes server timestamps still pending from a local merge read as local
            // estimates instead of null, so the Timestamp casts below succeed before the server
            // confirms the write.
            val firestoreData = document.getData(DocumentSnapshot.ServerTimestampBehavior.ESTIMATE)
            // A missing document gives null data, and a missing or non-map "challenges" field also
            // ends here with the defaults.
            val challengesMap = firestoreData?.get("challenges") as? Map<String, Any?>
                ?: return defaultChallenges

            // Output always has exactly the default items in their order; stored entries under
            // other keys are ignored.
            defaultChallenges.map { challenge ->
                val challengeKey = challenge.type.type

                // A challenge with no stored entry keeps its default values.
                val challengeData = challengesMap[challengeKey] as? Map<String, Any?> ?: return@map challenge

                val statusString = challengeData["status"] as? String
                // Firestore numbers may arrive as Long, so any Number is narrowed to Int; a
                // missing value counts as 0.
                val progressValue = (challengeData["progress_value"] as? Number)?.toInt() ?: 0
                val activatedDate = challengeData["activated_date"] as? Timestamp
                val completedDate = challengeData["completed_date"] as? Timestamp
                val feedbackSubmitDate = challengeData["feedback_submit_date"] as? Timestamp

                Log.d("ChallengesRepo", "challengeKey:$challengeKey statusString:$statusString progressValue:$progressValue activatedDate:$activatedDate completedDate:$completedDate feedbackSubmitDate:$feedbackSubmitDate")
                var newState = challenge.state
                // Status is lowercased before matching; a missing or unrecognized status leaves
                // the default state of AVAILABLE.
                val normalizedStatus = statusString?.lowercase(Locale.ROOT)

                if (normalizedStatus == ChallengeState.ACTIVE.state) {
                    newState = ChallengeState.ACTIVE
                } else if (normalizedStatus == ChallengeState.COMPLETED.state) {
                    newState = ChallengeState.COMPLETED
                }

                // Example: stored status "active" with progress_value 50 becomes COMPLETED here
                // and is written back, while an entry already completed skips this block and is
                // copied as stored.
                if (progressValue >= 50) {
                    if (newState != ChallengeState.COMPLETED) {
                        Log.d("ChallengesRepo", "Progress 50, set state to completed")
                        newState = ChallengeState.COMPLETED
                        val updateData = mapOf(
                            "status" to newState.state.lowercase(Locale.ROOT),
                            "completed_date" to FieldValue.serverTimestamp(),
                            "progress_value" to progressValue,
                            "progress_update_date" to FieldValue.serverTimestamp()
                        )
                        val nestedUpdate = mapOf(
                            "challenges" to mapOf(
                                challengeKey to updateData
                            )
                        )

                        // This write is not awaited, so the item returns at once and a failed
                        // write never reaches the catch below; the stored completed_date is used
                        // if present, otherwise the device's current time is shown.
                        labsCollection.document(userId)
                            .set(nestedUpdate, SetOptions.merge())
                        return@map challenge.copy(
                            progress = progressValue,
                            state = newState,
                            activatedDate = activatedDate,
                            completedDate = completedDate ?: Timestamp.now(),
                            feedbackSubmitDate = feedbackSubmitDate
                        )
                    }
                }

                challenge.copy(
                    progress = progressValue,
                    state = newState,
                    activatedDate = activatedDate,
                    completedDate = completedDate,
                    feedbackSubmitDate = feedbackSubmitDate
                )
            }.also { updatedChallenges ->
                Log.d("ChallengesRepo", "updatedChallenges: $updatedChallenges")
            }
        } catch (e: Exception) {
            Log.e("ChallengesRepo", "Error fetching challenge state ${e.toString()}")
            defaultChallenges
        }
    }

    /**
     * Marks the challenge active and resets its progress, which replaces the status and progress
     * of an earlier run of the same challenge.
     */
    override suspend fun joinToChallenge(
        userId: String,
        challengeType: ChallengeType
    ): Result<Unit> {
        return try {
            val challengeKey = challengeType.type

            // USAGE_PROFI starts at 1 with progress_update_date set now, so an updateUsageProfi
            // call later the same calendar day sees today's date and does not add another day;
            // other types start at 0.
            val updateData = if (challengeType == ChallengeType.USAGE_PROFI) {
                mapOf(
                    "status" to ChallengeState.ACTIVE.state.lowercase(Locale.ROOT),
                    "activated_date" to FieldValue.serverTimestamp(),
                    "progress_value" to 1,
                    "progress_update_date" to FieldValue.serverTimestamp()
                )
            } else {
                mapOf(
                    "status" to ChallengeState.ACTIVE.state.lowercase(Locale.ROOT),
                    "activated_date" to FieldValue.serverTimestamp(),
                    "progress_value" to 0,
                    "progress_update_date" to FieldValue.serverTimestamp()
                )
            }

            // With merge, only the fields listed under challenges.<key> are replaced, so sibling
            // fields such as the feedback ones survive.
            val nestedUpdate = mapOf(
                "challenges" to mapOf(
                    challengeKey to updateData
                )
            )

            // The write task is awaited, so a rejection by the server reaches this catch.
            labsCollection.document(userId)
                .set(nestedUpdate, SetOptions.merge()).await()

            Log.d("ChallengesRepo", "Successfully activated ${challengeType.type}")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("ChallengesRepo", "Failed to join challenge", e)
            Result.failure(e)
        }
    }

    /**
     * Does a server read capped at 4000 ms and only logs the result. A successful read also
     * refreshes Firestore's local cache, which the other methods read first. Every error,
     * including the timeout, is logged and swallowed.
     */
    override suspend fun reloadChallenges(userId: String) {
        try {
            withTimeout(4000) {
                val document = labsCollection.document(userId)
                    .get(Source.SERVER).await()
                val challenges = document.get("challenges")
                Log.d("ChallengesRepo", "updated challenges: ${challenges as? Map<String, Any>}")
            }
        } catch (e: Exception) {
            Log.e("ChallengesRepo", "Failed to update user $e")
        }
    }

    /**
     * Merges the rating, text, tags and a server timestamp into the challenge entry without
     * touching its status or progress. Rating and text are stored as given, with no range or
     * length check here.
     */
    override suspend fun sendFeedback(
        userId: String,
        challengeType: ChallengeType,
        rating: Int,
        text: String,
        tags: List<String>
    ): Result<Unit> {
        return try {
            val challengeKey = challengeType.type

            val feedbackData = mapOf(
                "feedback_rating" to rating,
                "feedback_submit_date" to FieldValue.serverTimestamp(),
                "feedback_tags" to tags,
                "feedback_text" to text
            )

            val nestedUpdate = mapOf(
                "challenges" to mapOf(
                    challengeKey to feedbackData
                )
            )

            // Awaited, so a write the server rejects comes back as Result.failure.
            labsCollection.document(userId)
                .set(nestedUpdate, SetOptions.merge()).await()

            Log.d("ChallengesRepo", "Successfully submitted feedback for ${challengeType.type}")
            Result.success(Unit)

        } catch (e: Exception) {
            Log.e("ChallengesRepo", "Failed to send feedback", e)
            Result.failure(e)
        }
    }

    /**
     * Challenge BRAKING_EXPERT
     */
    override suspend fun updateBrakingExpert(userId: String, tripsWithoutBraking: Int): Result<Int> {
        // Treats tripsWithoutBraking as the absolute progress value, not an increment. A success
        // result always carries back the caller's value, whether or not a write happened.
        Log.d("ChallengesRepo", "updateBrakingExpert $userId tripsWithoutBraking:$tripsWithoutBraking")
        val docRef = labsCollection.document(userId)
        val challengeKey = ChallengeType.BRAKING_EXPERT.type
        return try {
            // 1. Fetch document
            val document = try {
                Log.d("ChallengesRepo", "Getting challenges from CACHE")
                docRef.get(Source.CACHE).await()
            } catch (e: Exception) {
                Log.e("ChallengesRepo", "Cache is empty, getting challenges from SERVER")
                withTimeout(10000) {
                    docRef.get(Source.SERVER).await()
                }
            }
            // This read uses the plain get(), so a pending server timestamp reads as null; only
            // the status and progress fields are needed here.
            val challengesMap = document.get("challenges") as? Map<String, Any?>
                ?: return Result.failure(ChallengesRepositoryError.UnknownError("no challenges found"))

            val challengeData = challengesMap[challengeKey] as? Map<String, Any?>
                ?: return Result.failure(ChallengesRepositoryError.UnknownError("no braking expert found"))

            val statusString = challengeData["status"] as? String
            // An entry that is available or already completed returns success with the input
            // unchanged and writes nothing.
            if (!ChallengeState.ACTIVE.state.equals(statusString, ignoreCase = true)) {
                Log.e("ChallengesRepo", "Challenge is not active, return $tripsWithoutBraking")
                return Result.success(tripsWithoutBraking)
            }

            // A missing progress defaults to -1, so a first count of 0 still differs: stored none,
            // input 0 gives -1 != 0, and 0 is written.
            val firestoreProgress = (challengeData["progress_value"] as? Number)?.toInt() ?: -1

            // Skips the write when nothing changed, which keeps repeated calls with the same count
            // from writing again.
            if (firestoreProgress == tripsWithoutBraking) {
                Log.d("ChallengesRepo", "Progress unchanged, skipping Firestore write")
                return Result.success(tripsWithoutBraking)
            }

            // Example: 50 writes status completed with completed_date, while 49 writes only
            // progress. A value below the stored one also overwrites it, so stored 30 with input 0
            // writes 0.
            val updateData = if (tripsWithoutBraking >= 50) {
                Log.d("ChallengesRepo", "Challenge completed!")
                mapOf(
                    "status" to ChallengeState.COMPLETED.state.lowercase(Locale.ROOT),
                    "completed_date" to FieldValue.serverTimestamp(),
                    "progress_value" to tripsWithoutBraking,
                    "progress_update_date" to FieldValue.serverTimestamp()
                )
            } else {
                mapOf(
                    "progress_value" to tripsWithoutBraking,
                    "progress_update_date" to FieldValue.serverTimestamp()
                )
            }

            val nestedUpdate = mapOf(
                "challenges" to mapOf(
                    challengeKey to updateData
                )
            )

            labsCollection.document(userId)
                .set(nestedUpdate, SetOptions.merge()).await()

            Log.d("ChallengesRepo", "Braking expert progress updated")
            Result.success(tripsWithoutBraking)
        } catch (e: Exception) {
            Log.e("ChallengesRepo", "Failed to update braking expert: $e")
            // Every failure, including a cache-then-server timeout, comes back as the same error,
            // and the original exception is only logged.
            Result.failure(ChallengesRepositoryError.UnknownError("no challenges found"))
        }
    }

    /**
     * Challenge USAGE_PROFI
     */
    override suspend fun updateUsageProfi(userId: String) {
        // Adds at most one to USAGE_PROFI progress per calendar day while the challenge is active.
        // Every early exit and every error is silent, because the method returns nothing.
        val docRef = labsCollection.document(userId)
        val challengeKey = ChallengeType.USAGE_PROFI.type
        try {
            val document = try {
                Log.d("ChallengesRepo", "Getting challenges from CACHE")
                docRef.get(Source.CACHE).await()
            } catch (e: Exception) {
                Log.e("ChallengesRepo", "Cache is empty, getting challenges from SERVER")
                withTimeout(10000) {
                    docRef.get(Source.SERVER).await()
                }
            }

            // ESTIMATE matters here: a progress_update_date still pending from an earlier call
            // today reads as today's estimate, so a second call does not add again; read as null,
            // it would pass isNotUpdatedToday and add twice.
            val firestoreData = document.getData(DocumentSnapshot.ServerTimestampBehavior.ESTIMATE)
            val challengesMap = firestoreData?.get("challenges") as? Map<String, Any?>
                ?: return

            val challengeData = challengesMap[challengeKey] as? Map<String, Any?>
                ?: return

            val statusString = challengeData["status"] as? String
            if (!ChallengeState.ACTIVE.state.equals(statusString, ignoreCase = true)) return

            val lastUpdate = challengeData["progress_update_date"] as? Timestamp
            // A missing progress counts as 0, so the first counted day writes 1.
            val currentValue = (challengeData["progress_value"] as? Number)?.toInt() ?: 0
            Log.d("ChallengesRepo", "lastUpdate:$lastUpdate currentValue:$currentValue")

            if (isNotUpdatedToday(lastUpdate)) {
                // Example: 49 last updated yesterday becomes 50, which writes status completed
                // along with the new value.
                val newVal = currentValue + 1

                val updateData = if (newVal >= 50) {
                    Log.d("ChallengesRepo", "Challenge completed!")
                    mapOf(
                        "status" to ChallengeState.COMPLETED.state.lowercase(Locale.ROOT),
                        "completed_date" to FieldValue.serverTimestamp(),
                        "progress_value" to newVal,
                        "progress_update_date" to FieldValue.serverTimestamp()
                    )
                } else {
                    mapOf(
                        "progress_value" to newVal,
                        "progress_update_date" to FieldValue.serverTimestamp()
                    )
                }

                val nestedUpdate = mapOf(
                    "challenges" to mapOf(
                        challengeKey to updateData
                    )
                )

                // Not awaited, so a failed write is not caught or logged here, though the merge is
                // applied to the local cache right away for the next read.
                labsCollection.document(userId)
                    .set(nestedUpdate, SetOptions.merge())

                Log.d("ChallengesRepo", "Usage Profi progress updated")
            } else {
                Log.d("ChallengesRepo", "Usage Profi already updated today")
            }

        } catch (e: Exception) {
            Log.e("ChallengesRepo", "Failed to update usage profi: $e")
        }
    }

    companion object
}
