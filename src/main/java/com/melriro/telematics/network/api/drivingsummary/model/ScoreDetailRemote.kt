/*
 * Holds one category's score. The response may leave out averageScore or send null for it, so its
 * type is nullable.
 */
package com.melriro.telematics.network.api.drivingsummary.model

import com.google.gson.annotations.SerializedName

data class ScoreDetailRemote(
    @SerializedName("score")
    val score: Double,
    @SerializedName("averageScore")
    val averageScore: Double?,
    @SerializedName("trackingType")
    val trackingType: String
)
