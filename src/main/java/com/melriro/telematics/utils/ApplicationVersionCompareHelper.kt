/*
 * Checks whether the app's version name differs from the one last saved in the current user's
 * preference store, and saves the new name when it has changed. compareStoredVersionWithCurrent
 * must run first. Until then, isAppVersionAreDifferent returns false, because the flag is held
 * only in this instance.
 */
package com.melriro.telematics.utils

import android.content.Context
import com.norsatia.mobile.utility.ImsAppUtils
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set

class ApplicationVersionCompareHelper(private val context: Context) {

    private var appVersionDifferent: Boolean = false

    private fun getCurrentVersionName(): String {
        return ImsAppUtils.getVersionName(context)
    }

    private fun readStoredVersion(): String {
        val sharedPreferences = DefaultPreferenceManager.getCustomSharedPreferences(context, Session.getUserId(context))
        val key = context.getString(R.string.preference_stored_app_version)
        // A missing entry reads as an empty string, so a first run counts as a changed version.
        return sharedPreferences.getString(key, "") as String
    }

    private fun storeVersion(version: String) {
        val sharedPreferences = DefaultPreferenceManager.getCustomSharedPreferences(context, Session.getUserId(context))
        val key = context.getString(R.string.preference_stored_app_version)
        sharedPreferences[key] = version
    }

    private fun setAppVersionDifferent(value: Boolean) {
        appVersionDifferent = value
    }

    fun compareStoredVersionWithCurrent() {
        val currentVersionName = getCurrentVersionName()
        val storedVersionName = readStoredVersion()

        // On a mismatch the current name is saved, so the next comparison for the same user gives
        // false.
        if (currentVersionName != storedVersionName){
            storeVersion(currentVersionName)
            setAppVersionDifferent(true)
        } else {
            setAppVersionDifferent(false)
        }
    }

    fun isAppVersionAreDifferent(): Boolean = appVersionDifferent

    companion object
}
