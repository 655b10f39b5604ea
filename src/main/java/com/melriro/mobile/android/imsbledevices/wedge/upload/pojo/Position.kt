/*
 * Models one position fix for upload as a Moshi codegen data class whose JSON keys match the
 * property names. Satellite count and the two accuracy fields are optional and have defaults. The
 * nested enums supply the string labels that end up in source and accuracyType.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Position(
        @Json(name = "courseDegrees") val courseDegrees: Double,
        @Json(name = "latitude") val latitude: Double,
        @Json(name = "longitude") val longitude: Double,
        @Json(name = "source") val source: String,
        @Json(name = "speedMps") val speedMps: Double,
        @Json(name = "time") val time: String,
        @Json(name = "satelliteCount") val satelliteCount: Int = 0,
        @Json(name = "accuracyType") val accuracyType: String = Accuracy.METRESDRMS.type,
        @Json(name = "accuracyValue") val accuracyValue: Double = 0.0
){
    /**
     * Properties hold these labels as plain strings, not as enum values.
     */
    enum class Accuracy(
            val type: String
    ){
        UNKNOWN("Unknown"), METRESDRMS("MetresDrms"), METRES2DRMS("Metres2drms"), METRESAPPLE("MetresApple"),
    }

    enum class Source(
            val type: String
    ){
        MOBILE("Mobile"), DEVICE("Device")
    }
}
