/*
 * Room database that exposes the DAO for firestore_data, at schema version 1.
 */
package com.melriro.telematics.firestore

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [FirestoreEntity::class], version = 1)
abstract class FirestoreDatabase : RoomDatabase() {
  abstract fun firestoreDao(): FirestoreDao
}
