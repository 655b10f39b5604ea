/*
 * Orders TripItems newest first by start timestamp.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.api.logbook.model.TripItem
import java.util.Comparator

class LogbookRepositoryImplAllTripsRemoteComparator<T> : Comparator<TripItem> {
    override fun compare(a: TripItem, b: TripItem): Int {
        // The arguments are swapped, so starts of 100 for a and 200 for b give a positive result
        // and b sorts first.
        return compareValues(b.trip.tripStartTimestampUtc, a.trip.tripStartTimestampUtc)
    }
}
