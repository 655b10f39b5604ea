package com.melriro.telematics.network.api.badges.model

import com.google.gson.annotations.SerializedName

/**
 * Raw Gson model; type, level and state are validated by toBadgeLocal.
 */
data class BadgeRemote(
    @SerializedName("badgeType") val badgeType: String,
    @SerializedName("level") val level: Int,
    @SerializedName("pointsAwarded") val pointsAwarded: Int?,
    @SerializedName("date") val date: Long,
    @SerializedName("state") val state: String
)
