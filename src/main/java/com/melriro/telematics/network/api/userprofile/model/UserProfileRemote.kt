/*
 * Gson wire model for the profile payload, with toLocal copying it field by field into
 * UserProfileLocal.
 */
package com.melriro.telematics.network.api.userprofile.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each JSON key, so renaming a property does not change which field is
 * parsed.
 */
data class UserProfileRemote(
    @SerializedName("userId") val userId: String,
    @SerializedName("publicDisplayName") val publicDisplayName: String?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String
)

/**
 * This is a one-to-one mapping, so a field added to either model must be added here too.
 */
fun UserProfileRemote.toLocal(): UserProfileLocal {
    return UserProfileLocal(
        userId = userId,
        publicDisplayName = publicDisplayName,
        avatar = avatar,
        firstName = firstName,
        lastName = lastName
    )
}
