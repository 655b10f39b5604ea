/*
 * Models a crash report upload as a Moshi JSON data class: nested accelerometer, device,
 * orientation and loose-box objects, plus trip timing, download and GPS sync markers, packet
 * counts and state strings.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.melriro.mobile.android.imsbledevices.wedge.data.ApplicationState
import com.melriro.mobile.android.imsbledevices.wedge.data.LocationState
import com.melriro.mobile.android.imsbledevices.wedge.data.PhoneWasInTrip
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CrashUploadData(
    @Json(name = "accelerometer") val accelerometer: Accelerometer,
    @Json(name = "device") val device: Device,
    @Json(name = "deviceTripStartTime") val deviceTripStartTime: String,
    @Json(name = "deviceReportedTripStartTime") val deviceReportedTripStartTime: String? = null,
    @Json(name = "location") val location: Location? = null,
    @Json(name = "tripNumber") val tripNumber: Int,
    @Json(name = "aFnolID") val aFnolID: String,
    @Json(name = "orientation") val orientation: Orientation,
    @Json(name = "mobile") val mobile: Mobile = Mobile(),
    @Json(name = "looseBox") val looseBox: LooseBox,
    @Json(name = "wedgeImpactDownloadStart") val wedgeImpactDownloadStart: String? = null,
    @Json(name = "wedgeImpactDownloadEnd") val wedgeImpactDownloadEnd: String? = null,
    @Json(name = "gpsSyncMarkerPhone") val gpsSyncMarkerPhone: String? = null,
    @Json(name = "gpsSyncMarkerSatellite") val gpsSyncMarkerSatellite: String? = null,
    @Json(name = "numberOfPacketsRead") val numberOfPacketsRead: Int? = null,
    @Json(name = "numberOfUniquePacketsRead") val numberOfUniquePacketsRead: Int? = null,
    @Json(name = "phoneWasInTrip") val phoneWasInTrip: String = PhoneWasInTrip.UNKNOWN.value,
    @Json(name = "applicationState") val applicationState: String = ApplicationState.UNKNOWN.value,
    @Json(name = "locationState") val locationState: String = LocationState.UNKNOWN.value,
    @Json(name = "version") val version: String = "1.0.0"
)
