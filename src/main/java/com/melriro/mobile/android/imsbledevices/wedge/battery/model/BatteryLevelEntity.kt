/*
 * One stored battery reading, keyed by its timestamp, so two readings with the same timestamp
 * cannot both be kept.
 */
package com.melriro.mobile.android.imsbledevices.wedge.battery.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "levels")
data class BatteryLevelEntity (
    @PrimaryKey val timestamp: Long,
    val wedgeDeviceId: String?,
    val name: String,
    val macAddress: String,
    val battery: Int,
    val firmware: String?,
    val model: String?
)
