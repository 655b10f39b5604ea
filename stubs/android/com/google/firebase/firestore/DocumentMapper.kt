// Part of the stand-in for Firebase Firestore (library not served here): maps documents to the
// app's model classes and back, through Gson over the fields. A field's document name is its
// @PropertyName or else its own name; a @DocumentId field gets the document id; document fields
// without a model field are skipped; Timestamp values stay Timestamps.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal object DocumentMapper {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Timestamp::class.java, TimestampAdapter().nullSafe())
        .setFieldNamingStrategy { field -> field.getAnnotation(PropertyName::class.java)?.value ?: field.name }
        .serializeNulls()
        .create()

    fun <T> toObject(id: String, data: Map<String, Any?>, valueType: Class<T>): T {
        val value = gson.fromJson(gson.toJsonTree(data), valueType)
        var type: Class<*>? = valueType
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(DocumentId::class.java)) {
                    field.isAccessible = true
                    field.set(value, id)
                }
            }
            type = type.superclass
        }
        return value
    }

    /** A model object as document fields. */
    fun toMap(value: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return plain(gson.toJsonTree(value)) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data: ${value.javaClass.name} is not a map of fields")
    }

    private fun plain(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonObject -> element.asJsonObject.entrySet().associate { it.key to plain(it.value) }
        element.isJsonArray -> element.asJsonArray.map { plain(it) }
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isNumber -> element.asNumber.let { n ->
            if (n.toDouble() % 1.0 == 0.0 && !n.toString().contains('.')) n.toLong() else n.toDouble()
        }
        else -> element.asString
    }

    private class TimestampAdapter : TypeAdapter<Timestamp>() {
        override fun write(out: JsonWriter, value: Timestamp) {
            out.beginObject().name("seconds").value(value.seconds).name("nanoseconds").value(value.nanoseconds.toLong()).endObject()
        }

        override fun read(reader: JsonReader): Timestamp {
            var seconds = 0L
            var nanoseconds = 0
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "seconds" -> seconds = reader.nextLong()
                    "nanoseconds" -> nanoseconds = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return Timestamp(seconds, nanoseconds)
        }
    }
}
