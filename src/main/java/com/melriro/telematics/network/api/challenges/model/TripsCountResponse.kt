/*
 * Gson-mapped response that holds a trip count read from the JSON field numberOfTrips.
 */
package com.melriro.telematics.network.api.challenges.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TripsCountResponse(
    @SerializedName("numberOfTrips")
    val numberOfTrips: Int,
)
