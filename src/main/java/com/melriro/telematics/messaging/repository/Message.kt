/*
 * Plain model of one message as the repository interface hands it out, built from MessageEntity by
 * toMessage.
 */
package com.melriro.telematics.messaging.repository

import com.melriro.telematics.network.api.badges.model.BadgeLevel

data class Message(
    val id: Int,
    val title: String,
    val body: String,
    val viewed: Boolean,
    val deleted: Boolean,
    val type: MessageType,
    val importance: MessageImportance,
    val timestamp: Long,
    val vehicleId: String?,
    val year: Int,
    val month: Int,
    val badgeLevel: BadgeLevel?,
)
