/*
 * One weekday's hours as H:mm strings; a null time makes that day closed.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

data class Day(
    @SerializedName("day")
    val day: DayOfWeekType,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
)
