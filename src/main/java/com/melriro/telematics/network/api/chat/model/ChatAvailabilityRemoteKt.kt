@file:JvmName("ChatAvailabilityRemoteKt")

package com.melriro.telematics.network.api.chat.model

/**
 * Copies both fields unchanged.
 */
fun ChatAvailabilityRemote.toLocal(): ChatAvailabilityLocal = ChatAvailabilityLocal(
    availability = availability,
    skillName = skillName,
)
