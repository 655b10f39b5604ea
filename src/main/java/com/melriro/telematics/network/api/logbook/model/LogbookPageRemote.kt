/*
 * Maps the Logbook API page into local models in three steps: the page copies its paging fields
 * and maps each item, each item maps its trip, and each trip flattens vehicle, user and score
 * data.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

/**
 * Container with metadata that can be paginated as the result of the Logbook API.
 *
 */
data class LogbookPageRemote(

    @SerializedName("offset")
    val offset: Int,

    @SerializedName("limit")
    val limit: Int,

    @SerializedName("total")
    val total: Int,

    @SerializedName("items")
    val items: List<TripItemRemote>
)

/**
 * Transform to [EditTripLocal].
 */
internal fun EditTripRemote.toLocal() = EditTripLocal(tripId)

/**
 * Transform to [LogbookPage].
 */
internal fun LogbookPageRemote.toLogbookPage(): LogbookPage {
    /**
     * Items keep their order, and offset, limit and total pass through unchanged.
     */
    return LogbookPage(
        offset = offset,
        limit = limit,
        total = total,
        items = items.map(TripItemRemote::toTripItem))
}

/**
 * Transform to [TripItem].
 */
internal fun TripItemRemote.toTripItem(): TripItem {
    return TripItem(logbookItemType = logbookItemType, trip= trip.toTrip())
}

/**
 * Transform to [Trip].
 */
internal fun TripRemote.toTrip(): Trip {
    // Vehicle and user are stored both as plain ids and as local objects; both scores go through
    // toInt, and the distracted score is read from the nested tripScores.scores.distractedDriving.
    return Trip(
        tripId = tripId,
        kilometers = kilometers,
        vehicleId = vehicle.vehicleId,
        vehicle = vehicle.toLocal(),
        userId = user.userId,
        user = user.toLocal(),
        tripStartTimestampUtc = tripStartTimestampUtc,
        tripEndTimestampUtc = tripEndTimestampUtc,
        seconds = seconds,
        tripScore = tripScore.toInt(),
        distractedScore = tripScores.scores.distractedDriving.toInt(),
        timeZoneOffsetMillis = timeZoneOffsetMillis
    )
}
