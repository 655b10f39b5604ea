/*
 * Reads and writes the wedges table through Room, either as whole rows or by association id, MAC
 * or vehicle id; the suspend methods must be called from a coroutine.
 */
package com.melriro.telematics.network.api.wedge.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface WedgesDao {

    @Query("SELECT * FROM wedges")
    suspend fun getAll(): List<WedgeEntity>

    /**
     * Limit 1 gives one row or null; if several rows share a macAddress or vehicleId, only one of
     * them comes back.
     */
    @Query("SELECT * FROM wedges WHERE deviceAssociationId = :id Limit 1")
    fun getByAssociationId(id: Int): WedgeEntity?

    @Query("SELECT * FROM wedges WHERE macAddress = :macAddress Limit 1")
    suspend fun getByMac(macAddress: String): WedgeEntity?

    @Query("SELECT * FROM wedges WHERE vehicleId = :id Limit 1")
    fun getByVehicleId(id: Int): WedgeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg messages: WedgeEntity)

    /**
     * Matches rows by the primary key deviceAssociationId; rows not already in the table are
     * skipped.
     */
    @Update
    suspend fun update(vararg message: WedgeEntity)

    @Delete
    suspend fun delete(vararg message: WedgeEntity)

    @Query("DELETE FROM wedges WHERE macAddress = :macAddress")
    suspend fun deleteByMac(macAddress: String)

    @Query("DELETE FROM wedges WHERE deviceAssociationId = :id")
    suspend fun deleteByAssociationId(id: Int)

    @Query("DELETE FROM wedges WHERE vehicleId = :id")
    suspend fun deleteByVehicleId(id: Int)

    /**
     * Empties the whole table in one statement.
     */
    @Query("DELETE FROM wedges")
    suspend fun deleteAll()
}
