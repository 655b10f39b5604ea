/*
 * Room type converters that store a LogbookUserLocal as a JSON string column and rebuild it with
 * Gson when read back.
 */
package com.melriro.telematics.network.api.logbook.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class AssociatedUsersConverters {

    /**
     * One Gson instance is reused for both directions.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromUser(value: LogbookUserLocal) = gson.toJson(value).toString()

    @TypeConverter
    fun toUser(value: String): LogbookUserLocal {
        val userDataType = object : TypeToken<LogbookUserLocal>() {}.type
        return gson.fromJson(value, userDataType)
    }
}
