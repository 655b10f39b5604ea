@file:JvmName("InvitationLocalKt")

package com.melriro.telematics.network.api.invitations.model

import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal

/**
 * Copies the shared profile fields; a null display name or avatar stays null.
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
