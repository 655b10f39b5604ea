/*
 * Updates the user's profile on a background task and reports either the refreshed profile or the
 * network error code. setRequestData, or updateUserAvatar, which calls it, must run before the
 * task executes, because both lateinit fields are assigned there.
 */
package com.melriro.telematics.profile.model

import android.content.Context

import com.melriro.telematics.CoroutineAsync
import com.melriro.telematics.data.users.UserRequest
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.utils.NetworkException

import java.io.File

class ProfileUpdateUseCase(private val context: Context) : CoroutineAsync<Any, Any, UserProfileResponse>() {

    private lateinit var userRequestBuilder: UserRequest.Builder
    private lateinit var completeListener: (UserProfileResponse) -> Unit

    /**
     * The update is sent first and the profile is then fetched again. Only NetworkException
     * becomes an ErrorResponse; any other exception is not caught here.
     */
    override fun doInBackground(vararg params: Any): UserProfileResponse {
        val userRequest = userRequestBuilder.build(context)
        return try {
            userRequest.updateUserInfo(context)
            val userProfile = userRequest.getUserProfile(context)
            return UserProfileResponse.SuccessResponse(userProfile)
        } catch (e: NetworkException) {
            return UserProfileResponse.ErrorResponse(e.errorCode)
        }
    }

    override fun onPostExecute(result: UserProfileResponse?) {
        super.onPostExecute(result)
        // A null result skips the listener entirely.
        result?.let { completeListener(result) }
    }

    fun setRequestData(userProfile: UserProfile, completeListener: (UserProfileResponse) -> Unit) {
        this.userRequestBuilder = UserRequest.Builder()
        userRequestBuilder
            .setFirstName(userProfile.firstName)
            .setLastName(userProfile.lastName)
            .setEmail(userProfile.email)
            .setDisplayName(userProfile.displayName)
            .setPostalCode(userProfile.postalCode)
            .setPrimaryVehicle(null)
            .setUserId(userProfile.userId)
            .setLoadAssociatedUsers(true)
        this.completeListener = completeListener
    }

    fun updateUserAvatar(
        userProfile: UserProfile,
        userAvatar: File?,
        completeListener: (UserProfileResponse) -> Unit,
    ) {
        setRequestData(userProfile, completeListener)
        // A new file wins. With no file, a non-empty existing avatar URL is marked for deletion,
        // so passing null removes the current avatar.
        if (userAvatar != null) {
            userRequestBuilder.setAvatar(userAvatar)
        } else {
            userProfile.avatarUrlPath?.let {
                if(it.isNotEmpty()) userRequestBuilder.setDeleteAvatarUrl(userProfile.avatarUrlPath)
            }
        }
    }

}
