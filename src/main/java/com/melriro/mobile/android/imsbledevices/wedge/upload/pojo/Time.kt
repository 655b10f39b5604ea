/*
 * Holds a mutable pair of start and end integers, serialized by Moshi codegen under those same
 * JSON names.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Time(
        @Json(name = "start") var start: Int,
        @Json(name = "end") var end: Int
)
