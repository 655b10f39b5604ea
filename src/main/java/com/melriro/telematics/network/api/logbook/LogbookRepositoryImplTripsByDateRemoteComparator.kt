/*
 * Orders TripItems newest first by comparing start timestamps in reverse.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.api.logbook.model.TripItem
import java.util.Comparator

class LogbookRepositoryImplTripsByDateRemoteComparator<T> : Comparator<TripItem> {
    override fun compare(a: TripItem, b: TripItem): Int {
        // Equal start timestamps compare as zero, so their relative order is left to the sort that
        // uses this comparator.
        return compareValues(b.trip.tripStartTimestampUtc, a.trip.tripStartTimestampUtc)
    }
}
