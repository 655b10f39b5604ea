// Stand-in for Firebase Firestore (library not served here; it is a cloud database). A small
// working document store on the device: collections of documents, reads from every Source, merged
// writes with server timestamps, equality filters and ordering, mapping to model classes. Every
// call returns an already completed com.google.android.gms.tasks.Task.
package com.google.firebase.firestore

import com.google.firebase.Firebase

class FirebaseFirestore private constructor(internal val store: LocalDocumentStore) {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        @Volatile
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        fun getInstance(): FirebaseFirestore =
            instance ?: synchronized(this) {
                instance ?: FirebaseFirestore(LocalDocumentStore.open()).also { instance = it }
            }
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
