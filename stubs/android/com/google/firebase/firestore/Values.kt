// Stand-in for Firebase Firestore's write values (library not served here): FieldValue,
// SetOptions, Source, FirebaseFirestoreException.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/** A value that the store works out when the write is applied. */
sealed class FieldValue {
    internal object ServerTimestamp : FieldValue()

    companion object {
        /** Becomes the time of the write (this device's clock: there is no server). */
        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp
    }
}

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()

        /** Nested maps are merged field by field into the stored document. */
        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}

/** Where a read comes from. The store is on the device, so every source reads the same data. */
enum class Source { DEFAULT, SERVER, CACHE }

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { OK, INVALID_ARGUMENT, UNAVAILABLE }
}
