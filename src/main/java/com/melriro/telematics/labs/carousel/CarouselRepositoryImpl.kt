/*
 * Supplies the labs carousel by parsing items from a remote-config JSON string, re-parsing
 * whenever that key changes, and combining them with the set of item ids the current user has
 * voted on, so hidden and already-voted items are filtered out. Vote ids are loaded from the
 * user's Firestore document, trying the local cache before the server, and kept in a state flow.
 * postVoteResult adds to that flow before writing and removes the id again if the write fails.
 * Each filtered list starts background loading of images not yet requested or on disk.
 */
package com.melriro.telematics.labs.carousel

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.tasks.await

class CarouselRepositoryImpl(
    private val appContext: Context,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val gson: Gson,
    private val sessionProvider: SessionProvider
) : CarouselRepository {

    companion object {
        private const val TAG = "CarouselRepository"
    }

    sealed class Error(override val message: String) : Exception(message) {
        data class NetworkError(override val message: String) : Error(message)
        data class UnknownError(override val message: String) : Error(message)
    }

    /**
     * Vote loading runs in this scope rather than in a collector's, so it continues even when
     * nobody collects the carousel flow.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Each user's votes live in a document keyed by user id, under a "vote_carousel" map whose
     * keys are the voted item ids.
     */
    private val votesCollection = firestore.collection("labs")

    private val voteState = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Set before the fetch finishes, so a load that later fails is not retried on the next
     * carouselItems access.
     */
    private var votesLoaded = false

    /**
     * Holds URLs already passed to preloading. It is cleared when the carousel JSON changes, so
     * the new list is checked again.
     */
    private val preloadedUrls = mutableSetOf<String>()

    /**
     * Blank or unparsable JSON yields an empty list instead of throwing, so the carousel just
     * shows nothing.
     */
    private fun parseCachedItems(): List<CarouselItem> {
        val jsonString = remoteConfigRepository.getString("labs_carousel_json")
        return try {
            if (jsonString.isBlank()) {
                emptyList()
            } else {
                val type = object : TypeToken<List<CarouselItem>>() {}.type
                val items: List<CarouselItem> = gson.fromJson(jsonString, type)
                Log.d(TAG, "Parsed ${items.size} items")
                items
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to parse json: $e")
            emptyList()
        }
    }

    /**
     * Emits the current items first, then re-emits only for update batches that include the
     * carousel key. Other keys are ignored.
     */
    private fun observeItems(): Flow<List<CarouselItem>> = flow {
        emit(parseCachedItems())

        remoteConfigRepository.configUpdates.collect { updatedKeys ->
            if (updatedKeys.contains("labs_carousel_json")) {
                preloadedUrls.clear()
                emit(parseCachedItems())
            }
        }
    }

    /**
     * Opening a snapshot proves the URL is stored. It is closed at once to release it, and a
     * loader without a disk cache counts as not cached.
     */
    private suspend fun isImageInDiskCache(url: String): Boolean = withContext(Dispatchers.IO) {
        val diskCache = SingletonImageLoader.get(appContext).diskCache
        val snapshot = diskCache?.openSnapshot(url)
        if (snapshot != null) {
            snapshot.close()
            true
        } else {
            false
        }
    }

    private fun loadVotes() {
        // Without a stored user id this returns before setting votesLoaded, so a later access
        // retries.
        val userId = sessionProvider.getUserIdFromPref() ?: return
        votesLoaded = true

        coroutineScope.launch {
            try {
                val snapshot = votesCollection.document(userId)
                    .get(Source.CACHE)
                    .await()

                // A cached document ends the lookup. A missing document or a cache error falls
                // through to the server fetch.
                if (snapshot.exists()) {
                    Log.d(TAG, "Votes loaded from CACHE")
                    voteState.emit(extractVotedIds(snapshot))
                    return@launch
                } else {
                    Log.d(TAG, "Votes CACHE miss: Document does not exist locally")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Cache load failed or empty: ${e.message}")
            }

            try {
                val snapshot = votesCollection.document(userId)
                    .get(Source.SERVER)
                    .await()
                Log.d(TAG, "Votes loaded from SERVER")
                // If the server has no document either, extractVotedIds gives an empty set.
                voteState.emit(extractVotedIds(snapshot))
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching votes from server", e)
                if (e is FirebaseFirestoreException &&
                    e.code == FirebaseFirestoreException.Code.UNAVAILABLE
                ) {
                    Log.e(TAG, "Network unavailable")
                }
            }
        }
    }

    private fun extractVotedIds(snapshot: DocumentSnapshot): Set<String> {
        if (!snapshot.exists()) return emptySet()
        // Only the keys matter, and the stored answers are ignored. A missing or non-map field
        // means no votes.
        val resultsMap = snapshot.get("vote_carousel") as? Map<String, Any> ?: return emptySet()
        return resultsMap.keys
    }

    private suspend fun preloadImages(items: List<CarouselItem>) {
        val imageLoader = SingletonImageLoader.get(appContext)

        items.forEach { item ->
            val url = item.backgroundImageUrl
            // add returns false for a URL seen before, so each URL is handled once until the set
            // is cleared, including URLs that turn out to be on disk already.
            if (!url.isNullOrEmpty() && preloadedUrls.add(url)) {
                if (!isImageInDiskCache(url)) {
                    Log.d(TAG, "preloadCarouselImages (enqueuing new image): $url")
                    val request = ImageRequest.Builder(appContext)
                        .data(url)
                        .build()
                    imageLoader.enqueue(request)
                }
            }
        }
    }

    /**
     * Each access builds a new combined flow. Because voteState starts empty, items show at once
     * and voted ones drop out when votes arrive: visible items a, b and c with votes {b} give a
     * and c.
     */
    override val carouselItems: Flow<List<CarouselItem>>
        get() {
        if (!votesLoaded) loadVotes()
        return combine(observeItems(), voteState) { items, votedIds ->
            items.filter { it.isVisible && it.id !in votedIds }
        }
            .onEach { filteredItems ->
                preloadImages(filteredItems)
            }
    }

    override suspend fun postVoteResult(voteId: String, answerYes: Boolean): Result<Boolean> {
        val userId = sessionProvider.getUserIdFromPref() ?: return Result.failure(Exception("No User ID"))
        var success = false

        try {
            // Retries until the add lands without overwriting a concurrent change. The item leaves
            // the carousel before the network write.
            while (!success) {
                val current = voteState.value
                success = voteState.compareAndSet(current, current + voteId)
            }

            val answerValue = if (answerYes) "YES" else "NO"
            val currentTime = FieldValue.serverTimestamp()
            // With merge, the nested map writes only this vote's entry and keeps other votes. The
            // timestamp is filled in by the server.
            val updates = mapOf(
                "vote_carousel" to mapOf(
                    voteId to mapOf(
                        "answer" to answerValue,
                        "submittedAt" to currentTime
                    )
                )
            )

            votesCollection.document(userId).set(updates, SetOptions.merge()).await()
            Log.d(TAG, "Vote saved successfully: $voteId")

            return Result.success(true)
        } catch (e: Exception) {
            Log.e(TAG, "Error posting vote result", e)
            var removed = false
            // Removes the id again so the item reappears after a failed write.
            while (!removed) {
                val current = voteState.value
                removed = voteState.compareAndSet(current, current - voteId)
            }
            return Result.failure(e)
        }
    }
}
