/*
 * Room entity storing timestamped rows for each journey: a score, an integer type, a looseBox flag
 * and nine floats named om00 to om22.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key joins journeyNumber and timeStamp, so one journey holds many rows, but two with equal
 * values share a key.
 */
@Entity(primaryKeys = ["journeyNumber", "timeStamp"])
data class CurrentState(
    @ColumnInfo val journeyNumber: Int,
    @ColumnInfo val timeStamp: Long,
    @ColumnInfo val omScore: Float,
    @ColumnInfo val omType: Int,
    @ColumnInfo val looseBox: Boolean,
    @ColumnInfo val om00: Float,
    @ColumnInfo val om01: Float,
    @ColumnInfo val om02: Float,
    @ColumnInfo val om10: Float,
    @ColumnInfo val om11: Float,
    @ColumnInfo val om12: Float,
    @ColumnInfo val om20: Float,
    @ColumnInfo val om21: Float,
    @ColumnInfo val om22: Float
)
