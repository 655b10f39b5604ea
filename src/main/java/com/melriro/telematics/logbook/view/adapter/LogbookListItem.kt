/*
 * Models each row of the logbook list as a subtype of a sealed class, each tied to one view-type
 * code from the companion constants. viewType picks the row layout, and getComparableId gives a
 * string identifying which row an item stands for.
 */
package com.melriro.telematics.logbook.view.adapter

import com.melriro.telematics.data.TripDetails
import java.util.Date
import java.util.TimeZone

sealed class LogbookListItem(val viewType: Int) {
    abstract fun getComparableId(): String

    data object Loading : LogbookListItem(VIEW_TYPE_LOADING) {
        /**
         * A data object's toString is its name, so the single Loading row always gets the same id.
         */
        override fun getComparableId() = toString()
    }

    data class DateHeader(
        val date: Date,
        val timeZone: TimeZone
    ) : LogbookListItem(VIEW_TYPE_DATE) {
        /**
         * Concatenates the date and zone strings, so headers with equal date and zone share an id.
         */
        override fun getComparableId() = "$date$timeZone"
    }

    data class Trip(val tripScore: TripScoreNew) : LogbookListItem(VIEW_TYPE_TRIP) {
        override fun getComparableId() = tripScore.tripId

        fun toTripDetails(): TripDetails {
            return TripDetails(
                tripScore.userId,
                tripScore.vehicleId,
                tripScore.tripId
            )
        }
    }

    data class LimitInfoHeader(
            val header: String,
            val body: String,
    ) : LogbookListItem(VIEW_TYPE_INFO) {
        override fun getComparableId() = toString()
    }

    data class PendingTrip(val tripScore: PendingTripScore): LogbookListItem(VIEW_TYPE_PENDING_TRIP) {
        override fun getComparableId(): String = tripScore.tripId
    }
    data object BottomSpace : LogbookListItem(VIEW_TYPE_BOTTOM_SPACE) {
        override fun getComparableId(): String {
            return toString()
        }
    }

    companion object {
        const val VIEW_TYPE_LOADING = 0
        const val VIEW_TYPE_DATE = 1
        const val VIEW_TYPE_TRIP = 2
        const val VIEW_TYPE_INFO = 3
        const val VIEW_TYPE_PENDING_TRIP = 4
        const val VIEW_TYPE_BOTTOM_SPACE = 5
    }
}
