/*
 * Extension helpers that format epoch-millisecond Long values as text and shift them by calendar
 * units. Formatters are built on each call, except in formatToLocalDateTime, which uses one shared
 * top-level instance. Several formatters pass their output through formatWithUtcOffset, which
 * turns each 'Z' into "+00:00". Date arithmetic converts the instant to a LocalDateTime in the
 * system zone, adjusts it and maps it back to epoch milliseconds, so steps follow local calendar
 * rules.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * No time zone is set, so this formatter uses the default zone from the moment it is built and
 * prints local wall time.
 */
@SuppressLint("SimpleDateFormat")
private val localDateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY)

fun getCurrentDateTime(): Date {
    val calendar = Calendar.getInstance()
    return calendar.time
}

fun Date.toString(format: String, locale: Locale = Locale.getDefault()): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

fun Long.formatToHHmmss(): String {

    val date = Date(this)

    @SuppressLint("SimpleDateFormat")
    val localDateFormatter = SimpleDateFormat("HH:mm:ss", Locale.US)
    localDateFormatter.timeZone = TimeZone.getDefault()
    // The pattern has no Z, so the offset replacement leaves the text as formatted.
    return formatWithUtcOffset(localDateFormatter, date)
}

@SuppressLint("SimpleDateFormat")
fun Long.formatToLocalHHmm(): String {
    val date = Date(this)
    val localDateFormatter = SimpleDateFormat("HH:mm", Locale.US)
    localDateFormatter.timeZone = TimeZone.getDefault()
    return localDateFormatter.format(date)
}

fun Long.formatToLocalDateTime(): String {
    val date = Date(this)
    return localDateTimeFormatter.format(date)
}

fun Long.formatToYyMmDdUtc(): String {
    val date = Date(this)

    @SuppressLint("SimpleDateFormat")
    val utcDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    // The fields are in UTC, so near midnight the day can differ from the local day that getDay
    // reports.
    utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return formatWithUtcOffset(utcDateFormat, date)
}

fun Long.formatToDateUtc(): String {
    val date = Date(this)

    @SuppressLint("SimpleDateFormat")
    val utcDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return formatWithUtcOffset(utcDateFormat, date)
}

/**
 * Without the distinct JVM name, this function and the extension would both compile to a static
 * formatToDateUtc(long) and clash.
 */
@JvmName("formatToDateUtcOf")
fun formatToDateUtc(millis: Long): String = millis.formatToDateUtc()

fun Long.formatToDateMinutesUtc(): String {
    val date = Date(this)

    @SuppressLint("SimpleDateFormat")
    val utcDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
    utcDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return formatWithUtcOffset(utcDateFormat, date)
}

/**
 * The formatter uses UTC, so the fields match the "+00:00" offset.
 */
fun Long.formatToDate(): String {
    val date = Date(this)

    @SuppressLint("SimpleDateFormat")
    val localDateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMANY)
    localDateFormatter.timeZone = TimeZone.getTimeZone("UTC")

    return formatWithUtcOffset(localDateFormatter, date)
}

/**
 * Seconds are truncated. For example, 5,400,000 ms gives minutes 90 % 60 = 30 and hours 1, so
 * "01:30 min", while 600,000 ms has no hours and gives "10 min".
 */
fun Long.formatToMinutes(): String {
    val minutes = this / 60000 % 60
    val hours = this / 60000 / 60

    if (hours > 0) {
        return "%02d:%02d min".format(hours, minutes)
    }

    return "%02d min".format(minutes)
}

/**
 * Calendar.getInstance uses the default zone and locale, so the day, month and year getters report
 * local calendar fields.
 */
fun Long.getDay(): Int {

    val date = Date(this)
    val cl = Calendar.getInstance()
    cl.time = date

    return cl.get(Calendar.DATE)
}

fun Long.getMonth(): Int {

    val date = Date(this)
    val cl = Calendar.getInstance()
    cl.time = date

    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
    return cl.get(Calendar.MONTH) + 1
}

fun Long.getYear(): Int {

    val date = Date(this)
    val cl = Calendar.getInstance()
    cl.time = date

    return cl.get(Calendar.YEAR)
}

/**
 * Both year and month must match, so the same month in another year is false.
 */
fun Long.isCurrentMonth(): Boolean {

    val currentDate = System.currentTimeMillis()

    return (currentDate.getYear() == this.getYear() && currentDate.getMonth() == this.getMonth())
}

fun Long.minusDay(): Long {
    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            // Subtracting on local wall time can make the result differ from exactly 24 hours when
            // it crosses a DST change. A local time that falls in a DST gap is shifted later by
            // atZone.
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).minusDays(1)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

fun Long.minusMonth(): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            // minusMonths clamps the day, so day 31 lands on the last day of a shorter previous
            // month.
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).minusMonths(1)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

fun Long.minusYear(): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).minusYears(1)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

fun Long.minusMonths(months: Long): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).minusMonths(months)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

fun Long.plusDays(days: Long): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).plusDays(days)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

fun Long.plusMonth(): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).plusMonths(1)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

fun Long.plusYear(): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).plusYears(1)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

/**
 * Minutes are added to local wall time, so across a DST gap the elapsed milliseconds can differ
 * from minutes times 60,000.
 */
fun Long.plusMinutes(minutes: Long): Long {

    val currentDate = this
    val newDate = Date(currentDate).toInstant()
        .let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault()).plusMinutes(minutes)
        }
        .atZone(ZoneId.systemDefault())
        .toInstant()
        .toEpochMilli()

    return newDate
}

/**
 * Replaces every 'Z' in the formatted text, not only a trailing one.
 */
private fun formatWithUtcOffset(
    dateFormatter: SimpleDateFormat,
    date: Date
): String = dateFormatter.format(date).replace("Z", "+00:00")
