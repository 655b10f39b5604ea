/*
 * Contract for fetching chat availability over the network and for checking, without suspending,
 * whether chat is within working hours.
 */
package com.melriro.telematics.network.api.chat

import com.melriro.telematics.network.api.chat.model.ChatAvailabilityLocal

interface ChatRepository {

    suspend fun getChatAvailability(): Result<ChatAvailabilityLocal>

    fun isChatWorkingHours(): Boolean
}
