/*
 * Room access to the message table: a newest-first Flow for observers, one-shot reads, and writes
 * of whole entities or by id.
 */
package com.melriro.telematics.messaging.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface MessagesDao {
    @Query("SELECT * FROM messageEntity ORDER BY timestamp DESC")
    fun getMessagesFlow(): Flow<List<MessageEntity>>

    /**
     * Unlike the flow query, this has no ORDER BY, so row order is not defined.
     */
    @Query("SELECT * FROM messageEntity")
    suspend fun getAll(): List<MessageEntity>

    /**
     * With REPLACE, inserting an entity whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg messages: MessageEntity)

    @Update
    suspend fun update(vararg message: MessageEntity)

    @Delete
    suspend fun delete(vararg message: MessageEntity)

    @Query("DELETE FROM messageEntity WHERE id = :id")
    suspend fun deleteById(id: Int)
}
