/*
 * Saves new contact details to the held user profile on the injected coroutine context. The given
 * names and phone are merged with the profile's email, display name, postal code and user id, then
 * sent through UserRequest. The returned profile is cached in Session only when it validates.
 */
package com.melriro.telematics.dashboard.fnol.data

import android.content.Context
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.data.users.UserRequest
import com.melriro.telematics.profile.UserProfile
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class UpdateUserProfileRepository(
        private val context: Context,
        private val userProfile: UserProfile?,
        private val coroutineContext: CoroutineContext) : IUpdateUserProfileRepository {

    override suspend fun updateProfile(data: CustomerContactData): Boolean? {
        // Every path inside this block yields true or false, so despite the nullable type the
        // result is never null unless an exception escapes.
        return withContext(coroutineContext) {
            val customerData = data
            val profile = userProfile
            // With no held profile nothing is sent, and the call falls through to false.
            profile?.let {
                val userRequest = UserRequest.Builder()
                        .setFirstName(customerData.firstName)
                        .setLastName(customerData.lastName)
                        .setEmail(profile.email)
                        .setDisplayName(profile.displayName)
                        .setPostalCode(profile.postalCode)
                        .setPrimaryVehicle(null)
                        .setUserId(profile.userId)
                        .setSecondaryPhone(customerData.phoneNumber)
                        .build(context)
                        .updateUserInfo(context)

                val profileUpdated = UserProfile(userRequest)
                // Only a valid returned profile replaces the Session copy and reports true. An
                // invalid one leaves Session unchanged and yields false.
                if (profileUpdated.isValid()) {
                    Session.getInstance().setUserProfile(context, profileUpdated)
                    return@withContext true
                }
            }
            return@withContext false
        }
    }
}
