@file:JvmName("BadgeLocalKt")

package com.melriro.telematics.network.api.badges.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats in the device's default time zone.
 */
fun Long.formatToLocalDdMmYyyy(): String {
    val date = Date(this)
    val format = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
    return format.format(date)
}

/**
 * Locale.US keeps the digits ASCII whatever the device language.
 */
fun Long.formatToLocalYyMmDd(): String {
    val date = Date(this)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return format.format(date)
}

fun Long.formatToYyMmDd(): String {
    val date = Date(this)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    // UTC makes the day device-independent: 0 always formats as 1970-01-01.
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date)
}


fun Long.formatToYyMmDdLocal(): String {
    val date = Date(this)
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    format.timeZone = TimeZone.getDefault() // for lokale Zeit
    return format.format(date)
}
