/*
 * Supplies the current wall-clock time in epoch milliseconds, plus two helpers: one formats a
 * seconds count as localized duration text, and one gives the timestamp one day before a Date.
 */
package com.melriro.telematics.utils

import android.content.Context

import com.melriro.telematics.R

import java.util.Date

class DateProvider {
    val currentTime: Long
        get() = Date().time
}

/**
 * The receiver is treated as seconds. For 3725, hours is 1 and minutes is 2, and seconds are left
 * out once hours appear. For 125, minutes is 2 and seconds is 5. The output always ends with a
 * space.
 */
fun Long.getDurationString(context: Context): String {
    val strBuilder = StringBuilder()
    val sec = this.toInt()
    val hrs = Math.floor((sec / 3600).toDouble()).toInt()
    val secRest = if (hrs > 0) sec % 3600 else sec
    val mins = Math.floor((secRest / 60).toDouble()).toInt()
    val minsRest = if (mins > 0) secRest % 60 else secRest
    if (hrs > 0) {
        strBuilder.append(hrs).append(" ").append(context.getString(R.string.hrs)).append(" ")
    }
    strBuilder.append(mins).append(" ").append(context.getString(R.string.mins)).append(" ")
    if (hrs <= 0) {
        strBuilder.append(minsRest).append(" ").append(context.getString(R.string.secs)).append(" ");
    }
    return strBuilder.toString()
}

 fun Date.oneDayAgo(): Long {
    return time - 24*60*60*1000
}
