/*
 * Converts FNOLConfigPOJO to and from a JSON object through Moshi. Reading matches each key
 * against a fixed list of sixteen names and decodes each value with a delegate adapter for that
 * value's type. A bit mask records whether deviceID and lastUpdate were read. Those two keys may
 * be absent, and every other key must be present. Once the object is closed, the reader builds the
 * result with the primary constructor or with a reflective constructor that fills in defaults, and
 * it caches the reflective constructor across calls. Writing emits all sixteen properties in the
 * same fixed order.
 */
package com.melriro.mobile.android.processing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Delegate adapters are taken from the given Moshi once, when this object is built, and reused for
 * every read and write.
 */
class FNOLConfigPOJOJsonAdapter(moshi: Moshi) : JsonAdapter<FNOLConfigPOJO>() {

    /**
     * A name's position in this list is the index selectName returns, so the when branches 0 to 15
     * in fromJson depend on this order; inserting or moving a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceID", "lastUpdate",
        "version", "configVersion", "endUserWebFormUrl", "fineLooseBoxDetectionThreshold",
        "oneHertzLooseBoxDetectionThreshold", "orientationMatrixHasChangedThreshold",
        "crashThreshold", "checkVehicleStopSeconds", "userResponseWaitSeconds",
        "maximumImpactAgeSeconds", "disableFnolProcessing", "disableLooseBox",
        "minimumSpeedStandstillMetersPerSecond", "maximumSpeedAgeSeconds")

    /**
     * Shared by deviceID, version, configVersion and endUserWebFormUrl.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "deviceID")

    /**
     * Used only for lastUpdate.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "lastUpdate")

    /**
     * Shared by all five Float properties: the three detection thresholds, crashThreshold and
     * minimumSpeedStandstillMetersPerSecond.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "fineLooseBoxDetectionThreshold")

    /**
     * Element type is the boxed Integer, as a List cannot hold primitives; shared by
     * checkVehicleStopSeconds and userResponseWaitSeconds.
     */
    private val listOfIntegerAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
        "checkVehicleStopSeconds")

    /**
     * Shared by maximumImpactAgeSeconds and maximumSpeedAgeSeconds.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maximumImpactAgeSeconds")

    /**
     * Shared by disableFnolProcessing and disableLooseBox.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "disableFnolProcessing")

    @Volatile
    private var cachedConstructor: Constructor<FNOLConfigPOJO>? = null

    /**
     * Label naming the target type, used when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "FNOLConfigPOJO" + ")"
    }

    /**
     * Reads one JSON object in a single pass into local slots, then checks required properties and
     * builds the object; the reader must be positioned at the start of an object.
     */
    override fun fromJson(reader: JsonReader): FNOLConfigPOJO {
        var deviceID: String? = null
        // A primitive Long cannot be null, so 0L holds the slot; it reaches the reflective
        // constructor only while mask bit 1 is still set, and that constructor then uses the
        // declared default instead.
        var lastUpdate: Long = 0L
        var version: String? = null
        var configVersion: String? = null
        var endUserWebFormUrl: String? = null
        // Null means the key has not been seen yet; these are turned into missingProperty errors
        // only after the whole object is read.
        var fineLooseBoxDetectionThreshold: Float? = null
        var oneHertzLooseBoxDetectionThreshold: Float? = null
        var orientationMatrixHasChangedThreshold: Float? = null
        var crashThreshold: Float? = null
        var checkVehicleStopSeconds: List<Int>? = null
        var userResponseWaitSeconds: List<Int>? = null
        var maximumImpactAgeSeconds: Int? = null
        var disableFnolProcessing: Boolean? = null
        var disableLooseBox: Boolean? = null
        var minimumSpeedStandstillMetersPerSecond: Float? = null
        var maximumSpeedAgeSeconds: Int? = null
        // All 32 bits set: bit 0 stands for deviceID and bit 1 for lastUpdate, and each bit is
        // cleared once its property is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the key in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their whole value, so extra fields in the JSON
                    // do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default; if the
                    // key repeats, the last value wins.
                    deviceID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceID", "deviceID", reader)
                    // Clears bit 0, so mask -1 becomes -2 (0xFFFFFFFE).
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    lastUpdate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastUpdate", "lastUpdate", reader)
                    // Clears bit 1; because AND order does not matter, reading both keys in either
                    // order gives -4.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // Required property with no mask bit: a null value throws here, and absence is
                    // only caught after endObject.
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                }
                3 -> {
                    configVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "configVersion", "configVersion", reader)
                }
                4 -> {
                    endUserWebFormUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endUserWebFormUrl", "endUserWebFormUrl", reader)
                }
                5 -> {
                    fineLooseBoxDetectionThreshold = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fineLooseBoxDetectionThreshold",
                                "fineLooseBoxDetectionThreshold", reader)
                }
                6 -> {
                    oneHertzLooseBoxDetectionThreshold = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("oneHertzLooseBoxDetectionThreshold",
                                "oneHertzLooseBoxDetectionThreshold", reader)
                }
                7 -> {
                    orientationMatrixHasChangedThreshold = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("orientationMatrixHasChangedThreshold",
                                "orientationMatrixHasChangedThreshold", reader)
                }
                8 -> {
                    crashThreshold = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "crashThreshold", "crashThreshold", reader)
                }
                9 -> {
                    checkVehicleStopSeconds = listOfIntegerAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("checkVehicleStopSeconds",
                                "checkVehicleStopSeconds", reader)
                }
                10 -> {
                    userResponseWaitSeconds = listOfIntegerAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userResponseWaitSeconds",
                                "userResponseWaitSeconds", reader)
                }
                11 -> {
                    maximumImpactAgeSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maximumImpactAgeSeconds", "maximumImpactAgeSeconds", reader)
                }
                12 -> {
                    disableFnolProcessing = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("disableFnolProcessing",
                                "disableFnolProcessing", reader)
                }
                13 -> {
                    disableLooseBox = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "disableLooseBox", "disableLooseBox", reader)
                }
                14 -> {
                    minimumSpeedStandstillMetersPerSecond = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("minimumSpeedStandstillMetersPerSecond",
                                "minimumSpeedStandstillMetersPerSecond", reader)
                }
                15 -> {
                    maximumSpeedAgeSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "maximumSpeedAgeSeconds", "maximumSpeedAgeSeconds", reader)
                }
            }
        }
        // Closes the object before any presence check, so a missing property is reported only
        // after every key has been consumed.
        reader.endObject()
        // -4 is 0xFFFFFFFC, which is -1 with bits 0 and 1 both cleared; that happens only when
        // deviceID and lastUpdate were both read, so no default is needed and the primary
        // constructor is called without reflection.
        return if (mask == -4) {
            // The cast cannot fail because bit 0 is cleared only after a non-null deviceID is
            // assigned; missing-property checks run in argument order, so the first absent
            // property in that order is the one reported.
            FNOLConfigPOJO(deviceID as String, lastUpdate, version ?: throw Util.missingProperty("version", "version", reader),
                configVersion ?: throw Util.missingProperty("configVersion", "configVersion",
                        reader),
                endUserWebFormUrl ?: throw Util.missingProperty("endUserWebFormUrl",
                        "endUserWebFormUrl", reader),
                fineLooseBoxDetectionThreshold ?: throw Util.missingProperty(
                        "fineLooseBoxDetectionThreshold", "fineLooseBoxDetectionThreshold", reader),
                oneHertzLooseBoxDetectionThreshold ?: throw Util.missingProperty(
                        "oneHertzLooseBoxDetectionThreshold", "oneHertzLooseBoxDetectionThreshold",
                        reader),
                orientationMatrixHasChangedThreshold ?: throw Util.missingProperty(
                        "orientationMatrixHasChangedThreshold",
                        "orientationMatrixHasChangedThreshold", reader),
                crashThreshold ?: throw Util.missingProperty("crashThreshold", "crashThreshold",
                        reader),
                checkVehicleStopSeconds ?: throw Util.missingProperty("checkVehicleStopSeconds",
                        "checkVehicleStopSeconds", reader),
                userResponseWaitSeconds ?: throw Util.missingProperty("userResponseWaitSeconds",
                        "userResponseWaitSeconds", reader),
                maximumImpactAgeSeconds ?: throw Util.missingProperty("maximumImpactAgeSeconds",
                        "maximumImpactAgeSeconds", reader),
                disableFnolProcessing ?: throw Util.missingProperty("disableFnolProcessing",
                        "disableFnolProcessing", reader),
                disableLooseBox ?: throw Util.missingProperty("disableLooseBox",
                        "disableLooseBox", reader),
                minimumSpeedStandstillMetersPerSecond ?: throw Util.missingProperty(
                        "minimumSpeedStandstillMetersPerSecond",
                        "minimumSpeedStandstillMetersPerSecond", reader),
                maximumSpeedAgeSeconds ?: throw Util.missingProperty("maximumSpeedAgeSeconds",
                        "maximumSpeedAgeSeconds", reader))
        } else {
            // The parameter list must match the constructor exactly: the sixteen property types in
            // declaration order, then an int mask, then the marker type; adding or reordering a
            // property in FNOLConfigPOJO needs the same change here or the lookup throws
            // NoSuchMethodException. Example: JSON with lastUpdate but no deviceID gives mask -1
            // AND 0xFFFFFFFD = -3, so bit 0 stays set, the null deviceID is ignored and its
            // default is used, while the other required properties still throw if absent.
            val localConstructor: Constructor<FNOLConfigPOJO>? = this.cachedConstructor
                    ?: FNOLConfigPOJO::class.java.getDeclaredConstructor(String::class.java,
                            java.lang.Long.TYPE, String::class.java, String::class.java,
                            String::class.java, java.lang.Float.TYPE, java.lang.Float.TYPE,
                            java.lang.Float.TYPE, java.lang.Float.TYPE, List::class.java,
                            List::class.java, Integer.TYPE, java.lang.Boolean.TYPE,
                            java.lang.Boolean.TYPE, java.lang.Float.TYPE, Integer.TYPE,
                            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Kept so that later reads missing a defaulted property skip the
                        // reflective lookup.
                        this.cachedConstructor = it
                    }
            // Some defaulted properties were absent: the synthetic constructor fills them in
            // according to the bits left set in mask.
            localConstructor!!.newInstance(
                    deviceID
                    ,lastUpdate
                    ,version ?: throw Util.missingProperty("version", "version", reader),
                    configVersion ?: throw Util.missingProperty("configVersion", "configVersion",
                            reader),
                    endUserWebFormUrl ?: throw Util.missingProperty("endUserWebFormUrl",
                            "endUserWebFormUrl", reader),
                    fineLooseBoxDetectionThreshold ?: throw Util.missingProperty(
                            "fineLooseBoxDetectionThreshold", "fineLooseBoxDetectionThreshold",
                            reader),
                    oneHertzLooseBoxDetectionThreshold ?: throw Util.missingProperty(
                            "oneHertzLooseBoxDetectionThreshold", "oneHertzLooseBoxDetectionThreshold",
                            reader),
                    orientationMatrixHasChangedThreshold ?: throw Util.missingProperty(
                            "orientationMatrixHasChangedThreshold",
                            "orientationMatrixHasChangedThreshold", reader),
                    crashThreshold ?: throw Util.missingProperty("crashThreshold", "crashThreshold",
                            reader),
                    checkVehicleStopSeconds ?: throw Util.missingProperty("checkVehicleStopSeconds",
                            "checkVehicleStopSeconds", reader),
                    userResponseWaitSeconds ?: throw Util.missingProperty("userResponseWaitSeconds",
                            "userResponseWaitSeconds", reader),
                    maximumImpactAgeSeconds ?: throw Util.missingProperty("maximumImpactAgeSeconds",
                            "maximumImpactAgeSeconds", reader),
                    disableFnolProcessing ?: throw Util.missingProperty("disableFnolProcessing",
                            "disableFnolProcessing", reader),
                    disableLooseBox ?: throw Util.missingProperty("disableLooseBox",
                            "disableLooseBox", reader),
                    minimumSpeedStandstillMetersPerSecond ?: throw Util.missingProperty(
                            "minimumSpeedStandstillMetersPerSecond",
                            "minimumSpeedStandstillMetersPerSecond", reader),
                    maximumSpeedAgeSeconds ?: throw Util.missingProperty("maximumSpeedAgeSeconds",
                            "maximumSpeedAgeSeconds", reader),
                    mask,
                    null)
        }
    }

    /**
     * A null value throws instead of writing JSON null, so callers wanting null output must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FNOLConfigPOJO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every property is written on each call, deviceID and lastUpdate included, so reading
            // this output back always takes the mask == -4 path.
            writer.beginObject()
            // Keys are written in the same order as options; reading does not depend on key order,
            // so this order only shapes the output text.
            writer.name("deviceID")
            stringAdapter.toJson(writer, value_.deviceID)
            writer.name("lastUpdate")
            longAdapter.toJson(writer, value_.lastUpdate)
            writer.name("version")
            stringAdapter.toJson(writer, value_.version)
            writer.name("configVersion")
            stringAdapter.toJson(writer, value_.configVersion)
            writer.name("endUserWebFormUrl")
            stringAdapter.toJson(writer, value_.endUserWebFormUrl)
            writer.name("fineLooseBoxDetectionThreshold")
            floatAdapter.toJson(writer, value_.fineLooseBoxDetectionThreshold)
            writer.name("oneHertzLooseBoxDetectionThreshold")
            floatAdapter.toJson(writer, value_.oneHertzLooseBoxDetectionThreshold)
            writer.name("orientationMatrixHasChangedThreshold")
            floatAdapter.toJson(writer, value_.orientationMatrixHasChangedThreshold)
            writer.name("crashThreshold")
            floatAdapter.toJson(writer, value_.crashThreshold)
            writer.name("checkVehicleStopSeconds")
            listOfIntegerAdapter.toJson(writer, value_.checkVehicleStopSeconds)
            writer.name("userResponseWaitSeconds")
            listOfIntegerAdapter.toJson(writer, value_.userResponseWaitSeconds)
            writer.name("maximumImpactAgeSeconds")
            intAdapter.toJson(writer, value_.maximumImpactAgeSeconds)
            writer.name("disableFnolProcessing")
            booleanAdapter.toJson(writer, value_.disableFnolProcessing)
            writer.name("disableLooseBox")
            booleanAdapter.toJson(writer, value_.disableLooseBox)
            writer.name("minimumSpeedStandstillMetersPerSecond")
            floatAdapter.toJson(writer, value_.minimumSpeedStandstillMetersPerSecond)
            writer.name("maximumSpeedAgeSeconds")
            intAdapter.toJson(writer, value_.maximumSpeedAgeSeconds)
            // Closes the object; the writer must not be used mid-object by the caller between
            // beginObject and this call.
            writer.endObject()
        }
    }
}
