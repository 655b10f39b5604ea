/*
 * Wraps a pending trip list item and reports its trip's start time in epoch milliseconds.
 */
package com.melriro.telematics.logbook.model

import com.melriro.telematics.logbook.view.adapter.LogbookListItem

internal data class PendingTripLogbookDataItem(val tripItem: LogbookListItem.PendingTrip)
    : BaseLogbookDataItem() {

    override fun getTripStartTime(): Long = tripItem.tripScore.tripStart.time
}
