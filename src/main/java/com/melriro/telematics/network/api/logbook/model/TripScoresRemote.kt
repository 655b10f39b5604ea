/*
 * Gson shape of a trip's score breakdown, holding the scores object and an integer score type.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

data class TripScoresRemote(
    @SerializedName("scores")
    val scores: ScoresRemote,
    @SerializedName("scoreType")
    val scoreType: Int,
)
