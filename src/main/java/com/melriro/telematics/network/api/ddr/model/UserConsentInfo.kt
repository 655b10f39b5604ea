/*
 * Holds one user's named consent flag, its optional value and modification date.
 */
package com.melriro.telematics.network.api.ddr.model

import java.util.Date

data class UserConsentInfo(
    val userId: Int,
    val userDdConsentModificationDate: Date?,
    val consentFlagName: String,
    val consentFlagValue: Boolean?,
)
