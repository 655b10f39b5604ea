package com.melriro.telematics.network.api.invitations.model

import com.google.gson.annotations.SerializedName

data class InvitationRemote(
    @SerializedName("invitationId")
    val invitationId: String,
    @SerializedName("fromUser")
    val fromUser: InvitationUserRemote,
    @SerializedName("toUser")
    val toUser: InvitationUserRemote,
    @SerializedName("creationTimestamp")
    val creationTimestamp: Long,
    @SerializedName("lastUpdatedTimestamp")
    val lastUpdatedTimestamp: Long,
    @SerializedName("status")
    val status: String,
    @SerializedName("vehicle")
    val vehicle: InvitationVehicleRemote
)
