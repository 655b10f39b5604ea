/*
 * Abstracts consent handling: the two suspend calls take a user id and report success or failure
 * through Result, and the remaining queries match DdrConsentManager's methods.
 */
package com.melriro.telematics.network.api.ddr

import com.melriro.telematics.network.api.ddr.model.UserConsentInfo

interface DdrConsentRepository {
    suspend fun getUserConsentInfo(
        userId: String,
    ): Result<UserConsentInfo>

    suspend fun setUserConsentInfo(
        userId: String,
        consentFlagValue: Boolean,
    ): Result<UserConsentInfo>

    fun shouldShowConsentScreen(tripsCount: Int): Boolean
    fun isDdrEnabled(): Boolean
    fun getDdrStatus(): DdrConsentManager.DdrStatus
    fun clean()
}
