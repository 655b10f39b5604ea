/*
 * Converts a Device to and from a JSON object of seven string fields, using one shared string
 * adapter. fromJson walks the object's names and reads each known one, rejecting explicit nulls.
 * It also records in a bit mask which of the four defaultable fields appeared. When all four
 * appeared it calls Device's constructor directly; otherwise it calls Device's default-argument
 * constructor, found by reflection and cached, and passes the mask so absent fields take their
 * defaults. toJson writes all seven fields in a fixed order.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {
    /**
     * The order of these names fixes the indexes selectName returns, 0 for identifier through 6
     * for driverId, and the when branches in fromJson depend on them, so a change here must be
     * mirrored there.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "identifier",
                    "firmwareVersion",
                    "deviceType",
                    "policyNumber",
                    "customerId",
                    "vehicleId",
                    "driverId")

    /**
     * One adapter serves all seven fields, since each one is a String.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "identifier")

    /**
     * Holds Device's default-argument constructor once it has been looked up; volatile so a value
     * stored by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<Device>? = null

    override fun fromJson(reader: JsonReader): Device {
        var localConstructorRef = constructorRef
        var identifier: String? = null
        var firmwareVersion: String? = null
        var deviceType: String? = null
        var policyNumber: String? = null
        var customerId: String? = null
        var vehicleId: String? = null
        var driverId: String? = null
        // Starts with every bit set. Bits 0x04, 0x08, 0x20 and 0x40 are 1 shifted by parameter
        // positions 2, 3, 5 and 6, which belong to deviceType, policyNumber, vehicleId and
        // driverId, and each bit is cleared when its field is read. A bit still set at the end
        // tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // identifier
                    identifier = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once, even for a field that has a
                    // default; only an absent field lets a default apply.
                    if (identifier == null) {
                        throw Util.unexpectedNull(
                                "identifier", "identifier", reader)
                    }
                }
                1 -> {
                    // firmwareVersion
                    firmwareVersion = stringAdapter.fromJson(reader)
                    if (firmwareVersion == null) {
                        throw Util.unexpectedNull(
                                "firmwareVersion", "firmwareVersion", reader)
                    }
                }
                2 -> {
                    // deviceType
                    deviceType = stringAdapter.fromJson(reader)
                    if (deviceType == null) {
                        throw Util.unexpectedNull(
                                "deviceType", "deviceType", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // policyNumber
                    policyNumber = stringAdapter.fromJson(reader)
                    if (policyNumber == null) {
                        throw Util.unexpectedNull(
                                "policyNumber", "policyNumber", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // customerId
                    customerId = stringAdapter.fromJson(reader)
                    if (customerId == null) {
                        throw Util.unexpectedNull(
                                "customerId", "customerId", reader)
                    }
                }
                5 -> {
                    // vehicleId
                    vehicleId = stringAdapter.fromJson(reader)
                    if (vehicleId == null) {
                        throw Util.unexpectedNull(
                                "vehicleId", "vehicleId", reader)
                    }
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // driverId
                    driverId = stringAdapter.fromJson(reader)
                    if (driverId == null) {
                        throw Util.unexpectedNull(
                                "driverId", "driverId", reader)
                    }
                    mask0 = mask0 and 0x00000040.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped together with the unknown name, so the loop resumes at
                    // the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present in the JSON
        if (mask0 == 0x0000006c.inv()) {
            // Reaching here means mask0 equals ~0x6c, and 0x04+0x08+0x20+0x40 = 0x6c, so all four
            // defaultable fields were read and their !! cannot fail. identifier, firmwareVersion
            // and customerId have no mask bit and no default, so each one is still checked for
            // absence.
            if (identifier == null) {
                throw Util.missingProperty("identifier", "identifier", reader)
            }
            if (firmwareVersion == null) {
                throw Util.missingProperty(
                        "firmwareVersion", "firmwareVersion", reader)
            }
            if (customerId == null) {
                throw Util.missingProperty("customerId", "customerId", reader)
            }
            return Device(identifier, firmwareVersion, deviceType!!, policyNumber!!, customerId, vehicleId!!, driverId!!)
        } else {
            // Example: JSON lacking only policyNumber clears 0x04, 0x20 and 0x40, which gives
            // mask0 = ~0x64 with bit 0x08 still set, so this path runs.
            val localConstructorRefNonnull: Constructor<Device> = localConstructorRef ?:
                Device::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        // Storing the constructor lets later calls skip the reflective lookup;
                        // this call uses the local copy read at the start.
                        constructorRef = it
                    }
            if (identifier == null) {
                throw Util.missingProperty("identifier", "identifier", reader)
            }
            if (firmwareVersion == null) {
                throw Util.missingProperty("firmwareVersion", "firmwareVersion", reader)
            }
            if (customerId == null) {
                throw Util.missingProperty("customerId", "customerId", reader)
            }
            // The trailing null fills the marker parameter. An absent defaultable field is passed
            // as null here, and its set mask bit makes the constructor use its default instead.
            return localConstructorRefNonnull.newInstance(
                    identifier, firmwareVersion, deviceType, policyNumber, customerId, vehicleId, driverId, mask0, null)
        }
    }

    /**
     * Writes every field, including ones left at their defaults. A null Device is refused rather
     * than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Device?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("firmwareVersion")
        stringAdapter.toJson(writer, value_.firmwareVersion)
        writer.name("deviceType")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.name("policyNumber")
        stringAdapter.toJson(writer, value_.policyNumber)
        writer.name("customerId")
        stringAdapter.toJson(writer, value_.customerId)
        writer.name("vehicleId")
        stringAdapter.toJson(writer, value_.vehicleId)
        writer.name("driverId")
        stringAdapter.toJson(writer, value_.driverId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "Device" + ")"
}
