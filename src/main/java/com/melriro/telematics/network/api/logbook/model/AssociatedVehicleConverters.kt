/*
 * Room type converters that save a LogbookVehicleLocal as one JSON text column and turn that text
 * back into the object with Gson.
 */
package com.melriro.telematics.network.api.logbook.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class AssociatedVehicleConverters {

    /**
     * One Gson instance serves both conversions.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromVehicle(value: LogbookVehicleLocal) = gson.toJson(value).toString()

    @TypeConverter
    fun toVehicle(value: String): LogbookVehicleLocal {
        val vehicleDataType = object : TypeToken<LogbookVehicleLocal>() {}.type
        return gson.fromJson(value, vehicleDataType)
    }
}
