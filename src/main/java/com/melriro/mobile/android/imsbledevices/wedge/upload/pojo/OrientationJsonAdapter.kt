/*
 * Converts an Orientation to and from a JSON object with the keys time, orientationMatrix,
 * orientationType and orientationScore. fromJson reads the keys in any order and skips unknown
 * ones. It tracks only orientationMatrix in mask0, because that is the only parameter with a
 * default. The other three are required and are checked after the object is closed. If the matrix
 * was read, the ordinary constructor is used; otherwise a cached reflective defaults constructor
 * supplies the matrix default.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class OrientationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Orientation>() {
    /**
     * The indexes here drive the when branches; index 1 pairs with bit 0x2 in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time",
        "orientationMatrix", "orientationType", "orientationScore")

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(),
        "time")

    /**
     * Adapter for an array of float arrays; it may return null, so the matrix accepts a JSON null.
     */
    private val orientationMatrixAdapter: JsonAdapter<Array<FloatArray>?> =
        moshi.adapter(Types.arrayOf(kotlin.FloatArray::class.java), emptySet(), "orientationMatri")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "orientationType")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(kotlin.Float::class.javaPrimitiveType,
            emptySet(), "orientationScore")

    @Volatile
    private var constructorCache: Constructor<Orientation>? = null

    override fun fromJson(reader: JsonReader): Orientation {
        var time: Time? = null
        var orientationMatrix: Array<FloatArray>? = null
        var orientationType: kotlin.Int? = null
        var orientationScore: kotlin.Float? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required fields have no mask bit. An explicit null throws here, and a missing
                // key is caught after endObject by missingProperty.
                0 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                1 -> {
                    // A null is allowed and still clears bit 0x2, so an explicit null counts as
                    // present and the default is skipped.
                    orientationMatrix = orientationMatrixAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> orientationType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orientationType", "orientationType", reader)
                3 -> orientationScore = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orientationScore", "orientationScore", reader)
            }
        }
        reader.endObject()
        // 0x2.inv() is -3, meaning only the matrix bit is cleared. If the key was absent, mask0
        // stays -1 and the reflective path runs.
        if (mask0 == 0x2.inv()) {
            return Orientation(
                time = time ?: throw Util.missingProperty("time", "time", reader),
                orientationMatri = orientationMatrix,
                orientationType = orientationType ?: throw Util.missingProperty("orientationType",
                        "orientationType", reader),
                orientationScore = orientationScore ?: throw Util.missingProperty("orientationScore",
                        "orientationScore", reader)
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor:
                    Constructor<Orientation> =
                    this.constructorCache ?: Orientation::class.java.getDeclaredConstructor(
                    Time::class.java,
                    Array<FloatArray?>::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    kotlin.Float::class.javaPrimitiveType,
                    kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorCache = it }
            // The required fields are still checked before the call. mask0 with bit 0x2 set makes
            // the constructor use the matrix default, and null fills the marker parameter.
            return localConstructor.newInstance(
                time ?: throw Util.missingProperty("time", "time", reader),
                orientationMatrix,
                orientationType ?: throw Util.missingProperty("orientationType", "orientationType", reader),
                orientationScore ?: throw Util.missingProperty("orientationScore", "orientationScore", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Throws NullPointerException for a null Orientation, so callers wrap the adapter with
     * nullSafe() to allow one. All four keys are always written.
     */
    override fun toJson(writer: JsonWriter, value_: Orientation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("orientationMatrix")
        orientationMatrixAdapter.toJson(writer, value_.orientationMatri)
        writer.name("orientationType")
        intAdapter.toJson(writer, value_.orientationType)
        writer.name("orientationScore")
        floatAdapter.toJson(writer, value_.orientationScore)
        writer.endObject()
    }

    /**
     * 33 is exactly the length of "GeneratedJsonAdapter(Orientation)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("Orientation").append(')')
        }
}
