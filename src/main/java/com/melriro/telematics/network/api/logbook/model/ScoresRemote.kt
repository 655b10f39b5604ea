/*
 * Holds one set of driving scores, each a Double, which Gson fills from JSON.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName ties each JSON key, including dotted ones such as harsh.braking, to the
 * camel-case property beside it.
 */
data class ScoresRemote(
    @SerializedName("over.speeding") val overSpeeding: Double,
    @SerializedName("speeding") val speeding: Double,
    @SerializedName("distracted.driving") val distractedDriving: Double,
    @SerializedName("payd") val payd: Double,
    @SerializedName("overall") val overall: Double,
    @SerializedName("harsh.cornering") val harshCornering: Double,
    @SerializedName("harsh.acceleration") val harshAcceleration: Double,
    @SerializedName("harsh.braking") val harshBraking: Double,
    @SerializedName("mileage") val mileage: Double,
)
