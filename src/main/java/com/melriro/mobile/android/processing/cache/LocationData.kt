/*
 * Room entity storing one location sample per journey and time, with speed, bearing, accuracy and
 * satellite count.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Rows are keyed by journey and time together, and both default to 0, so rows built without them
 * all share the key (0, 0).
 */
@Entity(primaryKeys = ["journeyNumber", "time"])
data class  LocationData (
    @ColumnInfo val journeyNumber: Int = 0,
    @ColumnInfo val time: Long = 0,
    @ColumnInfo(name = "speed") val speed: Float,
    @ColumnInfo(name = "bearing") val bearing: Float,
    @ColumnInfo(name = "accuracy") val accuracy: Float,
    @ColumnInfo(name = "satellites") val satellites: Int
) {
    override fun toString(): String {
        return "LocationData(journey=$journeyNumber, time=$time, speed=$speed, bearing=$bearing, accuracy=$accuracy, satellites=$satellites)"
    }
}
