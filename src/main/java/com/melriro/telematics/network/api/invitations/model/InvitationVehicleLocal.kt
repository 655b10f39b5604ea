/*
 * Vehicle invitation data kept on the device, with a readable label built from its fields.
 */
package com.melriro.telematics.network.api.invitations.model

import androidx.annotation.Keep

@Keep
data class InvitationVehicleLocal(
    val vehicleId: String,
    val make: String,
    val model: String,
    val nickName: String?,
    val year: String?,
    val plate: String?,
    val avatar: String?
) {
    /**
     * Uses a non-empty nickname; otherwise joins year, make and model, skipping a null year, so
     * 2019, Ford, Focus gives "2019 Ford Focus".
     */
    fun getDisplayName(): String {
        return if (!nickName.isNullOrEmpty()) {
            nickName
        } else {
            listOfNotNull(year, make, model).joinToString(" ")
        }
    }
}
