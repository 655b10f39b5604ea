/*
 * Declares the Room queries on the crash table: all rows or one device's rows, newest timeStamp
 * first; one row by impactId; an insert that overwrites the row with the same impactId; and a
 * delete matched by primary key.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CrashDao {
    @Query("SELECT * FROM crash ORDER BY timeStamp DESC")
    fun getAllCrashes(): List<Crash>

    @Query("SELECT * FROM crash WHERE impactId = :impactId")
    fun getCrashByImpactId(impactId: Int): Crash

    @Query("SELECT * FROM crash WHERE deviceIdentifier = :deviceIdentifier ORDER BY timeStamp DESC")
    fun getAllCrashesForDevice(deviceIdentifier: String): List<Crash>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCrash(crash: Crash): Long

    @Delete
    fun delete(crash: Crash)
}
