/*
 * Turns an epoch millisecond timestamp into the localized "today" or "yesterday" text, and
 * otherwise into a German-style dd.MM.yyyy date.
 */
package com.melriro.telematics.messaging.ui.adapter

import android.content.Context
import android.text.format.DateUtils
import com.melriro.telematics.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)

private fun isToday(timestamp: Long): Boolean =
    DateUtils.isToday(timestamp)

/**
 * Adding one day moves a moment from yesterday into today, so DateUtils.isToday matches it.
 */
private fun isYesterday(timestamp: Long): Boolean =
    DateUtils.isToday(timestamp + DateUtils.DAY_IN_MILLIS)

internal fun formatRelativeDate(timestamp: Long, context: Context): String {
    val date = Date(timestamp)
    return when {
        // Today is checked first, so a timestamp from today never reaches the yesterday check.
        isToday(timestamp) -> context.getString(R.string.today)
        isYesterday(timestamp) -> context.getString(R.string.yesterday)
        else -> dateFormat.format(date)
    }
}
