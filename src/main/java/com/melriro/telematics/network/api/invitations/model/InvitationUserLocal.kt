/*
 * App-side invitation user: display name and avatar may be null, but first and last name may not.
 */
package com.melriro.telematics.network.api.invitations.model

import androidx.annotation.Keep

@Keep
data class InvitationUserLocal(
    val userId: String,
    val publicDisplayName: String?,
    val avatar: String?,
    val firstName: String,
    val lastName: String
)
