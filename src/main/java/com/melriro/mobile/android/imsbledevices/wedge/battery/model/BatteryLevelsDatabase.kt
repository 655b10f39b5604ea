/*
 * Room database with only the levels table at schema version 1; batteryLevelDao returns its query
 * interface.
 */
package com.melriro.mobile.android.imsbledevices.wedge.battery.model

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [BatteryLevelEntity::class], version = 1)
abstract class BatteryLevelsDatabase : RoomDatabase() {
    abstract fun batteryLevelDao(): BatteryLevelDao
}
