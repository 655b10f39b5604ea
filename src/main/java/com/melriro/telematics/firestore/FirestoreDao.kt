/*
 * Room access to the firestore_data table, where each row holds a unique key, its JSON value and
 * its Firestore update date. Single values can be read once or observed as a Flow, and writes
 * replace rows by key.
 */
package com.melriro.telematics.firestore

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface FirestoreDao {
    @Query("SELECT firestoreUpdateDate FROM firestore_data WHERE `key` = :key")
    suspend fun getFirestoreUpdateDate(key: String): String

    /**
     * Unlike getValue, this re-emits whenever the table changes.
     */
    @Query("SELECT valueJson FROM firestore_data WHERE `key` = :key")
    fun getJsonFlow(key: String): Flow<String>

    @Query("SELECT valueJson FROM firestore_data WHERE `key` = :key")
    suspend fun getValue(key: String): String

    /**
     * A row whose key already exists is overwritten, which refreshes both its value and its date.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<FirestoreEntity>)

    @Query("DELETE FROM firestore_data")
    fun deleteAll()

    /**
     * Runs on the calling thread, unlike the suspend getAll.
     */
    @Query("SELECT * FROM firestore_data")
    fun getAllSync(): List<FirestoreEntity>

    @Query("SELECT * FROM firestore_data")
    suspend fun getAll(): List<FirestoreEntity>
}
