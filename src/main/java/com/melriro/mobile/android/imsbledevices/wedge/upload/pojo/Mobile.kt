package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import android.os.Build
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.TimeZone

/**
 * The phone that uploads; every field defaults to this phone and its current time zone. The
 * parameter order is the one MobileJsonAdapter relies on.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Mobile(
    @Json(name = "manufacturer") val manufacturer: String = Build.MANUFACTURER ?: "",
    @Json(name = "model") val model: String = Build.MODEL ?: "",
    @Json(name = "platform") val platform: String = "Android",
    @Json(name = "platformVersion") val platformVersion: String = Build.VERSION.RELEASE ?: "",
    @Json(name = "app") val app: String = "",
    @Json(name = "appVersion") val appVersion: String = "",
    @Json(name = "sdkVersion") val sdkVersion: String? = Build.VERSION.SDK_INT.toString(),
    @Json(name = "localTimeZoneUtcOffsetHours") val localTimeZoneUtcOffsetHours: Double =
        TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000.0,
    @Json(name = "localTimeZoneId") val localTimeZoneId: String = TimeZone.getDefault().id,
    @Json(name = "localTimeZoneAbbreviated") val localTimeZoneAbbreviated: String =
        TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(Date()), TimeZone.SHORT)
)
