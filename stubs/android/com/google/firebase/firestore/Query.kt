// Stand-in for Firebase Firestore queries and references (library not served here): Query,
// CollectionReference, DocumentReference over the on-device LocalDocumentStore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>>,
    private val orders: List<Pair<String, Direction>>
) {
    enum class Direction { ASCENDING, DESCENDING }

    /** Documents whose field equals the value (numbers compare by value). */
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + (field to value), orders)

    /** Sorts by the field; as a Firestore query does, documents without the field are left out. */
    fun orderBy(field: String, direction: Direction): Query =
        Query(firestore, collectionPath, filters, orders + (field to direction))

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)

    fun get(source: Source): Task<QuerySnapshot> {
        val matches = firestore.store.readAll(collectionPath).filter { (_, data) ->
            filters.all { (field, value) -> sameValue(data.valueAt(field), value) } &&
                orders.all { (field, _) -> data.valueAt(field) != null }
        }
        var comparator: Comparator<Pair<String, Map<String, Any?>>>? = null
        for ((field, direction) in orders) {
            val next = Comparator<Pair<String, Map<String, Any?>>> { a, b ->
                val order = compareValues(a.second.valueAt(field), b.second.valueAt(field))
                if (direction == Direction.DESCENDING) -order else order
            }
            comparator = comparator?.then(next) ?: next
        }
        val sorted = comparator?.let { matches.sortedWith(it) } ?: matches
        return Tasks.forResult(QuerySnapshot(sorted.map { (id, data) -> QueryDocumentSnapshot(id, data) }))
    }

    private companion object {
        fun sameValue(stored: Any?, wanted: Any?): Boolean =
            if (stored is Number && wanted is Number) stored.toDouble() == wanted.toDouble() else stored == wanted

        /** Booleans before numbers before timestamps before strings; like values by their order. */
        fun compareValues(a: Any?, b: Any?): Int {
            val rank = rank(a).compareTo(rank(b))
            if (rank != 0) return rank
            return when (a) {
                is Boolean -> a.compareTo(b as Boolean)
                is Number -> a.toDouble().compareTo((b as Number).toDouble())
                is Timestamp -> a.compareTo(b as Timestamp)
                is String -> a.compareTo(b as String)
                else -> 0
            }
        }

        fun rank(value: Any?) = when (value) {
            is Boolean -> 0
            is Number -> 1
            is Timestamp -> 2
            is String -> 3
            else -> 4
        }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList(), emptyList()) {

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, collectionPath, documentPath)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    fun get(source: Source): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(id, firestore.store.read(collectionPath, id)))

    /**
     * Writes the fields of a map (or of a model object) merged into the document. The task fails
     * with UNAVAILABLE when the device file could not be written.
     */
    fun set(data: Any, options: SetOptions): Task<Void> {
        @Suppress("UNCHECKED_CAST")
        val fields = data as? Map<String, Any?> ?: DocumentMapper.toMap(data)
        return if (firestore.store.merge(collectionPath, id, fields)) {
            Tasks.forResult(null)
        } else {
            Tasks.forException(
                FirebaseFirestoreException("Unable to store $collectionPath/$id", FirebaseFirestoreException.Code.UNAVAILABLE)
            )
        }
    }
}
