/*
 * Declares Room access to the logupdatepojo table: all rows in ascending id order, one row by id,
 * the rows sharing an aFnolID, an insert that replaces a conflicting row, and a delete matched by
 * primary key.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo

@Dao
interface LogUpdateDao {
    @Query("SELECT * FROM logupdatepojo ORDER BY id ASC")
    fun getAllLogUpdates(): List<LogUpdatePojo>

    @Query("SELECT * FROM logupdatepojo WHERE id = :id")
    fun getLogUpdateByID(id: Long): LogUpdatePojo

    @Query("SELECT * FROM logupdatepojo WHERE aFnolID = :aFnolID")
    fun getLogUpdatesByFnolID(aFnolID: String): List<LogUpdatePojo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLogUpdate(logUpdatePojo: LogUpdatePojo): Long

    @Delete
    fun delete(logUpdatePojo: LogUpdatePojo)
}
