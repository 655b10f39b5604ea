/*
 * Keeps one row per userId, holding that user's vehicle snapshot list.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vehicles_snapshot")
data class VehiclesSnapshotEntity(@PrimaryKey val userId: String, val vehicles: List<VehicleSnapshot>)
