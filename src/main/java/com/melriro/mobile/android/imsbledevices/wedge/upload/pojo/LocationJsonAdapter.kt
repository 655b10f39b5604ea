/*
 * Converts Location to and from a JSON object whose only member is the positions array, leaving
 * each element to Moshi's adapter for List<Position>.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location>() {
  private val options: JsonReader.Options = JsonReader.Options.of("positions")

  /**
   * The parameterized type List<Position> carries the element type into Moshi's adapter lookup.
   */
  private val positionsAdapter: JsonAdapter<List<Position>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Position::class.java), emptySet(),
      "positions")

  /**
   * Members other than positions are skipped. A positions value of null throws at once, while a
   * missing positions member throws only after the object is closed, from the elvis in the
   * constructor call.
   */
  override fun fromJson(reader: JsonReader): Location {
    var positions: List<Position>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            positions = positionsAdapter.fromJson(reader)
            if (positions == null) {
                throw Util.unexpectedNull("positions", "positions", reader)
            }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Location(
        positions ?: throw Util.missingProperty("positions", "positions", reader)
    )
  }

  /**
   * A null Location is refused; otherwise the output always holds exactly one member.
   */
  override fun toJson(writer: JsonWriter, value_: Location?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("positions")
    positionsAdapter.toJson(writer, value_.positions)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "Location" + ")"
}
