/*
 * Defines the Room crash table, keyed by impactId, where each row holds a journey id, a device
 * identifier, a timestamp and a data string.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Crash(
    @PrimaryKey val impactId: Int = 0,
    @ColumnInfo(name = "journeyId") val journeyId: Int,
    @ColumnInfo(name = "deviceIdentifier") val deviceIdentifier: String,
    @ColumnInfo(name = "timeStamp") val timeStamp: Long,
    @ColumnInfo(name = "data") val data: String
)
