/*
 * Gson-mapped shape of a consent flag response, which the extension below turns into the domain
 * model.
 */
package com.melriro.telematics.network.api.ddr.model

import com.google.gson.annotations.SerializedName
import java.util.Date

internal data class UserConsentInfoRemote(
    @SerializedName("userId") val userId: Int,
    @SerializedName("userDdConsentModificationDate") val userDdConsentModificationDate: Date?,
    @SerializedName("consentFlagName") val consentFlagName: String,
    @SerializedName("consentFlagValue") val consentFlagValue: Boolean?,
    @SerializedName("status") val status: String
)

/**
 * The status field is dropped because UserConsentInfo has no place for it.
 */
internal fun UserConsentInfoRemote.toUserConsentInfo() = UserConsentInfo(userId, userDdConsentModificationDate, consentFlagName, consentFlagValue)
