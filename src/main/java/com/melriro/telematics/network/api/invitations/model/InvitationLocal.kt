/*
 * Holds an invitation in app form, adding the optional email and phone that the remote model
 * lacks, and turns an invitation user into a UserProfileLocal.
 */
package com.melriro.telematics.network.api.invitations.model

import androidx.annotation.Keep
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal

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

/**
 * Copies the five user fields one to one, with no changes.
 */
fun InvitationUserLocal.toUserProfileLocal(): UserProfileLocal {
    return UserProfileLocal(
        userId = userId,
        publicDisplayName = publicDisplayName,
        avatar = avatar,
        firstName = firstName,
        lastName = lastName,
    )
}
