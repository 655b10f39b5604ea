/*
 * Decides whether chat is open right now using Berlin time. Holiday exceptions are checked first,
 * and a match returns false at once. Otherwise the Day entry for today's weekday is found, its
 * time strings are parsed by parseTime, and a missing or malformed time makes the result false.
 */
package com.melriro.telematics.network.api.chat.model

import com.melriro.telematics.logs.Log
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * True only if today in Berlin is no listed holiday and the Berlin clock lies strictly between
 * today's start and end times, which are Berlin times.
 */
fun ChatAvailabilityDetails.isChatAvailable(): Boolean {
    val berlin = ZoneId.of("Europe/Berlin")
    val currentDay = LocalDate.now(berlin).dayOfWeek.name
    val now = LocalTime.now(berlin)
    val currentDate = LocalDate.now(berlin)

    // Check for holiday exception first
    try {
        exceptions?.let { exceptionList ->
            if (exceptionList.isNotEmpty()) {
                val isHoliday = exceptionList.any { exception ->
                    val exceptionDate = LocalDate.parse(exception.date)
                    exceptionDate == currentDate
                }
                if (isHoliday) {
                    Log.e("ChatAvailability", "Today is a holiday, do not show chat button")
                    return false
                }
            }
        }
    } catch (e: Exception) {
        // A malformed date stops the holiday scan, so the check falls through to the weekly hours.
        Log.e("ChatAvailability", "Unable to parse dates $e")
    }

    // Enum names such as MONDAY match DayOfWeek names; the first match wins, and no match gives
    // false.
    val todaySchedule = days.find { schedule ->
        schedule.day.name.equals(currentDay, ignoreCase = true)
    }

    return todaySchedule?.let { schedule ->
        val startTime = parseTime(schedule.startTime)
        val endTime = parseTime(schedule.endTime)

        if (startTime != null && endTime != null) {
            // Both bounds are exclusive: with 9:00 to 17:00, exactly 9:00 gives false. A range
            // past midnight, such as 22:00 to 2:00, is never open.
            now.isAfter(startTime) && now.isBefore(endTime)
        } else {
            false
        }
    } ?: false
}

private fun parseTime(timeString: String?): LocalTime? {
    if (timeString.isNullOrBlank()) return null

    return try {
        // H:mm accepts 9:30 or 09:30; 9:30:00 fails and yields null.
        val formatter = DateTimeFormatter.ofPattern("H:mm")
        LocalTime.parse(timeString, formatter)
    } catch (e: Exception) {
        null
    }
}
