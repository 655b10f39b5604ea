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
