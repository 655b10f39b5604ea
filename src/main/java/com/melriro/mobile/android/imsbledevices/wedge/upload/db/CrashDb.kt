/*
 * Keeps one process-wide CrashDb in the "ims-crash-persistence" file at schema version 2, and
 * applies MIGRATION_1_2 to version-1 files.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [Crash::class],
    version = 2
)
abstract class CrashDb : RoomDatabase() {
    abstract fun crashDao(): CrashDao

    companion object {
        @Volatile
        private var instance: CrashDb? = null

        fun getCrashDB(context: Context): CrashDb {
            // The volatile field and the second check inside synchronized let concurrent first
            // callers build only one instance. The application context keeps any Activity from
            // being retained.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, CrashDb::class.java, "ims-crash-persistence"
                ).addMigrations(MIGRATION_1_2).build().also { instance = it }
            }
        }

        /**
         * Counts by loading all of the device's rows and taking the list size.
         */
        fun getCrashCount(context: Context, deviceId: String): Int {
            return getCrashDB(context.applicationContext)
                .crashDao().getAllCrashesForDevice(deviceId).size
        }
    }
}
