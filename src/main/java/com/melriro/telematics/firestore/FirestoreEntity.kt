/*
 * A firestore_data row: a unique key mapped to JSON text and an update-date string.
 */
package com.melriro.telematics.firestore

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "firestore_data")
data class FirestoreEntity(
    @PrimaryKey val key: String,
    val valueJson: String,
    val firestoreUpdateDate: String
)
