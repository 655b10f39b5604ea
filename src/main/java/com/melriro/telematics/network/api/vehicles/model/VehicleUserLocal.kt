/*
 * Carries a vehicle user as a parcelable value and feeds AvatarInfo: the avatar path passes
 * through unchanged, and the display text is the user's initials.
 */
package com.melriro.telematics.network.api.vehicles.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.melriro.telematics.network.api.logbook.AvatarInfo
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class VehicleUserLocal(
    val userId: String,
    val publicDisplayName: String?,
    val avatar: String?,
    val firstName: String,
    val lastName: String,
) : Parcelable, AvatarInfo {
    override val avatarUrlPath: String?
        get() = avatar

    override val displayText: String
        get() = this.initials()

    /**
     * Skips empty name parts, so first name "Ann" with an empty last name gives "A", and two empty
     * names give an empty string.
     */
    private fun initials(): String {
        val initialsToDisplay = StringBuilder()
        if (firstName.isNotEmpty()) {
            initialsToDisplay.append(firstName[0])
        }
        if (lastName.isNotEmpty()) {
            initialsToDisplay.append(lastName[0])
        }
        return initialsToDisplay.toString()
    }

    val fullName: String
        get() = "$firstName $lastName"
}
