/*
 * Room table row that stores the email and phone for an invitation, one row per invitation id.
 */
package com.melriro.telematics.network.api.invitations.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "invitation_requests")
data class InvitationRequestEntity (
    @PrimaryKey val invitationId: String,
    val email: String,
    val phone: String,
)
