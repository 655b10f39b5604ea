package com.melriro.telematics.network.api.logbook.model

/**
 * Every pending trip gets the same fixed _id and zero scores; seconds truncates the millisecond
 * span, so 90,500 ms gives 90.
 */
fun PendingTripEntity.toTripItem(): TripItem {
    return TripItem(
        _id = "PENDING_TRIP",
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
