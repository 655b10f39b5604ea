/*
 * Holds one orientation sample for upload: a Time, an optional array of float rows that defaults
 * to null, an integer type and a float score.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Orientation(
    @Json(name = "time")
    var time:Time,

    @Json(name = "orientationMatrix")
    var orientationMatri: Array<FloatArray>? = null,

    @Json(name = "orientationType")
    var orientationType: Int,

    @Json(name = "orientationScore")
    var orientationScore: Float,
)
