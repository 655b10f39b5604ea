/*
 * Room entity mapping a number, defaulting to 0, to a version string.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ModelVersion(
    @PrimaryKey(autoGenerate=false) val nr: Int=0,
    val version: String,
)
