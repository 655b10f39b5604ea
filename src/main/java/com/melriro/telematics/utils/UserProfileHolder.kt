/*
 * Stores one UserProfile as JSON with Gson through the encrypted string preference helpers, under
 * a fixed key and store name. Each read parses the stored string again, and writes keep only
 * profiles that pass isValid().
 */
package com.melriro.telematics.utils

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melriro.telematics.preferences.getEncryptedString
import com.melriro.telematics.preferences.saveEncryptedString
import com.melriro.telematics.profile.UserProfile

class UserProfileHolder(private val context: Context) {

    var userProfile: UserProfile?
        get() {
            val type = object : TypeToken<UserProfile>() {}.type
            val string = context.getEncryptedString("user profile key", "session data")

            return try {
                GsonBuilder().create().fromJson<UserProfile>(string, type)
            } catch (e: Exception) {
                null
            }
        }
        set(userProfile) {
            // A null or invalid profile is ignored, so the stored profile stays as it was rather
            // than being cleared.
            if (userProfile?.isValid() == true) {
                val type = object : TypeToken<UserProfile>() {}.type
                val string = GsonBuilder().create().toJson(userProfile, type)
                context.saveEncryptedString(string, "user profile key", "session data")
            }
        }
}
