/*
 * Gson shape of one logbook item as received, with the trip still in its remote form.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

data class TripItemRemote(
    @SerializedName("logbookItemType")
    val logbookItemType: String,
    @SerializedName("trip")
    val trip: TripRemote,
)
