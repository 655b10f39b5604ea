/*
 * In-memory wedge with the same seven fields as WedgeEntity; toEntity copies them one to one so
 * the value can be stored through Room.
 */
package com.melriro.telematics.network.api.wedge.model

data class WedgeLocal(
    val deviceAssociationId: String,
    val name: String,
    val macAddress: String,
    val vehicleId: String,
    val battery: String?,
    val firmware: String?,
    val type: String,
)

fun WedgeLocal.toEntity() = WedgeEntity(
    deviceAssociationId = deviceAssociationId,
    name = name,
    macAddress = macAddress,
    vehicleId = vehicleId,
    battery = battery,
    firmware = firmware,
    type = type,
)
