/*
 * Maps invitation JSON parsed by Gson into the app's local models. InvitationRemote.toLocal calls
 * the vehicle and user converters for its nested parts and takes email and phone from the caller,
 * since InvitationRemote has neither field.
 */
package com.melriro.telematics.network.api.invitations.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so renaming a property leaves the JSON key
 * unchanged.
 */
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

/**
 * Email and phone may be null and are passed through unchanged.
 */
fun InvitationRemote.toLocal(email: String?, phone: String?): InvitationLocal {
    return InvitationLocal(
        invitationId = invitationId,
        fromUser = fromUser.toLocal(),
        toUser = toUser.toLocal(),
        creationTimestamp = creationTimestamp,
        lastUpdatedTimestamp = lastUpdatedTimestamp,
        status = status,
        vehicle = vehicle.toLocal(),
        email = email,
        phone = phone
    )
}

/**
 * Copies every vehicle field as is.
 */
fun InvitationVehicleRemote.toLocal(): InvitationVehicleLocal {
    return InvitationVehicleLocal(
        vehicleId = vehicleId,
        make = make,
        model = model,
        nickName = nickName,
        year = year,
        plate = plate,
        avatar = avatar
    )
}

fun InvitationUserRemote.toLocal(): InvitationUserLocal {
    return InvitationUserLocal(
        userId = userId,
        publicDisplayName = publicDisplayName,
        avatar = avatar,
        firstName = firstName,
        lastName = lastName
    )
}
