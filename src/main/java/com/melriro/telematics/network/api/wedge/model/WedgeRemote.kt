/*
 * Parses a wedge from JSON with Gson and maps it to WedgeLocal, from which it can become a
 * WedgeEntity and reach the database.
 */
package com.melriro.telematics.network.api.wedge.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key mobileDetectionId is read into macAddress.
 */
data class WedgeRemote(
    @SerializedName("deviceAssociationId")
    val deviceAssociationId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("mobileDetectionId")
    val macAddress: String,
    @SerializedName("vehicleId")
    val vehicleId: String,
    @SerializedName("battery")
    val battery: String?,
    @SerializedName("firmware")
    val firmware: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("associationStatus")
    val associationStatus: String?,
)

/**
 * Leaves out associationStatus, the one field WedgeLocal has no slot for.
 */
fun WedgeRemote.toLocal() = WedgeLocal(
    deviceAssociationId = deviceAssociationId,
    name = name,
    macAddress = macAddress,
    vehicleId = vehicleId,
    battery = battery,
    firmware = firmware,
    type = type,
)
