/*
 * Stores one Room row of per-axis accelerometer summaries (minimum, maximum and average of X, Y
 * and Z) for a journey at a given second offset. Every reading column is nullable, so a row can
 * exist for a second with no values.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key means insertAccel with REPLACE overwrites any earlier row for the same journey
 * and second rather than adding a second one.
 */
@Entity(
        primaryKeys = ["journeyNumber", "secondsSinceStart"]
)
data class AccelData(
        @ColumnInfo val journeyNumber: Int = 0,
        @ColumnInfo(name = "secondsSinceStart") var secondsSinceStart: Int,
        @ColumnInfo var minX: Float?,
        @ColumnInfo var minY: Float?,
        @ColumnInfo var minZ: Float?,
        @ColumnInfo var maxX: Float?,
        @ColumnInfo var maxY: Float?,
        @ColumnInfo var maxZ: Float?,
        @ColumnInfo var avgX: Float?,
        @ColumnInfo var avgY: Float?,
        @ColumnInfo var avgZ: Float?
        ){
    /**
     * Equality looks only at journeyNumber, so two rows for different seconds of the same journey
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AccelData
        if (journeyNumber != other.journeyNumber) return false

        return true
    }

    /**
     * Hashes journeyNumber alone, matching equals.
     */
    override fun hashCode(): Int {
        return journeyNumber.hashCode()
    }

    /**
     * Leaves the min and max columns out of the text.
     */
    override fun toString(): String {
        return "AccelData(journeyNumber=$journeyNumber, secondsSinceStart=$secondsSinceStart, avgX=$avgX, avgY=$avgY, avgZ=$avgZ)"
    }
}
