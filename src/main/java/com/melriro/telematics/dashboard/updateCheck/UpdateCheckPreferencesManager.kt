/*
 * Decides whether the dashboard update section should appear by comparing the installed app
 * version with the store version from AppConfig. It keeps its state in SharedPreferences: when the
 * section was last shown, for which store version, and whether it was shown at all.
 * isNeedsToShowSection reads that state, and setSectionIsShown writes it, so the caller should
 * record each showing.
 */
package com.melriro.telematics.dashboard.updateCheck

import android.content.SharedPreferences
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.AppVersionNameComparator
import com.melriro.telematics.utils.DateProvider

class UpdateCheckPreferencesManager constructor(
    val fireStore: FireStoreProvider,
    private val preferences: SharedPreferences,
    val appConfig: AppConfig,
    private val dateProvider: DateProvider,
    private val versionComparator: AppVersionNameComparator,
) {

    companion object {
        const val UPDATE_SECTION_IS_SHOWN = "UPDATE_SECTION_IS_SHOWN"
        const val APP_CHECK_INITIAL_TIME = "APP_CHECK_INITIAL_TIME"
        const val APP_VERSION = "APP_VERSION"
    }

    val messageText: String
        get() = fireStore.getString(R.string.new_app_version_text_android)

    fun isNeedsToShowSection():Boolean {
        val compareVersionNames = versionComparator.compareVersionNames(appConfig.appVersion, appConfig.currentAppVersionInStore)
        // A store version that differs from the one recorded at the last showing shows the section
        // at once, skipping the daily wait. This happens when the comparator puts the installed
        // version below the store one. Before any showing, the "" default always differs.
        if (preferences.getString(APP_VERSION, "") != appConfig.currentAppVersionInStore &&
            compareVersionNames < 0
        ) {
            return true
        }
        return if (preferences.getBoolean(UPDATE_SECTION_IS_SHOWN, false) && compareVersionNames < 0) {
            val initialTime = preferences.getLong(APP_CHECK_INITIAL_TIME, 0L)
            // For a store version that was already shown, the section returns only after 24 * 60 *
            // 60 * 1000 = 86,400,000 ms have passed since the recorded time.
            dateProvider.currentTime - initialTime >= 24 * 60 * 60 * 1000L
        } else compareVersionNames < 0
    }

    fun setSectionIsShown() {
        preferences.set(APP_CHECK_INITIAL_TIME, dateProvider.currentTime)
        preferences.set(APP_VERSION, appConfig.currentAppVersionInStore)
        preferences.set(UPDATE_SECTION_IS_SHOWN, true)
    }


}
