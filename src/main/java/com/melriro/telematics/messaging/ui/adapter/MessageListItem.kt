/*
 * Pairs a message with the vehicle name shown in its row.
 */
package com.melriro.telematics.messaging.ui.adapter

import com.melriro.telematics.messaging.repository.Message

data class MessageListItem(val message: Message, val vehicleName: String)
