/*
 * Room converters that store a VehicleUserLocal list as one Gson JSON string column.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VehicleConverters {

    private val gson = Gson()

    @TypeConverter
    fun fromUsers(value: List<VehicleUserLocal>): String {
        val gsonBuilder = gson.toJson(value)
        return gsonBuilder.toString()
    }

    @TypeConverter
    fun toUsers(value: String): List<VehicleUserLocal> {
        // TypeToken keeps the List element type so Gson builds VehicleUserLocal objects, not maps.
        val itemType = object : TypeToken<List<VehicleUserLocal>>() {
        }.getType()
        return gson.fromJson(value, itemType)
    } }
