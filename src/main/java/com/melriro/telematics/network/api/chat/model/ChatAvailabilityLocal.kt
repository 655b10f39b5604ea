/*
 * App-side availability flag and skill name, produced from the remote model by toLocal.
 */
package com.melriro.telematics.network.api.chat.model

data class ChatAvailabilityLocal(
    val availability: Boolean,
    val skillName: String,
)
