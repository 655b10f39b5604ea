/*
 * Room row for one device's firmware state, keyed by MAC address, plus its field-for-field
 * conversion to FwStateLocal.
 */
package com.melriro.telematics.network.api.fwupdate.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fwstates")
data class FwStateEntity (
    @PrimaryKey val macAddress:String,
    val name: String?,
    val model: String?,
    val firmware: String?,
    val failed : Boolean,
    val timestamp: Long?
)

/**
 * Arguments are positional, so they must stay in FwStateLocal's constructor order.
 */
fun FwStateEntity.toLocal() : FwStateLocal {
    return FwStateLocal(
        this.macAddress, this.name, this.model, this.firmware, this.failed, this.timestamp)
}
