package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

/**
 * Identifies the trip of a logbook edit.
 *
 */
data class EditTripRemote(

    @SerializedName("tripId")
    val tripId: String
)
