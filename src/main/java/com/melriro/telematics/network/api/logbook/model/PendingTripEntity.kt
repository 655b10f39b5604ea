/*
 * Stores a pending trip as a Room row in pending_trips, keyed by tripId, and maps it into the
 * TripItem and Trip shape used for logbook entries.
 */
package com.melriro.telematics.network.api.logbook.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pending_trips")
data class PendingTripEntity(
    @PrimaryKey
    val tripId: String,
    val kilometers: Float,
    val vehicleId: String,
    val userId: String,
    val tripStartTimestampUtc: Long,
    val tripEndTimestampUtc: Long,
    val timeZoneOffsetMillis: Long
)

/**
 * Every pending trip gets the same fixed item type and zero scores; seconds truncates the millisecond
 * span, so 90,500 ms gives 90.
 */
fun PendingTripEntity.toTripItem(): TripItem {
    return TripItem(
        logbookItemType = "PENDING_TRIP",
        trip = Trip(
            tripId = this.tripId,
            kilometers = this.kilometers.toFloat(),
            vehicleId = this.vehicleId,
            vehicle = null,
            userId = this.userId,
            user = null,
            tripStartTimestampUtc = this.tripStartTimestampUtc,
            tripEndTimestampUtc = this.tripEndTimestampUtc,
            timeZoneOffsetMillis = this.timeZoneOffsetMillis,
            seconds = ((this.tripEndTimestampUtc - this.tripStartTimestampUtc) / 1000).toInt(),
            tripScore = 0,
            distractedScore = 0
        )
    )
}
