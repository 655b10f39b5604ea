/*
 * One exception day; date must be ISO yyyy-MM-dd for the holiday check to parse.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

data class Holiday(
    @SerializedName("date")
    val date: String,
    @SerializedName("holiday")
    val holiday: String,
)
