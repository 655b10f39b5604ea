// Part of the stand-in for Firebase Firestore (library not served here): the documents, kept on
// the device in one JSON file in the app's files dir so that they persist between runs.
// Values are stored as Firestore hands them back: integers as Long, decimals as Double, strings,
// booleans, null, lists, maps and com.google.firebase.Timestamp (written as {"$timestamp": [s, ns]}).
package com.google.firebase.firestore

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import java.io.File
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

internal class LocalDocumentStore(private val file: File?) {

    /** collection path -> document id -> fields */
    private val collections = LinkedHashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    init {
        load()
    }

    @Synchronized
    fun read(collectionPath: String, id: String): Map<String, Any?>? = collections[collectionPath]?.get(id)

    /** Every document of a collection, in the order they were first written. */
    @Synchronized
    fun readAll(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        collections[collectionPath]?.map { it.key to it.value } ?: emptyList()

    /**
     * Merges the fields into the document (creating it): nested maps are merged key by key, any
     * other value replaces the stored one, and FieldValue.serverTimestamp() becomes the time of
     * this write. Returns false when the file could not be written (the change is kept in memory).
     */
    @Synchronized
    fun merge(collectionPath: String, id: String, fields: Map<String, Any?>): Boolean {
        val now = Timestamp.now()
        val documents = collections.getOrPut(collectionPath) { LinkedHashMap() }
        documents[id] = mergeMaps(documents[id] ?: emptyMap(), normalize(fields, now) as Map<String, Any?>)
        return save()
    }

    private fun mergeMaps(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(old)
        for ((key, value) in new) {
            val current = result[key]
            @Suppress("UNCHECKED_CAST")
            result[key] = if (value is Map<*, *> && current is Map<*, *>) {
                mergeMaps(current as Map<String, Any?>, value as Map<String, Any?>)
            } else {
                value
            }
        }
        return result
    }

    /** Converts an app value into a stored value (an immutable copy). */
    private fun normalize(value: Any?, now: Timestamp): Any? = when (value) {
        null, is String, is Boolean, is Timestamp -> value
        is FieldValue.ServerTimestamp -> now
        is Double, is Float -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to normalize(v, now) }
        is Collection<*> -> value.map { normalize(it, now) }
        is Array<*> -> value.map { normalize(it, now) }
        else -> normalize(DocumentMapper.toMap(value), now)
    }

    private fun load() {
        if (file == null || !file.exists()) return
        try {
            val root = JSONObject(file.readText())
            for (path in root.keys()) {
                val documents = LinkedHashMap<String, Map<String, Any?>>()
                val stored = root.getJSONObject(path)
                for (id in stored.keys()) {
                    @Suppress("UNCHECKED_CAST")
                    documents[id] = decode(stored.getJSONObject(id)) as Map<String, Any?>
                }
                collections[path] = documents
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to read ${file.path}: $e")
        }
    }

    private fun save(): Boolean {
        if (file == null) return true
        return try {
            val root = JSONObject()
            for ((path, documents) in collections) {
                root.put(path, JSONObject().apply { documents.forEach { (id, fields) -> put(id, encode(fields)) } })
            }
            val temp = File(file.path + ".tmp")
            temp.writeText(root.toString())
            temp.renameTo(file)
        } catch (e: Exception) {
            Log.e(TAG, "Unable to write ${file.path}: $e")
            false
        }
    }

    private fun encode(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is Timestamp -> JSONObject().put(TIMESTAMP_KEY, JSONArray().put(value.seconds).put(value.nanoseconds))
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), encode(v)) } }
        is List<*> -> JSONArray().apply { value.forEach { put(encode(it)) } }
        else -> value
    }

    private fun decode(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> {
            val timestamp = value.optJSONArray(TIMESTAMP_KEY)
            if (timestamp != null && value.length() == 1) {
                Timestamp(timestamp.getLong(0), timestamp.getInt(1))
            } else {
                val map = LinkedHashMap<String, Any?>()
                value.keys().forEach { map[it] = decode(value.get(it)) }
                map
            }
        }
        is JSONArray -> (0 until value.length()).map { decode(value.get(it)) }
        is Int, is Long -> (value as Number).toLong()
        is Number -> value.toDouble()
        else -> value
    }

    companion object {
        private const val TAG = "LocalDocumentStore"
        private const val TIMESTAMP_KEY = "\$timestamp"
        private const val FILE_NAME = "firestore-local.json"

        /** The store in the app's files dir; memory only when no app context can be found. */
        fun open(): LocalDocumentStore {
            val context = appContext()
            if (context == null) Log.w(TAG, "No application context: documents are kept in memory only")
            return LocalDocumentStore(context?.let { File(it.filesDir, FILE_NAME) })
        }

        private fun appContext(): Context? {
            try {
                return FirebaseApp.getInstance().applicationContext
            } catch (e: IllegalStateException) {
                // FirebaseApp is not initialised (no google-services values): ask the process.
            }
            return try {
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
            } catch (e: Exception) {
                null
            }
        }
    }
}

/** The value at a dotted field path ("a.b" is field b of map a). */
internal fun Map<String, Any?>.valueAt(fieldPath: String): Any? {
    var current: Any? = this
    for (part in fieldPath.split('.')) {
        current = (current as? Map<*, *>)?.get(part) ?: return null
    }
    return current
}
