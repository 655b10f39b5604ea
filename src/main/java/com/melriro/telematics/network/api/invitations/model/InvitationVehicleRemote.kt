/*
 * Gson-read vehicle JSON from the invitations service, with the same fields as
 * InvitationVehicleLocal; vehicleId, make and model are declared required, while nickname, year,
 * plate and avatar may be null.
 */
package com.melriro.telematics.network.api.invitations.model

import com.google.gson.annotations.SerializedName

data class InvitationVehicleRemote(
    @SerializedName("vehicleId")
    val vehicleId: String,

    @SerializedName("make")
    val make: String,

    @SerializedName("model")
    val model: String,

    @SerializedName("nickName")
    val nickName: String?,

    @SerializedName("year")
    val year: String?,

    @SerializedName("plate")
    val plate: String?,

    @SerializedName("avatar")
    val avatar: String?
)
