package com.melriro.telematics.firestore

import android.content.Context
import androidx.annotation.StringRes
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.melriro.telematics.R
import com.melriro.telematics.utility.getOrDefaultValue
import kotlinx.coroutines.suspendCancellableCoroutine

class FireStoreRepository(private val appContext: Context) {

    /**
     * Keyed by document id; entries are written only by QuerySuccessHandler.
     */
    internal val cache = HashMap<String, Map<String, String>>()

    /** Access firestore to load the corresponding document, the content is delivered into a map */
    private suspend fun getCollection(documentId: String) = suspendCancellableCoroutine<Map<String, String>> { continuation ->
        val firestore = Firebase.firestore
        // The whole collection is fetched; the success handler then picks the one document by id.
        val task = firestore.collection(appContext.getString(R.string.collection_key)).get()
        val querySuccessHandler = QuerySuccessHandler(continuation, documentId, this)
        val queryErrorHandler = QueryFailureHandler(documentId, continuation)

        task.addOnSuccessListener(SuccessDispatcher(querySuccessHandler))
            .addOnFailureListener(queryErrorHandler)
    }

    /**
     * The value is located in a document, where the document contains all the keys and their values.
     * This function retrieve a key value. If not found return the default. The function is suspended because it
     * will load the documents if needed.
     */
    suspend fun getString(documentId: String, key: String, @StringRes defaultId: Int): String {
        // Only found documents are cached, so a missing one is refetched on every call. The map
        // getCollection returns is ignored; the cache is read instead.
        if (!cache.containsKey(documentId)) {
            getCollection(documentId)
        }
        // After a failed query or an absent document or key, the string for defaultId is returned.
        return cache.getOrDefaultValue(documentId, emptyMap())
            .getOrDefault(key, appContext.getString(defaultId))
    }

    companion object
}
