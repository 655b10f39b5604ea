/*
 * Defines Room queries over the vehicles and vehicles_snapshot tables. Vehicles are read, inserted
 * with replace-on-conflict, updated, and deleted one by one, by id or all at once. Each user's
 * snapshot is kept as one row keyed by userId.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VehiclesDao {
    @Query("SELECT * FROM vehicles")
    suspend fun getAll(): List<VehicleEntity>

    /**
     * Returns null when no row has that vehicleId.
     */
    @Query("SELECT * FROM vehicles WHERE vehicleId = :id Limit 1")
    suspend fun getById(id: String): VehicleEntity?

    @Query("SELECT * FROM vehicles")
    fun getAllBlocking(): List<VehicleEntity>

    /**
     * A row that clashes with an existing key replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg messages: VehicleEntity)

    @Update
    suspend fun update(vararg message: VehicleEntity)

    @Delete
    suspend fun delete(vararg message: VehicleEntity)

    @Query("DELETE FROM vehicles WHERE vehicleId = :id")
    suspend fun deleteById(id: String)

    /**
     * Returns null when the user has no stored snapshot.
     */
    @Query("SELECT * FROM vehicles_snapshot WHERE userId = :userId Limit 1")
    suspend fun getVehiclesSnapshot(userId: String): VehiclesSnapshotEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg vehiclesSnapshot: VehiclesSnapshotEntity)

    @Query("DELETE FROM vehicles")
    suspend fun deleteAll()

    @Query("DELETE FROM vehicles_snapshot")
    suspend fun deleteAllVehiclesSnapshots()
}
