/*
 * Keeps one process-wide Room database in the "ims-fnol-logs-persistence" file, holding tables for
 * LogUpdatePojo and Logs. LogUpdateDBConverters turns their nested objects into JSON columns.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Logs

@Database(entities = [LogUpdatePojo::class, Logs::class], version = 3)
@TypeConverters(value = [LogUpdateDBConverters::class])
abstract class LogUpdateDb : RoomDatabase() {
    abstract fun logUpdateDao(): LogUpdateDao
    companion object {
        @Volatile
        private var instance: LogUpdateDb? = null
        /**
         * Creation uses the same volatile, double-checked locking as CrashDb and the application
         * context. The builder registers no migrations for this version-3 schema.
         */
        fun getLogUpdateDB(context: Context): LogUpdateDb {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, LogUpdateDb::class.java, "ims-fnol-logs-persistence"
                ).build().also { instance = it }
            }
        }
    }
}
