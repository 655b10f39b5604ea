/*
 * Reads and writes Position as a JSON object with nine named fields, using one shared adapter for
 * each value type. fromJson matches keys by their index in options and records in a bit mask which
 * of the three defaulted fields it saw. It then builds the object through the primary constructor,
 * or, when a default is needed, through Kotlin's defaults constructor, which is found by
 * reflection and cached in constructorRef. toJson writes every field in a fixed order, defaults
 * included.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionJsonAdapter(moshi: Moshi) : JsonAdapter<Position>() {
  /**
   * Order matters here: selectName returns the index of the matched name in this list, so the when
   * branches in fromJson use 0 through 8 in this same sequence.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("courseDegrees", "latitude",
      "longitude", "source", "speedMps", "time", "satelliteCount", "accuracyType", "accuracyValue")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.java, emptySet(), "courseDegrees")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "source")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "satelliteCount")

  @Volatile
  private var constructorRef: Constructor<Position>? = null

  /**
   * Each required field stays null until it is read. A key that never appears is reported by
   * missingProperty after the object ends, while an explicit JSON null throws unexpectedNull at
   * once. A repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): Position {
    var courseDegrees: Double? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var source: String? = null
    var speedMps: Double? = null
    var time: String? = null
    var satelliteCount: Int? = 0
    var accuracyType: String? = null
    var accuracyValue: Double? = 0.0
    // Starts with all bits set. Bits 6, 7 and 8 (0x40, 0x80, 0x100) stand for satelliteCount,
    // accuracyType and accuracyValue, the constructor parameters at those positions, and each bit
    // is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            courseDegrees = doubleAdapter.fromJson(reader)
            if (courseDegrees == null) {
                throw Util.unexpectedNull("courseDegrees", "courseDegrees", reader)
            }
        }
        1 -> {
            latitude = doubleAdapter.fromJson(reader)
            if (latitude == null) {
                throw Util.unexpectedNull("latitude", "latitude", reader)
            }
        }
        2 -> {
            longitude = doubleAdapter.fromJson(reader)
            if (longitude == null) {
                throw Util.unexpectedNull("longitude", "longitude", reader)
            }
        }
        3 -> {
            source = stringAdapter.fromJson(reader)
            if (source == null) {
                throw Util.unexpectedNull("source", "source", reader)
            }
        }
        4 -> {
            speedMps = doubleAdapter.fromJson(reader)
            if (speedMps == null) {
                throw Util.unexpectedNull("speedMps", "speedMps", reader)
            }
        }
        5 -> {
            time = stringAdapter.fromJson(reader)
            if (time == null) {
                throw Util.unexpectedNull("time", "time", reader)
            }
        }
        6 -> {
            satelliteCount = intAdapter.fromJson(reader)
            if (satelliteCount == null) {
                throw Util.unexpectedNull("satelliteCount", "satelliteCount", reader)
            }
            mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
            accuracyType = stringAdapter.fromJson(reader)
            if (accuracyType == null) {
                throw Util.unexpectedNull("accuracyType", "accuracyType", reader)
            }
            mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
            accuracyValue = doubleAdapter.fromJson(reader)
            if (accuracyValue == null) {
                throw Util.unexpectedNull("accuracyValue", "accuracyValue", reader)
            }
            mask0 = mask0 and 0x00000100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties were present, so the primary constructor can be used directly.
    if (mask0 == 0xfffffe3f.toInt()) {
        @Suppress("UNCHECKED_CAST")
        return Position(
                courseDegrees = courseDegrees ?: throw Util.missingProperty("courseDegrees",
                        "courseDegrees", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude",
                        reader),
                source = source ?: throw Util.missingProperty("source", "source", reader),
                speedMps = speedMps ?: throw Util.missingProperty("speedMps", "speedMps",
                        reader),
                time = time ?: throw Util.missingProperty("time", "time", reader),
                satelliteCount = satelliteCount as Int,
                accuracyType = accuracyType as String,
                accuracyValue = accuracyValue as Double
        )
    } else {
        @Suppress("DEPRECATION")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter list mirrors the nine properties, followed by the int mask and the
            // DefaultConstructorMarker, which matches the synthetic constructor Kotlin emits for a
            // class with default arguments.
            localConstructor = Position::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                String::class.java, Double::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, String::class.java, Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // For each parameter whose mask bit is still set, the constructor uses the declared
        // default and ignores the passed value, so the placeholder null and zeros set at the top
        // of fromJson never reach the object.
        return localConstructor.newInstance(
                /* courseDegrees = */ courseDegrees ?: throw Util.missingProperty("courseDegrees",
                    "courseDegrees", reader),
                /* latitude = */ latitude ?: throw Util.missingProperty("latitude", "latitude",
                    reader),
                /* longitude = */ longitude ?: throw Util.missingProperty("longitude",
                    "longitude", reader),
                /* source = */ source ?: throw Util.missingProperty("source", "source", reader),
                /* speedMps = */ speedMps ?: throw Util.missingProperty("speedMps", "speedMps",
                    reader),
                /* time = */ time ?: throw Util.missingProperty("time", "time", reader),
                /* satelliteCount = */ satelliteCount,
                /* accuracyType = */ accuracyType,
                /* accuracyValue = */ accuracyValue,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null)
    }
  }

  /**
   * Accepts non-null input only, so callers writing nullable values must wrap this adapter with
   * nullSafe(). Fields are written in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value_: Position?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("courseDegrees")
    doubleAdapter.toJson(writer, value_.courseDegrees)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("speedMps")
    doubleAdapter.toJson(writer, value_.speedMps)
    writer.name("time")
    stringAdapter.toJson(writer, value_.time)
    writer.name("satelliteCount")
    intAdapter.toJson(writer, value_.satelliteCount)
    writer.name("accuracyType")
    stringAdapter.toJson(writer, value_.accuracyType)
    writer.name("accuracyValue")
    doubleAdapter.toJson(writer, value_.accuracyValue)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact length of GeneratedJsonAdapter(Position): 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Position").append(')')
    }
}
