/*
 * Holds a level number with its minimum and maximum values, which Gson fills from JSON by their
 * serialized names.
 */
package com.melriro.telematics.network.api.badges.model

import com.google.gson.annotations.SerializedName

data class UsedBadgeLevelRemote(
    @SerializedName("level") val level: Int,
    @SerializedName("minimumValue") val minimumValue: Int,
    @SerializedName("maximumValue") val maximumValue: Int
)
