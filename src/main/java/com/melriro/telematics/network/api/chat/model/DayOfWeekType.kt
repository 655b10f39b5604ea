/*
 * Maps capitalised JSON day names to constants named like java.time DayOfWeek values, which the
 * schedule check compares case-insensitively.
 */
package com.melriro.telematics.network.api.chat.model

import com.google.gson.annotations.SerializedName

enum class DayOfWeekType {
    @SerializedName("Monday")
    MONDAY,
    @SerializedName("Tuesday")
    TUESDAY,
    @SerializedName("Wednesday")
    WEDNESDAY,
    @SerializedName("Thursday")
    THURSDAY,
    @SerializedName("Friday")
    FRIDAY,
    @SerializedName("Saturday")
    SATURDAY,
    @SerializedName("Sunday")
    SUNDAY,
}
