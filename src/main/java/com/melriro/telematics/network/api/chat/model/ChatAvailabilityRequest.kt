/*
 * Request body whose context field falls back to a fixed value when none is given.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

data class ChatAvailabilityRequest(
    @SerializedName("context")
    val context: String = "BONUS_DRIVE_MOBILE_APP_1",
)
