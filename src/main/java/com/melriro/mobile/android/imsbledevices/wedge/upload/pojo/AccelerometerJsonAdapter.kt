/*
 * Converts Accelerometer objects to and from a JSON object with one wedgePackets string-array
 * field. When reading, each field name is matched against options, the array is handed to a list
 * adapter obtained from Moshi, and unknown fields are skipped. When writing, that same single
 * field is emitted.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccelerometerJsonAdapter(moshi: Moshi) : JsonAdapter<Accelerometer>() {
    /**
     * selectName returns index 0 for wedgePackets and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wedgePackets")

    private val wedgePacketsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
        List::class.java,
        String::class.java
    ), emptySet(), "wedgePackets")

    override fun fromJson(reader: JsonReader): Accelerometer {
        var _wedgePackets: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for wedgePackets is rejected rather than stored.
                    _wedgePackets = wedgePacketsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("wedgePackets", "wedgePackets", reader)
                }
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the wedgePackets field is absent, reading fails here; if the key appears twice, the
        // last value wins.
        return Accelerometer(
            wedgePackets = _wedgePackets ?: throw
            Util.missingProperty("wedgePackets", "wedgePackets", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Accelerometer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wedgePackets")
        wedgePacketsAdapter.toJson(writer, value_.wedgePackets)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Accelerometer)"
}
