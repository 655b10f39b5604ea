/*
 * Binds one trip to a statistics list row. `bind` fills the row through `bindTrip` and makes a
 * click on the row report that trip. `bindTrip` sets the user and vehicle avatars, the start and
 * end clock times in the trip's own offset, the distance, a rounded duration, the score and the
 * date. It shows the distraction icon only for the current user's trips with a partial distraction
 * score.
 */
package com.melriro.telematics.dashboard.statistics

import android.annotation.SuppressLint

import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.ItemTripStatisticsBinding
import com.melriro.telematics.network.api.badges.model.formatToLocalDdMmYyyy
import com.melriro.telematics.network.api.logbook.AvatarInfo
import com.melriro.telematics.network.api.logbook.model.Trip

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs
import kotlin.math.roundToInt

import unnamed.visible
import unnamed.visibleOrGone

fun ItemTripStatisticsBinding.bind(item: Trip, onTripSelected: ((Trip) -> Unit)) {
    bindTrip(item)

    root.setOnClickListener {
        onTripSelected(item)
    }
}

private fun Trip.getTripTimeZone(): TimeZone {
    // Builds a "GMT+h:mm" time zone from the trip's stored offset for formatting its times
    val abs = abs(timeZoneOffsetMillis)
    // Example: an offset of -19800000 ms gives an absolute value of 19800000, so hours is 5 and
    // minutes is 30.
    val hours = abs / 1000L / 60L / 60L
    val minutes = abs / 1000L / 60L % 60L

    val timeZoneString = StringBuilder().let {
        if (timeZoneOffsetMillis < 0) {
            it.append("-")
        } else {
            it.append("+")
        }

        // Only the minutes are zero-padded, so 3600000 ms yields `GMT+1:00` and the negative
        // example yields `GMT-5:30`.
        it.append(hours).append(":").append(String.format("%02d", minutes))
    }.toString()

    return TimeZone.getTimeZone("GMT$timeZoneString")
}

/**
 * A trip counts as another user's whenever its `userId` differs from the session's user id.
 */
private fun ItemTripStatisticsBinding.isOtherUsersTrip(trip: Trip): Boolean {
    return Session.getUserId(root.context) != trip.userId
}

private fun ItemTripStatisticsBinding.setDistance(kilometres: Float) {
    distance.text = AppConfig.getInstance(root.context).units.formatDistance(
        root.context,
        kilometres.toDouble()
    )
}

@SuppressLint("SetTextI18n")
private fun ItemTripStatisticsBinding.setDuration(seconds: Int) {
    // Example: 7170 s gives 1 hour, and the remaining 3570 s is 59.5 minutes, which rounds to 60
    // and then carries into 2 hours and 0 minutes.
    var hours = seconds / 3600
    var minutes = ((seconds % 3600).toDouble() / 60).roundToInt()

    // A rounded full hour carries over into the hours
    if (minutes >= 60) {
        hours += 1
        minutes = 0
    }

    // Show at least one minute for trips shorter than a minute
    if (minutes < 1 && hours < 1) {
        minutes = 1
    }

    // Each count picks its own plural form, so the wording for 1 and for 2 can differ.
    val minutesString = root.resources.getQuantityString(R.plurals.mins, minutes, minutes)
    val hoursString = root.resources.getQuantityString(R.plurals.hrs, hours, hours)

    // Under one hour only minutes are shown. At whole hours the minute part still appears, as 0.
    if (hours > 0) {
        time.text = "$hoursString $minutesString"
    } else {
        time.text = minutesString
    }
}

/**
 * Times are formatted as `HH:mm` in the given zone. A null end date leaves the previous end-time
 * text in place.
 */
private fun ItemTripStatisticsBinding.setTripTimes(startDate: Date, endDate: Date?, timeZone: TimeZone) {
    val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
        this.timeZone = timeZone
    }

    startTime.text = dateFormat.format(startDate)

    if (endDate != null) {
        endTime.text = dateFormat.format(endDate)
    }
}

private fun ItemTripStatisticsBinding.bindTrip(trip: Trip) {
    avatar.setAvatarInformationNew(root.context, trip.user)

    setVehicleAvatar(trip.vehicle)

    // Format start and end time of the trip
    val startTime = Date(trip.tripStartTimestampUtc)
    val endTime = Date(trip.tripEndTimestampUtc)
    val timeZone = trip.getTripTimeZone()

    setTripTimes(startTime, endTime, timeZone)

    setDistance(trip.kilometers)
    setDuration(trip.seconds)

    score.setFilledInnerColor(root.context, R.color.score_fill)
    score.setScore(trip.tripScore)

    tripDate.text = trip.tripStartTimestampUtc.formatToLocalDdMmYyyy()

    // The icon shows only for distraction scores from 1 to 99 inclusive. A score of 0 or 100, or
    // another user's trip, hides it.
    visibleOrGone(distIcon, trip.distractedScore in 1..99 && !isOtherUsersTrip(trip))
}

private fun ItemTripStatisticsBinding.setVehicleAvatar(vehicle: AvatarInfo?) {
    vehicleAvatar.setAvatarInformationNew(root.context, vehicle)
    visible(vehicleAvatar)
}
