/*
 * Gson wrapper that nests the schedule under the JSON key chat_availability.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

data class ChatAvailability(
    @SerializedName("chat_availability")
    val chatAvailability: ChatAvailabilityDetails,
)
