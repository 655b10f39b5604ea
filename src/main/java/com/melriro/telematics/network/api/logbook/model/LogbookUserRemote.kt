/*
 * Holds a logbook user parsed by Gson from JSON keys that match the property names.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

data class LogbookUserRemote(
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

/**
 * The five fields are passed by position, so their order must match the LogbookUserLocal
 * constructor.
 */
internal fun LogbookUserRemote.toLocal() = LogbookUserLocal(
    userId,
    publicDisplayName,
    avatar,
    firstName,
    lastName
)
