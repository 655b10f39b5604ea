/*
 * Reads and writes a user's enrollment record, kept as a nested "enrollment" map in that user's
 * document in the Firestore "labs" collection. Reads try the local cache first and use the server
 * only when the cache read throws. Writes merge in a status name and a server timestamp for the
 * matching date field, and reads match that same enum name back.
 */
package com.melriro.telematics.labs.enrollment

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.melriro.telematics.logs.Log
import kotlinx.coroutines.tasks.await

class EnrollmentRepository {

    /**
     * Thrown only by getEnrollmentData when its server read fails with a
     * FirebaseFirestoreException; setEnrollmentStatus returns failures in a Result instead.
     */
    sealed class Error(override val message: String) : Exception(message) {
        data class NetworkError(override val message: String) : Error(message)
        data class UnknownError(override val message: String) : Error(message)
    }

    companion object

    private val db = FirebaseFirestore.getInstance()
    /**
     * Document ids are user ids, so both the read and the write address labs/{userId}.
     */
    private val labsCollection = db.collection("labs")

    private fun DocumentSnapshot.toEnrollmentData(): EnrollmentData? {
        if (!exists()) return null
        // A missing or non-map "enrollment" field makes the whole record null, while an unknown or
        // absent status only nulls the state; for example, "activated" still maps to Activated
        // because matching ignores case.
        val enrollmentMap = get("enrollment") as? Map<*, *> ?: return null
        val status = enrollmentMap["enrollment_status"] as? String
        return EnrollmentData(
            status.toEnrollmentState(),
            enrollmentMap["activated_date"] as? Timestamp,
            enrollmentMap["deactivated_date"] as? Timestamp,
            enrollmentMap["cancelled_date"] as? Timestamp
        )
    }

    @Throws(Error.NetworkError::class, Error.UnknownError::class)
    suspend fun getEnrollmentData(userId: String) : EnrollmentData? {
        // 1) Try cache first
        try {
            val cacheSnapshot = labsCollection.document(userId).get(Source.CACHE).await()
            // A cached snapshot of a missing document returns null without asking the server, and
            // an existing one may still yield null if it lacks the enrollment map.
            if (cacheSnapshot.exists()) {
                Log.d("EnrollmentRepo", "Data loaded from CACHE")
                return cacheSnapshot.toEnrollmentData()
            }
            Log.d("EnrollmentRepo", "Data loaded from CACHE: Document does not exist")
            return null
        } catch (e: Exception) {
            // Any exception from the cache read, such as the document not being cached, is logged
            // and falls through to the server read.
            Log.e("EnrollmentRepo", "Cache is empty or error: ${e.message}")
        }

        // 2) Fallback to server
        return try {
            val serverSnapshot =
                labsCollection.document(userId).get(Source.SERVER).await()
            Log.d("EnrollmentRepo", "Data loaded from SERVER")
            serverSnapshot.toEnrollmentData()
        } catch (e: Exception) {
            Log.e("EnrollmentRepo", "Error fetching enrollment data $e")
            if (e is FirebaseFirestoreException) {
                Log.e("EnrollmentRepo", "error code: ${e.code}")
                // UNAVAILABLE becomes NetworkError and every other code except OK becomes
                // UnknownError; exceptions of other types reach the null return below.
                when (e.code) {
                    FirebaseFirestoreException.Code.OK -> { return null }
                    FirebaseFirestoreException.Code.UNAVAILABLE -> throw Error.NetworkError("")
                    else -> throw Error.UnknownError("")
                }
            }
            return null
        }
    }

    /**
     * Updates the enrollment status for the specified user.
     *
     * @param userId The ID of the user whose enrollment status is being updated.
     * @param state The new enrollment state to be saved.
     * @return A [Result] containing true on success, or an exception on failure.
     */
    suspend fun setEnrollmentStatus(userId: String, state: EnrollmentState): Result<Boolean> {
        return try {
            // 1. Map status to the correct timestamp field name
            val dateField = when (state) {
                // Only the new state's date field is written, so with merge the other two dates
                // already in the enrollment map keep their values.
                EnrollmentState.Activated -> "activated_date"
                EnrollmentState.Deactivated -> "deactivated_date"
                EnrollmentState.Cancelled -> "cancelled_date"
            }

            // 2. Prepare the nested map
            val data = mapOf(
                "enrollment" to mapOf(
                    "enrollment_status" to state.name,
                    dateField to FieldValue.serverTimestamp()
                )
            )

            // 3. Perform the update
            // Using set(..., SetOptions.merge()) ensures we don't overwrite other fields in the user document
            labsCollection.document(userId).set(data, SetOptions.merge()).await()

            Log.d("EnrollmentRepo", "Updated status to ${state.name} and timestamp for $dateField")
            Result.success(true)
        } catch (e: Exception) {
            Log.e("EnrollmentRepo", "Error updating enrollment status", e)
            Result.failure(e)
        }
    }
}
