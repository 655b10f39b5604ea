/*
 * Parcelable logbook user that also acts as AvatarInfo, giving its avatar string as the URL path
 * and its initials as the display text.
 */
package com.melriro.telematics.network.api.logbook.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.melriro.telematics.network.api.logbook.AvatarInfo
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LogbookUserLocal(
    val userId: String,
    val publicDisplayName: String?,
    val avatar: String?,
    val firstName: String,
    val lastName: String
) : AvatarInfo, Parcelable {

    /**
     * Joins the first character of each non-empty name, so "Ada" and "Lovelace" give "AL", and two
     * empty names give "".
     */
    private fun getInitials(): String {
        val stringBuilder = StringBuilder()
        if (firstName.isNotEmpty()) {
            stringBuilder.append(firstName[0])
        }

        if (lastName.isNotEmpty()) {
            stringBuilder.append(lastName[0])
        }

        return stringBuilder.toString()
    }

    override val avatarUrlPath: String?
        get() = avatar

    override val displayText: String
        get() {
            return getInitials()
        }
}
