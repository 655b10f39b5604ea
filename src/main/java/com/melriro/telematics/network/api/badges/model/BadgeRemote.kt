/*
 * Describes a badge as it arrives in JSON, with Gson mapping each field by its serialized name. It
 * also converts that raw record into a BadgeLocal by looking up each string or number in its enum.
 */
package com.melriro.telematics.network.api.badges.model

import com.google.gson.annotations.SerializedName
import com.melriro.telematics.logs.Log

data class BadgeRemote(
    @SerializedName("badgeType") val badgeType: String,
    @SerializedName("level") val level: Int,
    @SerializedName("pointsAwarded") val pointsAwarded: Int?,
    @SerializedName("date") val date: Long,
    @SerializedName("state") val state: String
)

/**
 * Type and state are matched without regard to case, and level is matched by its number.
 */
fun BadgeRemote.toBadgeLocal(): BadgeLocal? {
    val badgeType = BadgeType.byValue(this.badgeType)
    val badgeLevel = BadgeLevel.byLevel(level)
    val badgeState = BadgeState.byValue(state)

    /**
     * If any one of the three lookups fails, the badge is logged and dropped as null rather than
     * partly built.
     */
    return if (badgeType != null && badgeLevel != null && badgeState != null) {
        BadgeLocal(
            badgeType = badgeType,
            level = badgeLevel,
            pointsAwarded = pointsAwarded,
            date = date,
            state = badgeState
        )
    } else {
        Log.e("BadgeLocal", "Unknown Badge: $this")
        null
    }
}
