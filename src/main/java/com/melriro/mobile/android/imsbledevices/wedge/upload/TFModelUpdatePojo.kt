/*
 * Holds the model lookup response: five non-null fields under their own JSON names, so a missing
 * or null one fails parsing instead of defaulting.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TFModelUpdatePojo(
    @Json(name = "version") val version: String,
    @Json(name = "modelUpdateNeeded") val modelUpdateNeeded: Boolean,
    @Json(name = "modelName") val modelName: String,
    @Json(name = "model") val model: String,
    @Json(name = "modelVersion") val modelVersion: String
)
