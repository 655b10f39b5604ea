package com.melriro.telematics.profile.model

import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.utils.NetworkException

/**
 * Sealed class representing the successful and error responses for a user profile.
 */
sealed class UserProfileResponse {
    /**
     * A success can still carry no profile, so callers must handle a null userProfile.
     */
    data class SuccessResponse(val userProfile: UserProfile?) : UserProfileResponse()
    data class ErrorResponse(val errorCode: NetworkException.ErrorCode) : UserProfileResponse()
}
