/*
 * Room database holding only the wedges table at schema version 1 and exposing WedgesDao.
 */
package com.melriro.telematics.network.api.wedge.model

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [WedgeEntity::class], version = 1)
abstract class WedgesDatabase : RoomDatabase() {
    abstract fun wedgesDao(): WedgesDao
}
