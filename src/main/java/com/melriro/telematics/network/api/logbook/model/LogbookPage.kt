package com.melriro.telematics.network.api.logbook.model

/**
 * Data Model of a Page of the Logbook with paginated metadata.
 *
 */
data class LogbookPage(
    val offset: Int,
    val limit: Int,
    val total: Int,
    val items: List<TripItem>)

/**
 * Transform to entity prepared for storage on DB.
 */
fun Trip.toEntity(): TripEntity {
    // Every entity is tagged as a Trip item. The trip's distractedScore is stored under the
    // entity's distractedScore field.
    return TripEntity(
        type = TripType.Trip.toInt(),
        tripId = tripId,
        kilometers = kilometers,
        vehicleId = vehicleId,
        vehicle = vehicle,
        userId = userId,
        user = user,
        tripStartTimestampUtc = tripStartTimestampUtc,
        tripEndTimestampUtc = tripEndTimestampUtc,
        timeZoneOffsetMillis = timeZoneOffsetMillis,
        seconds = seconds,
        tripScore = tripScore,
        distractedScore = distractedScore
    )
}
