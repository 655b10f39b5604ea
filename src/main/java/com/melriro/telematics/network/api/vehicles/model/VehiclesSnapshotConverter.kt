/*
 * Stores a VehicleSnapshot list in one text column as a Gson JSON string and reads it back.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VehiclesSnapshotConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromVehicleSnapshot(value: List<VehicleSnapshot>): String {
        return gson.toJson(value).toString()
    }

    @TypeConverter
    fun toVehicleSnapshot(value: String): List<VehicleSnapshot> {
        // The TypeToken keeps the generic element type, so Gson builds VehicleSnapshot objects.
        val listType = object : TypeToken<List<VehicleSnapshot>>() {}.type
        return gson.fromJson(value, listType)
    }
}
