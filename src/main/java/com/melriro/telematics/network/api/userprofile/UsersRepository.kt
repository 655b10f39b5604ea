/*
 * Loads a user profile by id and reports success or failure through Result.
 */
package com.melriro.telematics.network.api.userprofile

import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal

import kotlin.Result

interface UsersRepository {
    suspend fun getUserProfile(userId: String): Result<UserProfileLocal>
}
