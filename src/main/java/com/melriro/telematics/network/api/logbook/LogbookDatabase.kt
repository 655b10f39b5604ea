/*
 * Room database holding the trips and pending_trips tables, reached through one LogbookDao.
 */
package com.melriro.telematics.network.api.logbook

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melriro.telematics.network.api.logbook.model.AssociatedUsersConverters
import com.melriro.telematics.network.api.logbook.model.AssociatedVehicleConverters
import com.melriro.telematics.network.api.logbook.model.PendingTripEntity
import com.melriro.telematics.network.api.logbook.model.TripEntity

/**
 * Any schema change requires raising version, or Room fails on open. The two converter classes
 * apply to every entity and DAO here.
 */
@Database(entities = [TripEntity::class, PendingTripEntity::class], version = 1)
@TypeConverters(AssociatedVehicleConverters::class, AssociatedUsersConverters::class)
abstract class LogbookDatabase : RoomDatabase() {
    /**
     * Room generates this accessor's implementation.
     */
    abstract fun logbookDao(): LogbookDao
}
