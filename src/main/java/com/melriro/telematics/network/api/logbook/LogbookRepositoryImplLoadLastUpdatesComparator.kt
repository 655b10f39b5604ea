/*
 * Sorts TripItems newest first by trip start timestamp.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.api.logbook.model.TripItem
import java.util.Comparator

class LogbookRepositoryImplLoadLastUpdatesComparator<T> : Comparator<TripItem> {
    override fun compare(a: TripItem, b: TripItem): Int {
        // For example, with a at 300 and b at 100, the result is negative and a stays first.
        return compareValues(b.trip.tripStartTimestampUtc, a.trip.tripStartTimestampUtc)
    }
}
