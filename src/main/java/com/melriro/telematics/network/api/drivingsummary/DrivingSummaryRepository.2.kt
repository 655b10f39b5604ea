package com.melriro.telematics.network.api.drivingsummary

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A fresh SimpleDateFormat per call, since shared instances aren't thread-safe. Locale.US keeps
 * the digits ASCII.
 */
internal fun Date.formatToYyMmDd(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(this)
}

internal fun Date.formatToYyMmDdLocal(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    sdf.timeZone = TimeZone.getDefault()
    return sdf.format(this)
}
