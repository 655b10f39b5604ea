/*
 * Room entity holding the start time of each journey, keyed by a journey number that Room never
 * generates.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant
import java.util.Date

@Entity
data class JourneyData (
    @PrimaryKey(autoGenerate = false) val journeyNumber: Int = 0,
    @ColumnInfo(name = "startTime") val startTime: Long,
) {
    override fun toString(): String {
        // startTime is read as epoch milliseconds and shown in GMT, so the text does not depend on
        // the device's time zone.
        val strt = Date.from(Instant.ofEpochMilli(startTime)).toGMTString()
        return "JourneyData(journeyNumber=$journeyNumber, startTime=$strt)"
    }
}
