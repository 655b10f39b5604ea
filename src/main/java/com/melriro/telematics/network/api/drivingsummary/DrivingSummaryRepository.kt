/*
 * Repository contract that wraps driving-summary and score fetches in Result and takes Date
 * ranges, plus two helpers that render a Date as a yyyy-MM-dd string.
 */
package com.melriro.telematics.network.api.drivingsummary

import com.melriro.telematics.network.api.drivingsummary.model.DrivingSummary
import com.melriro.telematics.network.api.drivingsummary.model.StatisticsScoreLocal
import java.util.Date
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal interface DrivingSummaryRepository {
    suspend fun getDrivingSummary(
        userId: String,
        startDate: Date,
        endDate: Date
    ): Result<DrivingSummary>

    suspend fun getStatisticScores(
        userId: String,
        startDate: Date,
        endDate: Date
    ): Result<StatisticsScoreLocal>
}

/**
 * Formats in UTC, so the day can differ from the local one: 01:00 local time in UTC+2 is 23:00
 * UTC, which gives the previous date.
 */
internal fun Date.formatToYyMmDd(): String {
    // A new formatter each call avoids sharing SimpleDateFormat, which is not thread-safe;
    // Locale.US keeps the digits ASCII.
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(this)
}

/**
 * Same pattern, but the date follows the device's default time zone.
 */
internal fun Date.formatToYyMmDdLocal(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    sdf.timeZone = TimeZone.getDefault()
    return sdf.format(this)
}
