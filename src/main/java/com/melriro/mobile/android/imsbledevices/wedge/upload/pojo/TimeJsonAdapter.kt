/*
 * Converts Time to and from a JSON object with the integer fields start and end, both required,
 * using one shared Int adapter. fromJson skips unknown keys and lets a repeated key overwrite the
 * earlier one.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimeJsonAdapter(moshi: Moshi) : JsonAdapter<Time>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "start")

  /**
   * An explicit null throws unexpectedNull while reading. A key that never appears is caught only
   * after endObject, when missingProperty is thrown for it.
   */
  override fun fromJson(reader: JsonReader): Time {
    var start: Int? = null
    var end: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            start = intAdapter.fromJson(reader)
            if (start == null) {
                throw Util.unexpectedNull("start", "start", reader)
            }
        }
        1 -> {
            end = intAdapter.fromJson(reader)
            if (end == null) {
                throw Util.unexpectedNull("end", "end", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Time(
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader)
    )
  }

  /**
   * Always writes both fields, start first. A null Time throws, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Time?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("start")
    intAdapter.toJson(writer, value_.start)
    writer.name("end")
    intAdapter.toJson(writer, value_.end)
    writer.endObject()
  }

  /**
   * 26 is the length of GeneratedJsonAdapter(Time): 21 + 4 + 1 characters.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Time").append(')')
    }
}
