/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, using one shared
 * formatter.
 */
package com.melriro.globaltrackingalgorithm.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val localDateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)

fun Long.formatToLocalDateTime(): String {
    val date = Date(this)
    return localDateTimeFormat.format(date)
}
