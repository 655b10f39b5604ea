package com.melriro.telematics.network.api.badges.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BadgeLocal(
    val badgeType: BadgeType,
    val level: BadgeLevel,
    val pointsAwarded: Int?,
    val date: Long,
    val state: BadgeState
) : Parcelable {

    /**
     * Prints the date as a UTC yyyy-MM-dd day, independent of device zone.
     */
    override fun toString(): String {
        return "(${badgeType},${date.formatToYyMmDd()},${level},${pointsAwarded},${state})"
    }
}
