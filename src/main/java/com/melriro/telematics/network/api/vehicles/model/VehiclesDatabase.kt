/*
 * Declares the Room database for vehicle and snapshot entities at schema version 2, migrating from
 * version 1 automatically and converting column types through two converters.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    autoMigrations = [AutoMigration(from = 1, to = 2)],
    version = 2, entities = [VehicleEntity::class, VehiclesSnapshotEntity::class],
)
@TypeConverters(VehicleConverters::class, VehiclesSnapshotConverter::class)
abstract class VehiclesDatabase : RoomDatabase() {
    abstract fun vehiclesDao(): VehiclesDao
}
