/*
 * On a failed collection query, logs the error and resumes the waiting coroutine with an empty map
 * instead of throwing.
 */
package com.melriro.telematics.firestore

import com.norsatia.mobile.log.Log
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class QueryFailureHandler(
  private val documentId: String,
  private val continuation: CancellableContinuation<Map<String, String>>
) : OnFailureListener {
  override fun onFailure(exception: Exception) {
    Log.d("FireStoreRepository", "Unable to load firestore for $documentId error:$exception")
    // Nothing is cached, so the next getString for this document queries again.
    continuation.resume(emptyMap())
  }
}
