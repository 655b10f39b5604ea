/*
 * One user entry from the invitations JSON, filled by Gson under each SerializedName key; only
 * display name and avatar may be null.
 */
package com.melriro.telematics.network.api.invitations.model

import com.google.gson.annotations.SerializedName

data class InvitationUserRemote(
    @SerializedName("userId")
    val userId: String,

    @SerializedName("publicDisplayName")
    val publicDisplayName: String?,

    @SerializedName("avatar")
    val avatar: String?,

    @SerializedName("firstName")
    val firstName: String,

    @SerializedName("lastName")
    val lastName: String
)
