/*
 * Maps a network logbook page and its trips into the app's logbook models. Each trip's UTC start
 * and end timestamps become Dates. Its millisecond time-zone offset becomes a fixed "GMT±h:mm"
 * TimeZone, used by both the scored and pending trip forms.
 */
package com.melriro.telematics.logbook.model

import com.melriro.telematics.logbook.view.adapter.PendingTripScore
import com.melriro.telematics.logbook.view.adapter.TripScoreNew
import com.melriro.telematics.network.api.logbook.model.LogbookPage
import com.melriro.telematics.network.api.logbook.model.Trip
import com.melriro.telematics.network.api.logbook.model.TripItem
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

internal fun LogbookPage.toLogbookData() =
        LogbookData().also {
            it.offset = offset
            it.limit = limit
            it.total = total
            it.dataList = items.map { item -> item.toTripLogbookDataItem() }
        }

internal fun TripItem.toTripLogbookDataItem() =
        TripLogbookDataItem().also { it.tripScore = trip.toTripScore() }

internal fun Trip.toTripScore() = TripScoreNew(
    tripId = tripId,
    userId = userId,
    vehicleId = vehicleId,
    user = user,
    vehicle = vehicle,
    tripStart = Date(tripStartTimestampUtc),
    tripEnd = Date(tripEndTimestampUtc),
    timeZone = tripTimeZone(),
    kilometers = kilometers,
    duration = seconds,
    tripScore = tripScore,
    distractedScore = distractedScore
)

internal fun Trip.toPendingTripScore() = PendingTripScore(
    tripId, userId, vehicleId,
    tripStart = Date(tripStartTimestampUtc),
    tripEnd = Date(tripEndTimestampUtc),
    timeZone = tripTimeZone(),
    kilometers = kilometers
)

private fun Trip.tripTimeZone(): TimeZone {
    val offset = timeZoneOffsetMillis

    // For an offset of -12600000 ms, hours are 12600000 / 3600000 = 3 and minutes are 210 % 60 =
    // 30, giving "GMT-3:30". Hours are not zero-padded, and an id Java cannot parse yields plain
    // GMT.
    val hours = (abs(offset) / 1000 / 60 / 60)
    val minutes = (abs(offset) / 1000 / 60 % 60)
    val tzString = "GMT" +
            (if (offset < 0) "-" else "+") +
            hours + ":" +
            String.format("%02d", minutes) // "GMT+5:00" OR "GMT-3:30"
    return TimeZone.getTimeZone(tzString)
}
