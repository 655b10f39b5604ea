/*
 * Models a vehicle as Gson reads it from JSON, with each property bound by @SerializedName to a
 * key of the same name, and maps it to VehicleLocal. The mapping copies the scalar fields straight
 * across. It splits the role-keyed user map into owner and operator lists, converting each user
 * with the VehicleUserRemote mapper below.
 */
package com.melriro.telematics.network.api.vehicles.model

import com.google.gson.annotations.SerializedName

data class VehicleRemote(
    @SerializedName("vehicleId") val vehicleId: String,
    @SerializedName("make") val make: String,
    @SerializedName("model") val model: String,
    @SerializedName("nickName") val nickName: String?,
    @SerializedName("year") val year: String?,
    @SerializedName("plate") val plate: String,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("accountId") val accountId: String,
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("policyStartDate") val policyStartDate: Long,
    @SerializedName("policyInceptionDate") val policyInceptionDate: Long,
    @SerializedName("extraAccountId") val extraAccountId: String,
    @SerializedName("extraAccountNumber") val extraAccountNumber: String,
    @SerializedName("vin") val vin: String?,
    @SerializedName("enrollmentDate") val enrollmentDate: Long,
    @SerializedName("usersByRole") val usersByRole: Map<String, List<VehicleUserRemote>>,
    @SerializedName("backgroundImageEnabled") val backgroundImageEnabled: Boolean
)

/**
 * Only the OWNER and OPERATOR keys are read, so for {"OWNER":[a],"GUEST":[b]} owners is [a],
 * operators is empty and b is dropped. A missing key gives an empty list, not null.
 */
fun VehicleRemote.toLocal() = VehicleLocal(
    vehicleId = vehicleId,
    make = make,
    model = model,
    nickName = nickName,
    year = year,
    plate = plate,
    avatar = avatar,
    accountId = accountId,
    accountNumber = accountNumber,
    policyStartDate = policyStartDate,
    policyInceptionDate = policyInceptionDate,
    extraAccountId = extraAccountId,
    extraAccountNumber = extraAccountNumber,
    vin = vin,
    enrollmentDate = enrollmentDate,
    backgroundImageEnabled = backgroundImageEnabled,
    owners = usersByRole[VehicleRole.OWNER.value]?.map { it.toLocal() } ?: emptyList(),
    operators = usersByRole[VehicleRole.OPERATOR.value]?.map { it.toLocal() } ?: emptyList()
)

/**
 * Copies the five user fields across one to one.
 */
fun VehicleUserRemote.toLocal() = VehicleUserLocal(
    userId = userId,
    publicDisplayName = publicDisplayName,
    avatar = avatar,
    firstName = firstName,
    lastName = lastName
)
