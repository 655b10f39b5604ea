/*
 * Room table row for a message, plus its conversion into the Message model.
 */
package com.melriro.telematics.messaging.repository

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melriro.telematics.network.api.badges.model.BadgeLevel

/**
 * Callers need only give title, body and type; the timestamp is taken when the object is built,
 * and id 0 with autoGenerate lets Room assign the key on insert.
 */
@Entity
data class MessageEntity(
    @ColumnInfo("invitationId") val invitationId: String? = null,
    @ColumnInfo("title") val title: String,
    @ColumnInfo("body") val body: String,
    @ColumnInfo("type") val type: MessageType,
    @ColumnInfo("vehicleId") val vehicleId: String? = null,
    @ColumnInfo("deleted") val deleted: Boolean = false,
    @ColumnInfo("timestamp") val timestamp: Long = System.currentTimeMillis(),
    @ColumnInfo("viewed") val viewed: Boolean = false,
    @ColumnInfo("importance") val importance: MessageImportance = MessageImportance.DEFAULT,
    @ColumnInfo("year") val year: Int = 0,
    @ColumnInfo("month") val month: Int = 0,
    @ColumnInfo("badgeLevel") val badgeLevel: Int? = null,
    @PrimaryKey(true) val id: Int = 0,
)

/**
 * Copies every column except invitationId, and turns the stored badge number into a BadgeLevel
 * through BadgeLevel.byLevel, which is passed null when no badge was saved.
 */
fun MessageEntity.toMessage(): Message {
    return Message(
        id = id,
        title = title,
        body = body,
        viewed = viewed,
        deleted = deleted,
        type = type,
        importance = importance,
        timestamp = timestamp,
        vehicleId = vehicleId,
        year = year,
        month = month,
        badgeLevel = BadgeLevel.byLevel(badgeLevel),
    )
}
