/*
 * Stores a wedge as a row of the wedges table, keyed by deviceAssociationId, and converts it back
 * to WedgeLocal.
 */
package com.melriro.telematics.network.api.wedge.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wedges")
data class WedgeEntity(
    @PrimaryKey val deviceAssociationId: String,
    val name: String,
    val macAddress: String,
    val vehicleId: String,
    val battery: String?,
    val firmware: String?,
    val type: String,
)

/**
 * Copies every column unchanged; battery and firmware stay nullable.
 */
fun WedgeEntity.toLocal() = WedgeLocal(
    deviceAssociationId = deviceAssociationId,
    name = name,
    macAddress = macAddress,
    vehicleId = vehicleId,
    battery = battery,
    firmware = firmware,
    type = type,
)
