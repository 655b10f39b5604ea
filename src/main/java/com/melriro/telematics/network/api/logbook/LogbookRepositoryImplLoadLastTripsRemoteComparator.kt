/*
 * Orders TripItems by start timestamp, newest first.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.api.logbook.model.TripItem
import java.util.Comparator

class LogbookRepositoryImplLoadLastTripsRemoteComparator<T> : Comparator<TripItem> {
    override fun compare(a: TripItem, b: TripItem): Int {
        // Swapping b and a reverses the natural ascending order, so later starts come earlier.
        return compareValues(b.trip.tripStartTimestampUtc, a.trip.tripStartTimestampUtc)
    }
}
