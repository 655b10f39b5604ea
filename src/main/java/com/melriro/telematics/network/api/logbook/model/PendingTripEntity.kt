package com.melriro.telematics.network.api.logbook.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * tripId is the primary key, so the table holds one row per trip.
 */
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
