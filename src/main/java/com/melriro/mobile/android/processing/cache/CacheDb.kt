/*
 * Holds the single Room database for the cache, registering its six entity tables and the list
 * converters. getCacheDB builds the database on its first call and then returns the same instance,
 * so all callers share one connection pool and one CacheDao.
 */
package com.melriro.mobile.android.processing.cache

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melriro.mobile.android.processing.FNOLConfigPOJO

@Database(
        entities = [LocationData::class, JourneyData::class, AccelData::class, CurrentState::class, FNOLConfigPOJO::class, ModelVersion::class],
        version = 15
)
@TypeConverters(CacheDBConverters::class)
abstract class CacheDb : RoomDatabase() {
    abstract fun cacheDao(): CacheDao

    companion object {
        /**
         * Stays null until the first getCacheDB call.
         */
        private var instance: CacheDb? = null
        /**
         * Synchronized so two threads cannot each build a separate database.
         */
        @Synchronized
        fun getCacheDB(context: Context): CacheDb {
            var db = instance
            if (db == null) {

                // Uses the application context so the database does not keep a shorter-lived
                // context alive. If the schema version changes and no migration applies, Room
                // drops and recreates the tables, losing cached data.
                db = Room
                        .databaseBuilder(
                                context.applicationContext,
                                CacheDb::class.java,
                                "ims-fnol-persistence"
                        )
                        .fallbackToDestructiveMigration()
                        .build()
                instance = db
            }
            return db;
        }
    }

}
