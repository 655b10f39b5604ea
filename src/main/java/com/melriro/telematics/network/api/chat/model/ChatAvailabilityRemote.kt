/*
 * Gson model of an availability response, mapped field for field onto the local type.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

data class ChatAvailabilityRemote(
    @SerializedName("availability")
    val availability: Boolean,
    @SerializedName("skillName")
    val skillName: String,
)

/**
 * Copies both fields unchanged, with no checks or conversion.
 */
fun ChatAvailabilityRemote.toLocal(): ChatAvailabilityLocal = ChatAvailabilityLocal(
    availability = availability,
    skillName = skillName,
)
