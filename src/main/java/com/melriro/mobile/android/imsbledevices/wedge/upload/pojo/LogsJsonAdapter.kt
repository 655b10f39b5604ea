/*
 * Moshi adapter that turns a JSON object into Logs and back. Reading makes one pass over the
 * object: it parses each known name with a per-type adapter and skips unknown names. Only after
 * the object closes does it check that all four fields were seen. Writing emits the four fields in
 * declaration order.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogsJsonAdapter(moshi: Moshi) : JsonAdapter<Logs>() {
  /**
   * The indexes 0 to 3 that selectName returns match the when branches in fromJson, so reordering
   * these names changes which field gets each value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "time", "eventID", "message")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * This one adapter parses both time and message.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "eventID")

  override fun fromJson(reader: JsonReader): Logs {
    var id: Long? = null
    var time: String? = null
    var eventID: Int? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A value that decodes to null throws at once, naming the field, before the
        // missing-property check runs.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        2 -> eventID = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventID",
            "eventID", reader)
        3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field never seen fails here; for example {"id":1,"time":"t","eventID":2} throws for
    // message.
    return Logs(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        eventID = eventID ?: throw Util.missingProperty("eventID", "eventID", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Logs?) {
    if (value == null) {
      // Null is refused here; callers wrap the adapter with nullSafe() to write null values.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("time")
    stringAdapter.toJson(writer, value.time)
    writer.name("eventID")
    intAdapter.toJson(writer, value.eventID)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  /**
   * 26 is the length of "GeneratedJsonAdapter(Logs)".
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Logs").append(')')
  }
}
