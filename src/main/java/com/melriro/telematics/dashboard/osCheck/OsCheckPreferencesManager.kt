/*
 * Decides whether to show the unsupported-OS section and records when it was shown. The texts come
 * from FireStoreProvider. Visibility compares Build.VERSION.SDK_INT with
 * appConfig.minSupportedVersion and with the values that setOSCheckIsShown writes to
 * SharedPreferences, so call setOSCheckIsShown after showing the section to start the reminder
 * wait.
 */
package com.melriro.telematics.dashboard.osCheck

import android.content.SharedPreferences
import android.os.Build
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.preferences.DefaultPreferenceManager.get
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.DateProvider

class OsCheckPreferencesManager(
    val fireStore: FireStoreProvider,
    private val preferences: SharedPreferences,
    val appConfig: AppConfig,
    private val dateProvider: DateProvider
) {

    companion object {
        const val OS_CHECK_INITIAL_TIME = "OS_CHECK_INITIAL_TIME"
        const val OS_VERSION = "OS_VERSION"
        const val SECTION_IS_SHOWN = "OS_CHECK_SECTION_IS_SHOWN"
    }

    fun getDescriptionText(): String {
        return fireStore.getString(R.string.description_android)
    }

    fun getMessageText(): String {
        return fireStore.getString(R.string.message_android)
    }

    /**
     * If the stored version is missing (-1) or differs from the current minimum, a device below
     * that minimum sees the section at once. If it was already shown, it reappears only after the
     * interval. For example, an interval of 2 needs 60 days, which is 5,184,000,000 ms. A device
     * at or above the minimum never sees it.
     */
    fun isNeedsToShowSection(): Boolean {
        if (preferences.get<Int>(OS_VERSION, -1) != appConfig.minSupportedVersion &&
            Build.VERSION.SDK_INT < appConfig.minSupportedVersion
        ) {
            return true
        } else if (preferences.get<Boolean>(SECTION_IS_SHOWN, false) == true &&
            Build.VERSION.SDK_INT < appConfig.minSupportedVersion
        ) {

            val initialTime = preferences.get<Long>(OS_CHECK_INITIAL_TIME, 0) ?: 0L
            // Reminder interval is in months of 30 days; 86400000 ms per day
            return dateProvider.currentTime - initialTime >=
                    (appConfig.osCheckReminderInterval * 30) * 86400000L
        }
        return Build.VERSION.SDK_INT < appConfig.minSupportedVersion
    }

    /**
     * Stores the start of the reminder wait and the minimum version the section was shown for,
     * which isNeedsToShowSection reads on later calls.
     */
    fun setOSCheckIsShown() {
        preferences.set(OS_CHECK_INITIAL_TIME, dateProvider.currentTime)
        preferences.set(OS_VERSION, appConfig.minSupportedVersion)
        preferences.set(SECTION_IS_SHOWN, true)
    }
}
