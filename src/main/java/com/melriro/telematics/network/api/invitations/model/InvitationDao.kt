/*
 * Room queries over the invitation_requests table, keyed by invitation id: they save rows, read
 * one row by id, and delete one row or all of them.
 */
package com.melriro.telematics.network.api.invitations.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InvitationDao{

    /**
     * REPLACE overwrites any existing row that has the same invitationId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg invite: InvitationRequestEntity)

    @Query("DELETE FROM invitation_requests WHERE invitationId = :id")
    suspend fun deleteByInvitationId(id: String)

    @Query("DELETE FROM invitation_requests")
    suspend fun deleteAll()

    /**
     * Returns null when no row matches the id.
     */
    @Query("SELECT * FROM invitation_requests WHERE invitationId = :id Limit 1")
    fun getByInvitationId(id: String): InvitationRequestEntity?
}
