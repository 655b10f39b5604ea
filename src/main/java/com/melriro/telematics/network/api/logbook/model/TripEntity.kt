/*
 * Defines the Room row kept in the "trips" table and turns it into a logbook TripItem. Rows are
 * stored and looked up by tripId, and toTripItem copies the row's trip fields into a Trip wrapped
 * in an item tagged "TRIP".
 */
package com.melriro.telematics.network.api.logbook.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Two rows cannot share a tripId. Start and end times are held in UTC, and the local zone offset
 * is stored separately in milliseconds.
 */
@Entity(tableName = "trips")
data class TripEntity(
    @PrimaryKey val tripId: String,
    val type: Int,
    val kilometers: Float,
    val vehicleId: String,
    val vehicle: LogbookVehicleLocal?,
    val userId: String,
    val user: LogbookUserLocal?,
    val tripStartTimestampUtc: Long,
    val tripEndTimestampUtc: Long,
    val timeZoneOffsetMillis: Long,
    val seconds: Int,
    val tripScore: Int,
    val distractedScore: Int
)

/**
 * The item type is always "TRIP", and seconds is copied as is.
 */
fun TripEntity.toTripItem() =
    TripItem(
        logbookItemType = "TRIP",
        trip = Trip(
            tripId = this.tripId,
            kilometers = this.kilometers,
            vehicleId = this.vehicleId,
            vehicle = this.vehicle,
            userId = this.userId,
            user = this.user,
            tripStartTimestampUtc = this.tripStartTimestampUtc,
            tripEndTimestampUtc = this.tripEndTimestampUtc,
            seconds = this.seconds,
            tripScore = this.tripScore,
            distractedScore = this.distractedScore,
            timeZoneOffsetMillis = this.timeZoneOffsetMillis
        )
    )
