/*
 * Loads active surveys from Firestore and removes those the user has answered or that are
 * unavailable now. It reads from the server when a remote-config update date differs from the one
 * saved in preferences, and from the cache otherwise. Answered surveys are the top-level keys of
 * the user's document in the labs collection, which submitResponse writes with merge. The filtered
 * list is published to surveysState, so getSurveyById only finds surveys after
 * fetchActiveSurveysResult has stored a list. Server fetches also enqueue background image loads
 * through Coil.
 */
package com.melriro.telematics.labs.survey.repo

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.logs.Log
import com.melriro.telematics.preferences.LocalPreferencesRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * Repository for fetching surveys from Firebase Firestore.
 */
class SurveyRepository(
    appContext: Context,
    internal val prefs: LocalPreferencesRepository,
    internal val remoteConfig: RemoteConfigRepository
) {

    private val context = appContext

    /**
     * Independent of any caller; the SupervisorJob keeps one failed fetch from cancelling the
     * scope for later fetches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val firestore = FirebaseFirestore.getInstance()
    private val surveysCollection = firestore.collection("surveys")
    internal val labsCollection = firestore.collection("labs")

    /**
     * Holds the last filtered list; stays empty until a fetch stores a list, and keeps its old
     * value when a fetch fails or finds no active surveys.
     */
    internal val surveysState = MutableStateFlow<List<Survey>>(emptyList())
    internal suspend fun fetchSurveysFromFirestore(
        source: Source,
        timeoutMs: Long
    ): List<Survey> {
        Log.d(LOG_TAG, "fetchSurveysFromFirestore $source")
        // Expiry throws TimeoutCancellationException, which is a RuntimeException, so callers
        // below map a timeout to UnknownError rather than NetworkError.
        return withTimeout(timeoutMs) {
            surveysCollection
                .whereEqualTo(FIELD_IS_ACTIVE, true)
                .orderBy(FIELD_SORT_ORDER, Query.Direction.ASCENDING)
                .get(source)
                .await()
                .toObjects(Survey::class.java)
                .also { surveys ->
                    if (source == Source.SERVER) {
                        // Only server results are preloaded; cache reads, including the fallbacks,
                        // skip it.
                        Log.d(LOG_TAG, "Preload images..")
                        preloadSurveyImages(surveys)
                    }
                }
        }
    }

    /**
     * enqueue returns at once, so this does not delay the fetch; surveys with an empty URL are
     * skipped.
     */
    private fun preloadSurveyImages(surveys: List<Survey>) {
        val loader = SingletonImageLoader.get(context)
        surveys.forEach { survey ->
            if (survey.backgroundImageUrl.isNotEmpty()) {
                Log.d(LOG_TAG, "preloadSurveyImages ${survey.backgroundImageUrl}")

                val request = ImageRequest.Builder(context)
                    .data(survey.backgroundImageUrl)
                    .build()
                loader.enqueue(request)
            }
        }
    }

    suspend fun fetchActiveSurveysResult(userId: String?): Result<List<Survey>> {
        // Runs in the repository scope so that sync and image preloading outlive the caller
        val deferred: Deferred<Result<List<Survey>>> = scope.async {
            try {
                Log.d(LOG_TAG, "fetchActiveSurveysResult $userId")

                // 1) surveys: server only when the remote update date changed, cache otherwise
                val actualUpdateDate = remoteConfig.getString(REMOTE_CONFIG_SURVEY_UPDATE_DATE_KEY)
                // A missing value becomes "", so on first run any non-empty remote date (e.g.
                // saved "" vs actual "d1") forces a server read.
                val savedUpdateDate = prefs.getString(LocalPreferencesRepository.Keys.PREF_LABS_UPDATE_DATE_KEY,
                    recordType = LocalPreferencesRepository.RecordType.APP) ?: ""

                var allSurveys = try {
                    // An empty remote date never forces the server, even if the saved date
                    // differs.
                    if (actualUpdateDate.isNotEmpty() && actualUpdateDate != savedUpdateDate) {
                        Log.d(LOG_TAG, "Update date changed ($savedUpdateDate -> $actualUpdateDate). Fetching from SERVER.")
                        val serverSurveys = fetchSurveysFromFirestore(Source.SERVER, SERVER_TIMEOUT_MS)

                        // Saved only after the server read succeeds, so a failed or timed-out read
                        // is retried from the server on the next call.
                        prefs.putString(LocalPreferencesRepository.Keys.PREF_LABS_UPDATE_DATE_KEY,
                            actualUpdateDate, recordType = LocalPreferencesRepository.RecordType.APP)
                        serverSurveys
                    } else {
                        Log.d(LOG_TAG, "Update date is the same ($savedUpdateDate). Trying CACHE.")
                        val cachedSurveys = fetchSurveysFromFirestore(Source.CACHE, CACHE_TIMEOUT_MS)

                        // This server fallback leaves the saved date untouched.
                        if (cachedSurveys.isEmpty()) {
                            Log.d(LOG_TAG, "Cache is empty. Fallback to SERVER.")
                            fetchSurveysFromFirestore(Source.SERVER, SERVER_TIMEOUT_MS)
                        } else {
                            Log.d(LOG_TAG, "Surveys loaded from CACHE")
                            cachedSurveys
                        }
                    }
                } catch (e: Exception) {
                    // Any failure above, including a timeout, lands here; if this cache read also
                    // throws, the outer catch turns it into a failed Result.
                    Log.e(LOG_TAG, "Error fetching surveys ($e). Ultimate fallback to CACHE.")

                    fetchSurveysFromFirestore(Source.CACHE, CACHE_TIMEOUT_MS).ifEmpty {
                        if (e is RuntimeException)
                            throw SurveyRepositoryError.UnknownError("No surveys found (Server & Cache failed)")
                        else
                            throw SurveyRepositoryError.NetworkError("No surveys found (Server & Cache failed)")
                    }
                }

                // Returns success without touching surveysState, so earlier values remain visible
                // to getSurveyById.
                if (allSurveys.isEmpty()) {
                    return@async Result.success(emptyList())
                }

                // 2) user's answers
                val answeredIds = if (userId == null) {
                    Log.d(LOG_TAG, "UserId is null, no answeredIds")
                    emptySet<String>()
                } else {
                    try {
                        // A document absent from the cache fails the task, which sends control to
                        // the server read; a cached document with no data yields no answered ids.
                        labsCollection.document(userId)
                            .get(Source.CACHE)
                            .await()
                            .data?.keys ?: emptySet()
                    } catch (e: Exception) {
                        Log.d(LOG_TAG, "Responses not in cache, checking SERVER...")
                        val ids: Set<String> = try {
                            withTimeout(ANSWER_TIMEOUT_MS) {
                                labsCollection.document(userId)
                                    .get(Source.SERVER)
                                    .await()
                                    .data?.keys ?: emptySet()
                            }
                        } catch (e2: Exception) {
                            // The error type is chosen from the cache exception e, not from the
                            // server exception e2.
                            if (e is RuntimeException)
                                throw SurveyRepositoryError.UnknownError(
                                    "Failed to verify user history (No Cache & No Server) $e2"
                                )
                            else
                                throw SurveyRepositoryError.NetworkError(
                                    "Failed to verify user history (No Cache & No Server) $e2"
                                )
                        }
                        ids
                    }
                }

                // 3) drop answered and currently unavailable surveys
                val resultList = allSurveys.filter {
                    // Example: surveys a, b, c with answeredIds {b} and c not available now gives
                    // [a].
                    it.id !in answeredIds && it.isAvailableNow()
                }

                surveysState.value = resultList

                Log.d(LOG_TAG, "allSurveys:${allSurveys.map { "${it.id} isAvailableNow:${it.isAvailableNow()}" }} answeredIds:$answeredIds resultList:$resultList")

                Result.success(resultList)
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Error in fetchActiveSurveysResult", e)
                Result.failure(SurveyRepositoryError.UnknownError("Error in fetchActiveSurveysResult: ${e.message}"))
            }
        }
        // Cancelling the caller cancels only this await; the async block keeps running in the
        // repository scope and still updates surveysState.
        return try {
            deferred.await()
        } catch (e: CancellationException) {
            Log.e(LOG_TAG, "UI coroutine was cancelled, but background sync and preloading continue.")
            // Rethrown so the caller's cancellation keeps propagating instead of being swallowed.
            throw e
        }
    }

    /**
     * Emits the matching survey, or null, on each list update; surveys filtered out as answered or
     * unavailable also map to null.
     */
    fun getSurveyById(id: String) = surveysState.map { list ->
        list.firstOrNull { it.id == id }
    }

    /**
     * The fetched snapshot is only logged; failures and timeouts after ANSWER_TIMEOUT_MS are
     * logged and never thrown.
     */
    suspend fun reloadAnswers(userId: String) {
        try {
            withTimeout(ANSWER_TIMEOUT_MS) {
                val updated = labsCollection.document(userId).get(Source.SERVER).await()
                Log.d(LOG_TAG, "updated: $updated")
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Failed to update user $e")
        }
    }

    suspend fun submitResponse(response: SurveyResponse): Result<Boolean> {
        Log.d(LOG_TAG, "submitResponse $response")
        return try {
            // A null user fails before any write.
            val userId = response.userId ?: return Result.failure(Exception("No User ID"))
            val documentReference = labsCollection.document(userId)

            // Stored as surveyId -> {submittedAt, answers}; that top-level surveyId key is what
            // fetchActiveSurveysResult treats as an answered id.
            val answerData = mapOf(
                FIELD_SUBMITTED_AT to response.submittedAt,
                FIELD_ANSWERS to response.answers
            )

            // The returned task is awaited, so a rejected write is reported as a failure. Merge
            // keeps the other survey entries in the same user document.
            documentReference.set(
                mapOf(
                    response.surveyId to answerData
                ),
                SetOptions.merge()
            ).await()
            Log.d(LOG_TAG, "Response saved for user: ${response.userId}, survey: ${response.surveyId}")
            Result.success(true)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error submitting response", e)
            Result.failure(e)
        }
    }

    companion object {
        private const val LOG_TAG = "SurveyRepo"
        private const val FIELD_IS_ACTIVE = "isActive"
        private const val FIELD_SORT_ORDER = "sortOrder"
        private const val FIELD_SUBMITTED_AT = "submittedAt"
        private const val FIELD_ANSWERS = "answers"

        /**
         * Cache reads get a short limit, server survey reads a longer one, and answer-document
         * server reads one in between.
         */
        private const val CACHE_TIMEOUT_MS = 2000L
        private const val SERVER_TIMEOUT_MS = 10000L
        private const val ANSWER_TIMEOUT_MS = 4000L

        /**
         * Its value is compared as a plain string with the saved date; any difference, not only a
         * later date, triggers a server read.
         */
        private const val REMOTE_CONFIG_SURVEY_UPDATE_DATE_KEY = "surveys_update_date"
    }
}
