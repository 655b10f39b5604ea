/*
 * Weekly chat hours plus optional holiday dates; a missing exceptions key leaves the list null.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

data class ChatAvailabilityDetails(
    @SerializedName("days")
    val days: List<Day>,
    @SerializedName("exceptions")
    val exceptions: List<Holiday>? = null,
)
