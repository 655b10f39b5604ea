/*
 * Room database with the single fwstates table at schema version 2, auto-migrated from version 1,
 * exposing its DAO.
 */
package com.melriro.telematics.network.api.fwupdate.model

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    autoMigrations = [AutoMigration(from = 1, to = 2)],
    entities = [FwStateEntity::class],
    version = 2,
)
abstract class FwStateDatabase : RoomDatabase() {
    abstract fun fwStateDao(): FwStateDao
}
