/*
 * Holds a vehicle parsed by Gson from JSON and converts it into the parcelable
 * LogbookVehicleLocal, copying every field unchanged.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

data class LogbookVehicleRemote(
    @SerializedName("vehicleId")
    val vehicleId: String,
    @SerializedName("make")
    val make: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("nickName")
    val nickName: String?,
    @SerializedName("year")
    val year: String?,
    @SerializedName("plate")
    val plate: String?,
    @SerializedName("avatar")
    val avatar: String?
)

/**
 * Named arguments keep each field mapped correctly even if the parameter order of the constructor
 * changes.
 */
internal fun LogbookVehicleRemote.toLocal() =
    LogbookVehicleLocal(
        vehicleId = vehicleId,
        make = make,
        model = model,
        nickName = nickName,
        year = year,
        plate = plate,
        avatar = avatar
    )
