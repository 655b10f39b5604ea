/*
 * Gives the shape Gson fills from a vehicle-user JSON object, where each field is read from a key
 * of the same name.
 */
package com.melriro.telematics.network.api.vehicles.model

import com.google.gson.annotations.SerializedName

data class VehicleUserRemote(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("publicDisplayName")
    val publicDisplayName: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
)
