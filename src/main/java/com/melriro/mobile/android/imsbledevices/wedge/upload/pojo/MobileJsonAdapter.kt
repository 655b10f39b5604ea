/*
 * Converts a Mobile object to and from a JSON object with ten fixed keys, using Moshi adapters for
 * its String and Double values. fromJson reads the keys in any order and clears one bit of mask0
 * for each key it sees. It then calls the direct constructor if all ten keys were read, and
 * otherwise a defaults constructor that it finds by reflection and caches. toJson writes all ten
 * keys in a fixed order.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class MobileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Mobile>() {
    /**
     * selectName returns a key's position in this list, so the when branches and the mask bits in
     * fromJson follow this order: index n clears bit 1 shl n. Inserting a key shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("manufacturer",
        "model", "platform", "platformVersion", "app", "appVersion", "sdkVersion",
        "localTimeZoneUtcOffsetHours", "localTimeZoneId", "localTimeZoneAbbreviated")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "manufacturer")

    /**
     * This is a separate String adapter for sdkVersion, and fromJson stores what it reads without
     * a null check.
     */
    private val sdkVersionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "sdkVersion")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "localTimeZoneUtcOffsetHours")

    @Volatile
    private var constructorCache: Constructor<Mobile>? = null

    override fun fromJson(reader: JsonReader): Mobile {
        // Starts at 0.0 rather than null so the defaults constructor's primitive double slot gets
        // a value when the key is absent; bit 0x80 stays set, so that value is replaced by the
        // default.
        var localTimeZoneUtcOffsetHours: kotlin.Double? = 0.0
        // Starts with every bit set; each key read clears its own bit, so a set bit among the low
        // ten marks a key that never appeared.
        var mask0 = -1

        var manufacturer: kotlin.String? = null
        var model: kotlin.String? = null
        var platform: kotlin.String? = null
        var platformVersion: kotlin.String? = null
        var app: kotlin.String? = null
        var appVersion: kotlin.String? = null
        var sdkVersion: kotlin.String? = null
        var localTimeZoneId: kotlin.String? = null
        var localTimeZoneAbbreviated: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1 and are skipped with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws a JsonDataException naming the field and path
                    // instead of storing null, as for every field except sdkVersion.
                    manufacturer = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    model = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("model", "model", reader)
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    platform = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("platform", "platform", reader)
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    platformVersion = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("platformVersion", "platformVersion", reader)
                    mask0 = mask0 and (0x8.inv())
                }
                4 -> {
                    app = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("app", "app", reader)
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    appVersion = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("appVersion", "appVersion", reader)
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    // A JSON null is kept and still clears bit 0x40, so it counts as present.
                    sdkVersion = sdkVersionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x40.inv())
                }
                7 -> {
                    localTimeZoneUtcOffsetHours = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("localTimeZoneUtcOffsetHours",
                                "localTimeZoneUtcOffsetHours", reader)
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    localTimeZoneId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("localTimeZoneId", "localTimeZoneId", reader)
                    mask0 = mask0 and (0x100.inv())
                }
                9 -> {
                    localTimeZoneAbbreviated = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("localTimeZoneAbbreviated",
                                "localTimeZoneAbbreviated", reader)
                    mask0 = mask0 and (0x200.inv())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFC00 is -1 with bits 0 to 9 cleared, meaning all ten keys were read, so the !!
        // assertions hold. If "model" is missing, mask0 is 0xFFFFFC02, the test fails and the
        // defaults constructor fills in model.
        if (mask0 == 0xFFFFFC00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Mobile(
                manufacturer!!,
                model!!,
                platform!!,
                platformVersion!!,
                app!!,
                appVersion!!,
                sdkVersion,
                localTimeZoneUtcOffsetHours!!,
                localTimeZoneId!!,
                localTimeZoneAbbreviated!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorCache ?: Mobile::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Double::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Integer::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
            // The arguments come in declared order, then mask0, whose set bits pick which
            // parameters take their defaults, then null for the marker parameter. Absent strings
            // arrive here as null.
            return localConstructor.newInstance(
                manufacturer,
                model,
                platform,
                platformVersion,
                app,
                appVersion,
                sdkVersion,
                localTimeZoneUtcOffsetHours,
                localTimeZoneId,
                localTimeZoneAbbreviated,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects a null Mobile with NullPointerException, so callers wrap the adapter with nullSafe()
     * to allow nulls. Every key is written on every call.
     */
    override fun toJson(writer: JsonWriter, value_: Mobile?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("platformVersion")
        stringAdapter.toJson(writer, value_.platformVersion)
        writer.name("app")
        stringAdapter.toJson(writer, value_.app)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("sdkVersion")
        sdkVersionAdapter.toJson(writer, value_.sdkVersion)
        writer.name("localTimeZoneUtcOffsetHours")
        doubleAdapter.toJson(writer, value_.localTimeZoneUtcOffsetHours)
        writer.name("localTimeZoneId")
        stringAdapter.toJson(writer, value_.localTimeZoneId)
        writer.name("localTimeZoneAbbreviated")
        stringAdapter.toJson(writer, value_.localTimeZoneAbbreviated)
        writer.endObject()
    }

    /**
     * 28 is exactly the length of "GeneratedJsonAdapter(Mobile)": 21 + 6 + 1 characters.
     */
    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Mobile").append(')')
        }
}
