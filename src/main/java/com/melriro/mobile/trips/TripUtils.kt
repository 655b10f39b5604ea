/*
 * Builds a one-line log summary of a trip: its ids, distance, duration in minutes, and its start
 * and end times as local date-times, used by the trip lifecycle logs.
 */
package com.melriro.mobile.trips

import com.melriro.globaltrackingalgorithm.persistance.Trip
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToMinutes

object TripUtils {
    @JvmStatic
    fun getTripInfo(trip: Trip): String {
        return "tripId:${trip.tripId}, userId:${trip.userId}, vehicleId:${trip.vehicleId}, " +
                "distance:${trip.distance}, duration:${trip.duration.formatToMinutes()}, " +
                "tripStatTime:${trip.tripStatTime.formatToLocalDateTime()}, " +
                "tripEndTime:${trip.tripEndTime.formatToLocalDateTime()}"
    }
}
