@file:JvmName("UserConsentInfoRemoteKt")

package com.melriro.telematics.network.api.ddr.model

/**
 * Copies every field except status; null date and flag value pass through unchanged.
 */
internal fun UserConsentInfoRemote.toUserConsentInfo() = UserConsentInfo(userId, userDdConsentModificationDate, consentFlagName, consentFlagValue)
