package com.melriro.telematics.network.api.invitations.model

import androidx.annotation.Keep

/**
 * Unlike InvitationRemote, this also carries email and phone, which may be null.
 */
@Keep
data class InvitationLocal(
    val invitationId: String,
    val fromUser: InvitationUserLocal,
    val toUser: InvitationUserLocal,
    val creationTimestamp: Long,
    val lastUpdatedTimestamp: Long,
    val status: String,
    val vehicle: InvitationVehicleLocal,
    val email: String?,
    val phone: String?
)
