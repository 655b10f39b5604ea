/*
 * Room interface for the levels table of battery readings: it writes, updates and deletes rows,
 * prunes the oldest reading, and reads rows back by MAC address or wedgeDeviceId, newest first.
 * Room generates the implementation, and every method suspends, so it must be called from a
 * coroutine.
 */
package com.melriro.mobile.android.imsbledevices.wedge.battery.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BatteryLevelDao {

    /**
     * Timestamp is the primary key, so inserting a reading whose timestamp is already stored
     * replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg values: BatteryLevelEntity)

    @Update
    suspend fun update(vararg values: BatteryLevelEntity)

    @Delete
    suspend fun delete(vararg values: BatteryLevelEntity)

    @Query("DELETE FROM levels")
    suspend fun deleteAll()

    /**
     * Deletes only the row with the smallest timestamp; on an empty table it deletes nothing.
     */
    @Query("DELETE FROM levels WHERE timestamp IN (SELECT timestamp FROM levels ORDER BY timestamp ASC LIMIT 1)")
    suspend fun deleteOldest()

    @Query("SELECT * FROM levels")
    suspend fun getAll(): List<BatteryLevelEntity>

    @Query("SELECT * FROM levels WHERE macAddress = :macAddress ORDER BY timeStamp DESC")
    suspend fun getAllByMacAddress(macAddress: String): List<BatteryLevelEntity>

    /**
     * Returns at most limit rows, newest first: with the default of 5 and eight stored readings,
     * the five latest come back.
     */
    @Query("SELECT * FROM levels WHERE macAddress = :macAddress ORDER BY timeStamp DESC Limit :limit")
    suspend fun getLastByMacAddress(macAddress: String, limit: Int = 5): List<BatteryLevelEntity>

    @Query("SELECT * FROM levels WHERE wedgeDeviceId = :wedgeDeviceId ORDER BY timeStamp DESC")
    suspend fun getAllByWedgeDeviceId(wedgeDeviceId: String): List<BatteryLevelEntity>

    @Query("SELECT * FROM levels WHERE wedgeDeviceId = :wedgeDeviceId ORDER BY timeStamp DESC Limit :limit")
    suspend fun getLastByWedgeDeviceId(wedgeDeviceId: String, limit: Int = 5): List<BatteryLevelEntity>

    @Query("SELECT COUNT(*) FROM levels")
    suspend fun getCount(): Int
}
