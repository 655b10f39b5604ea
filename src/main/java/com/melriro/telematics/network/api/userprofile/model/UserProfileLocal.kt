/*
 * Parcelable profile model that also acts as AvatarInfo, giving the avatar path and an initials
 * text for display.
 */
package com.melriro.telematics.network.api.userprofile.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.melriro.telematics.network.api.logbook.AvatarInfo
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize data class UserProfileLocal(
    val userId: String,
    val publicDisplayName: String?,
    val avatar: String?,
    val firstName: String,
    val lastName: String
) : Parcelable, AvatarInfo {
    /**
     * The parts are joined with one space, so firstName "Ana" with an empty lastName gives "Ana ".
     */
    val fullName: String
        get() = "$firstName $lastName"

    // First letter of each non-empty name part
    private val initials: String
        get() = buildString {
            // For "Ana" and "Ruiz" this gives "AR", keeping the letters' case as given.
            if (firstName.isNotEmpty()) append(firstName[0])
            if (lastName.isNotEmpty()) append(lastName[0])
        }

    override val avatarUrlPath: String?
        get() = avatar
    /**
     * The avatar text comes from the initials, never from publicDisplayName.
     */
    override val displayText: String
        get() = initials
}
