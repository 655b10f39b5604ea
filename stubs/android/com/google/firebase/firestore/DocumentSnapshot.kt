// Stand-in for Firebase Firestore snapshots (library not served here): what a read returned.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {

    /**
     * How a server timestamp still waiting for the server reads. The store sets it when the write
     * is applied, so there is none waiting and every behaviour reads the same.
     */
    enum class ServerTimestampBehavior { NONE, ESTIMATE }

    open val data: Map<String, Any?>?
        get() = fields

    fun exists(): Boolean = fields != null

    /** The value at a field path ("a.b" for field b of map a), or null. */
    fun get(field: String): Any? = fields?.valueAt(field)

    fun getData(serverTimestampBehavior: ServerTimestampBehavior): Map<String, Any?>? = fields

    override fun toString() = "DocumentSnapshot(id=$id, data=$fields)"
}

/** A document that a query found: it always exists. */
class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) : DocumentSnapshot(id, fields) {
    override val data: Map<String, Any?> = fields
}

class QuerySnapshot internal constructor(private val snapshots: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {

    val documents: List<DocumentSnapshot>
        get() = snapshots

    fun size(): Int = snapshots.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = snapshots.iterator()

    fun <T> toObjects(clazz: Class<T>): List<T> = snapshots.map { DocumentMapper.toObject(it.id, it.data, clazz) }
}
