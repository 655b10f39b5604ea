package com.melriro.telematics.network.api.logbook.model

/**
 * Identifies the trip of a logbook edit.
 *
 */
data class EditTripLocal(
    val tripId: String
)
