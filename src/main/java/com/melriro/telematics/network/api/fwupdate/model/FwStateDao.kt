/*
 * Room queries for the fwstates table: read all rows or one MAC's rows, insert-or-replace, update,
 * delete, and clear by MAC or entirely.
 */
package com.melriro.telematics.network.api.fwupdate.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FwStateDao {

    @Query("SELECT * FROM fwstates")
    suspend fun getAll(): List<FwStateEntity>

    /**
     * Not a suspend function, so it runs on whatever thread calls it; the repository's suspending
     * read moves it onto Dispatchers.IO.
     */
    @Query("SELECT * FROM fwstates WHERE macAddress = :macAddress")
    fun getByMac(macAddress: String): List<FwStateEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg messages: FwStateEntity)

    @Update
    suspend fun update(vararg message: FwStateEntity)

    @Delete
    suspend fun delete(vararg message: FwStateEntity)

    @Query("DELETE FROM fwstates WHERE macAddress = :macAddress")
    suspend fun deleteByMac(macAddress: String)

    @Query("DELETE FROM fwstates")
    suspend fun deleteAll()
}
