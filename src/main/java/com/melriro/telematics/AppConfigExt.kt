/*
 * Reads the chat availability hours from the feature configuration as JSON and maps them to a
 * ChatAvailability, with a fixed weekly schedule as the fallback.
 */
package com.melriro.telematics

import com.google.gson.Gson
import com.melriro.telematics.configuration.ConfigKey
import com.melriro.telematics.network.api.chat.model.ChatAvailability
import com.melriro.telematics.network.api.chat.model.ChatAvailabilityDetails
import com.melriro.telematics.network.api.chat.model.Day
import com.melriro.telematics.network.api.chat.model.DayOfWeekType
import com.melriro.utility.log.Log

fun AppConfig.getChatAvailabilityHours(): ChatAvailability {
    return try {
        val availability = getFeatureString(ConfigKey.CHAT_AVAILABILITY_HOURS)
        Gson().fromJson(availability, ChatAvailability::class.java)
    } catch (e:Exception) {
        // Any exception lands here, whether from the config lookup or from Gson on malformed JSON,
        // so the caller never sees a failure.
        Log.e("AppConfig", "Unable to parse chatAvailabilityHours, return default $e")
        // The fallback lists all seven days, with Monday to Friday from 08:00 to 20:00 and empty
        // start and end strings for Saturday and Sunday.
        ChatAvailability(ChatAvailabilityDetails(listOf(
            Day(DayOfWeekType.MONDAY,"08:00", "20:00"),
            Day(DayOfWeekType.TUESDAY,"08:00", "20:00"),
            Day(DayOfWeekType.WEDNESDAY,"08:00", "20:00"),
            Day(DayOfWeekType.THURSDAY,"08:00", "20:00"),
            Day(DayOfWeekType.FRIDAY,"08:00", "20:00"),
            Day(DayOfWeekType.SATURDAY,"", ""),
            Day(DayOfWeekType.SUNDAY,"", ""),
        )))
    }
}
