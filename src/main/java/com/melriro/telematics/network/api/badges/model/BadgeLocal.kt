/*
 * Holds a parsed badge that can be passed in a Bundle, along with helpers that turn epoch
 * milliseconds into date text. Each helper builds a new SimpleDateFormat on every call, so they
 * share no formatter state.
 */
package com.melriro.telematics.network.api.badges.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Parcelize
data class BadgeLocal(
    val badgeType: BadgeType,
    val level: BadgeLevel,
    val pointsAwarded: Int?,
    val date: Long,
    val state: BadgeState
) : Parcelable {

    /**
     * Prints the date in UTC, so an epoch of 0 appears as 1970-01-01 whatever the device zone.
     */
    override fun toString(): String {
        return "(${badgeType},${date.formatToYyMmDd()},${level},${pointsAwarded},${state})"
    }
}

/**
 * Gives day.month.year with German locale symbols in the device's default time zone.
 */
fun Long.formatToLocalDdMmYyyy(): String {
    val date = Date(this)
    val format = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
    return format.format(date)
}

fun Long.formatToLocalYyMmDd(): String {
    val date = Date(this)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return format.format(date)
}

/**
 * Pinning the zone to UTC makes the same timestamp give the same day on every device, although
 * near midnight that day can differ from the local calendar day.
 */
fun Long.formatToYyMmDd(): String {
    val date = Date(this)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date)
}


/**
 * Sets the device zone explicitly, which gives the same output as formatToLocalYyMmDd.
 */
fun Long.formatToYyMmDdLocal(): String {
    val date = Date(this)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    format.timeZone = TimeZone.getDefault() // for lokale Zeit
    return format.format(date)
}
