/*
 * Reads and writes CrashUploadData as a JSON object through Moshi, passing each nested or scalar
 * property to an adapter taken from the Moshi instance at construction. fromJson matches keys by
 * index against a fixed Options table and holds the values in local nullables. It also records in
 * a bitmask which defaultable constructor parameters were seen. When all of them were seen it
 * calls the primary constructor; otherwise it calls the synthetic defaults constructor, found once
 * by reflection and cached. toJson writes the twenty property names in one fixed order.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CrashUploadDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CrashUploadData>() {

    /**
     * The index order here is what fromJson's when branches match on: "accelerometer" is 0 and
     * "version" is 19, so inserting or reordering a name shifts every later branch. A key not in
     * this list makes selectName return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accelerometer",
        "device", "deviceTripStartTime", "deviceReportedTripStartTime", "location",
        "tripNumber", "aFnolID", "orientation", "mobile", "looseBox",
        "wedgeImpactDownloadStart", "wedgeImpactDownloadEnd",
        "gpsSyncMarkerPhone", "gpsSyncMarkerSatellite",
        "numberOfPacketsRead", "numberOfUniquePacketsRead",
        "phoneWasInTrip",
        "applicationState", "locationState",
        "version")

    private val accelerometerAdapter: JsonAdapter<Accelerometer> =
        moshi.adapter(Accelerometer::class.java, emptySet(), "accelerometer")
    private val deviceAdapter: JsonAdapter<Device> =
        moshi.adapter(Device::class.java, emptySet(), "device")
    /**
     * One adapter serves every non-null String property (deviceTripStartTime, aFnolID,
     * phoneWasInTrip, applicationState, locationState, version); the name passed here only labels
     * the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceTripStartTime")
    /**
     * The String? counterpart of stringAdapter, used for properties whose JSON value may be null,
     * so those properties accept null without throwing.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deviceReportedTripStartTime")
    private val locationAdapter: JsonAdapter<Location> =
        moshi.adapter(Location::class.java, emptySet(), "location")
    /**
     * A primitive int adapter for tripNumber, which the constructors take as a primitive;
     * integerAdapter below uses the boxed type so the two packet counts can stay null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "tripNumber")
    private val orientationAdapter: JsonAdapter<Orientation> =
        moshi.adapter(Orientation::class.java, emptySet(), "orientation")
    private val mobileAdapter: JsonAdapter<Mobile> =
        moshi.adapter(Mobile::class.java, emptySet(), "mobile")
    private val looseBoxAdapter: JsonAdapter<LooseBox> =
        moshi.adapter(LooseBox::class.java, emptySet(), "looseBox")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(),"numberOfPacketsRead")

    @Volatile
    private var constructorCache: Constructor<CrashUploadData>? = null

    /**
     * Consumes one JSON object with its keys in any order; a repeated key overwrites the earlier
     * value because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): CrashUploadData {
        var accelerometer: Accelerometer? = null
        var device: Device? = null
        var deviceTripStartTime: String? = null
        var deviceReportedTripStartTime: String? = null
        var location: Location? = null
        var tripNumber: Int? = null
        var aFnolID: String? = null
        var orientation: Orientation? = null
        var mobile: Mobile? = null
        var looseBox: LooseBox? = null
        var wedgeImpactDownloadStart: String? = null
        var wedgeImpactDownloadEnd: String? = null
        var gpsSyncMarkerPhone: String? = null
        var gpsSyncMarkerSatellite: String? = null
        var numberOfPacketsRead: Int? = null
        var numberOfUniquePacketsRead: Int? = null
        var phoneWasInTrip: String? = null
        var applicationState: String? = null
        var locationState: String? = null
        var version: String? = null
        // Every bit starts set; each defaultable constructor parameter owns the bit at its
        // parameter index, and reading its key clears that bit, so a bit still set later means
        // "use the default".
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options or -1; an explicit JSON null for a
            // non-null property throws unexpectedNull here, before the rest of the object is read.
            when (reader.selectName(options)) {
                0 -> {
                    accelerometer = accelerometerAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "accelerometer",
                        "accelerometer",
                        reader
                    )
                }
                1 -> {
                    device = deviceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("device", "device", reader)

                }
                2 -> deviceTripStartTime = stringAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "deviceTripStartTime",
                        "deviceTripStartTime",
                        reader
                    )
                3 -> {
                    deviceReportedTripStartTime = optionalStringAdapter.fromJson(reader)
                    // Bit 3 is deviceReportedTripStartTime's parameter position; clearing it tells
                    // the defaults constructor to keep the value read, even when that value is
                    // null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    location = locationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // tripNumber has no mask bit, so a missing key is caught only by missingProperty
                // after the loop.
                5 -> tripNumber = (intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tripNumber", "tripNumber", reader))
                6 -> {
                    aFnolID = stringAdapter.fromJson(reader)
                    if (aFnolID == null) {
                        throw Util.unexpectedNull("aFnolID", "aFnolID", reader)
                    }
                }
                7 -> {
                    orientation = orientationAdapter.fromJson(reader)
                    if (orientation == null) {
                        throw Util.unexpectedNull("orientation", "orientation", reader)
                    }
                }
                8 -> {
                    mobile = mobileAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobile", "mobile", reader)

                    // mobile rejects an explicit null yet still owns bit 8, so when the key is
                    // absent the defaults constructor supplies its value.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                // looseBox clears no bit, which matches bit 9 staying set in the 0xfff002e7
                // target; its absence is caught only by missingProperty.
                9 -> looseBox = (looseBoxAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("looseBox", "looseBox", reader))
                10 -> {
                    wedgeImpactDownloadStart = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    wedgeImpactDownloadEnd = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    gpsSyncMarkerPhone = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    gpsSyncMarkerSatellite = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    // integerAdapter accepts null, so an explicit null and an absent key both
                    // leave null here; only the cleared bit 14 tells the constructor which case
                    // occurred.
                    numberOfPacketsRead = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    numberOfUniquePacketsRead = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    phoneWasInTrip = stringAdapter.fromJson(reader)
                    if (phoneWasInTrip == null) {
                        throw Util.unexpectedNull(
                            "phoneWasInTrip",
                            "phoneWasInTrip",
                            reader
                        )
                    }
                    // Same pattern as mobile: null throws, and absence leaves bit 16 set so the
                    // default applies.
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    applicationState = stringAdapter.fromJson(reader)
                    if (applicationState == null) {
                        throw Util.unexpectedNull(
                            "applicationState",
                            "applicationState",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    locationState = stringAdapter.fromJson(reader)
                    if (locationState == null) {
                        throw Util.unexpectedNull(
                            "locationState",
                            "locationState",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfff002e7 has exactly bits 3, 4, 8 and 10 to 19 clear, the fourteen defaultable
        // parameters, so equality means each of them was read. Example: JSON without "location"
        // leaves bit 4 set, mask0 becomes 0xfff002f7, and the reflective branch runs so the
        // constructor's default supplies location.
        if (mask0 == 0xfff002e7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return CrashUploadData(
                accelerometer = accelerometer ?: throw Util.missingProperty(
                    "accelerometer",
                    "accelerometer",
                    reader
                ),
                device = device ?: throw Util.missingProperty("device", "device", reader),
                deviceTripStartTime = deviceTripStartTime ?: throw Util.missingProperty(
                    "deviceTripStartTime",
                    "deviceTripStartTime",
                    reader
                ),
                deviceReportedTripStartTime = deviceReportedTripStartTime,
                location = location,
                tripNumber = tripNumber ?: throw Util.missingProperty(
                    "tripNumber",
                    "tripNumber",
                    reader
                ),
                aFnolID = aFnolID ?: throw Util.missingProperty("aFnolID", "aFnolID", reader),
                orientation = orientation ?: throw Util.missingProperty(
                    "orientation",
                    "orientation",
                    reader
                ),
                mobile = mobile as Mobile,
                looseBox = looseBox ?: throw Util.missingProperty("looseBox", "looseBox", reader),
                wedgeImpactDownloadStart = wedgeImpactDownloadStart,
                wedgeImpactDownloadEnd = wedgeImpactDownloadEnd,
                gpsSyncMarkerPhone = gpsSyncMarkerPhone,
                gpsSyncMarkerSatellite = gpsSyncMarkerSatellite,
                numberOfPacketsRead = numberOfPacketsRead,
                numberOfUniquePacketsRead = numberOfUniquePacketsRead,
                phoneWasInTrip = phoneWasInTrip as String,
                applicationState = applicationState as String,
                locationState = locationState as String,
                version = version as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<CrashUploadData> = this.constructorCache ?: CrashUploadData::class.java.getDeclaredConstructor(
                Accelerometer::class.java, Device::class.java, String::class.java,
                String::class.java, Location::class.java, Int::class.javaPrimitiveType,
                String::class.java, Orientation::class.java, Mobile::class.java,
                LooseBox::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { this@CrashUploadDataJsonAdapter.constructorCache = this }
            // The parameter list looked up above has to mirror CrashUploadData's twenty
            // parameters, followed by the int mask and the marker; any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException. Arguments follow that order,
            // then mask0, so that set bits select defaults, then null in the marker slot.
            // Defaultable values are passed even when null because their bit decides whether they
            // are used. Exceptions thrown inside the constructor arrive wrapped by newInstance.
            return localConstructor.newInstance(
                accelerometer ?: throw Util.missingProperty("accelerometer", "accelerometer", reader),
                device ?: throw Util.missingProperty("device", "device", reader),
                deviceTripStartTime ?: throw Util.missingProperty("deviceTripStartTime", "deviceTripStartTime", reader),
                deviceReportedTripStartTime,
                location,
                tripNumber ?: throw Util.missingProperty("tripNumber", "tripNumber", reader),
                aFnolID ?: throw Util.missingProperty("aFnolID", "aFnolID", reader),
                orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                mobile,
                looseBox ?: throw Util.missingProperty("looseBox", "looseBox", reader),
                wedgeImpactDownloadStart,
                wedgeImpactDownloadEnd,
                gpsSyncMarkerPhone,
                gpsSyncMarkerSatellite,
                numberOfPacketsRead,
                numberOfUniquePacketsRead,
                phoneWasInTrip,
                applicationState,
                locationState,
                version,
                mask0,
                null
            )
        }
    }

    /**
     * Keys go out in the same order as the options table, so fromJson reads this output through
     * the same indices; nullable properties go through the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: CrashUploadData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("accelerometer")
        accelerometerAdapter.toJson(writer, value.accelerometer)

        writer.name("device")
        deviceAdapter.toJson(writer, value.device)

        writer.name("deviceTripStartTime")
        stringAdapter.toJson(writer, value.deviceTripStartTime)

        writer.name("deviceReportedTripStartTime")
        optionalStringAdapter.toJson(writer, value.deviceReportedTripStartTime)

        writer.name("location")
        locationAdapter.toJson(writer, value.location)

        writer.name("tripNumber")
        intAdapter.toJson(writer, value.tripNumber)

        writer.name("aFnolID")
        stringAdapter.toJson(writer, value.aFnolID)

        writer.name("orientation")
        orientationAdapter.toJson(writer, value.orientation)

        writer.name("mobile")
        mobileAdapter.toJson(writer, value.mobile)

        writer.name("looseBox")
        looseBoxAdapter.toJson(writer, value.looseBox)

        writer.name("wedgeImpactDownloadStart")
        optionalStringAdapter.toJson(writer, value.wedgeImpactDownloadStart)

        writer.name("wedgeImpactDownloadEnd")
        optionalStringAdapter.toJson(writer, value.wedgeImpactDownloadEnd)

        writer.name("gpsSyncMarkerPhone")
        optionalStringAdapter.toJson(writer, value.gpsSyncMarkerPhone)

        writer.name("gpsSyncMarkerSatellite")
        optionalStringAdapter.toJson(writer, value.gpsSyncMarkerSatellite)

        writer.name("numberOfPacketsRead")
        integerAdapter.toJson(writer, value.numberOfPacketsRead)

        writer.name("numberOfUniquePacketsRead")
        integerAdapter.toJson(writer, value.numberOfUniquePacketsRead)

        writer.name("phoneWasInTrip")
        stringAdapter.toJson(writer, value.phoneWasInTrip)

        writer.name("applicationState")
        stringAdapter.toJson(writer, value.applicationState)

        writer.name("locationState")
        stringAdapter.toJson(writer, value.locationState)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 37 is the exact length of the result
        // "GeneratedJsonAdapter(CrashUploadData)": 21 + 15 + 1 characters.
        return StringBuilder(37)
            .append("GeneratedJsonAdapter(").append("CrashUploadData").append(')')
            .toString()
    }
}
