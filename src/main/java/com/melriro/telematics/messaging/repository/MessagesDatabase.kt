/*
 * Room database with only the message table; Room migrates version 1 to version 2 automatically.
 */
package com.melriro.telematics.messaging.repository

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [MessageEntity::class], version = 2, autoMigrations = [AutoMigration(from = 1, to = 2)])
abstract class MessagesDatabase : RoomDatabase() {
    abstract fun messagesDao(): MessagesDao
}
