/*
 * Handles a successful collection query by picking the requested document, turning its fields into
 * a string map, caching it and resuming the waiting coroutine.
 */
package com.melriro.telematics.firestore

import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class QuerySuccessHandler(
    private val continuation: CancellableContinuation<Map<String, String>>,
    private val documentId: String,
    private val repository: FireStoreRepository
  ) :
  (QuerySnapshot) -> Unit {
  override fun invoke(result: QuerySnapshot) {
    // The whole collection is returned, so the document is matched here by ID, and the first match
    // wins.
    val document = result.documents.firstOrNull { snapshot ->
      snapshot.id == documentId
    }
    // Field values that are not Strings are kept in their string form.
    val mapDoc: Map<String, String>? = document?.data?.map { (key, value) ->
      Pair(key, value as? String ?: value.toString())
    }?.toMap()
    if (mapDoc != null) repository.cache[documentId] = mapDoc
    // If the document is missing, this resumes with an empty map and leaves the cache unset, so
    // later lookups query again.
    continuation.resume(mapDoc ?: emptyMap())
  }
}
