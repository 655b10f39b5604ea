/*
 * Decides whether the dashboard low-battery section appears for a wedge by checking its reported
 * level against a per-model threshold from AppConfig. After a showing, setSectionIsShown stores
 * the time and a flag in SharedPreferences. isNeedsToShowSection then waits the configured number
 * of days before showing the section again.
 */
package com.melriro.telematics.dashboard.wedgeBattery

import android.content.SharedPreferences
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.DateProvider

class WedgeBatteryCheckPreferencesManager constructor(
    val fireStore: FireStoreProvider,
    private val preferences: SharedPreferences,
    val appConfig: AppConfig,
    private val dateProvider: DateProvider,
) {

    companion object {
        const val LOW_BATTERY_SECTION_IS_SHOWN = "LOW_BATTERY_SECTION_IS_SHOWN"
        const val LOW_BATTERY_INITIAL_TIME = "LOW_BATTERY_INITIAL_TIME"
    }

    val descriptionText: String
        get() = fireStore.getString(R.string.low_battery_description)

    /**
     * Every "{vehicle}" placeholder in the remote text is replaced with vehicleNames exactly as
     * passed in.
     */
    fun getMessageText(vehicleNames: String): String {
        return fireStore.getString(R.string.dashboard_low_battery_message)
            .replace("{vehicle}", vehicleNames)
    }

    fun isNeedsToShowSection(currentLevel: Int, wedgeModel: String?): Boolean = when {
        // A value of -1 for either the level or the model's threshold is treated as unknown and
        // hides the section.
        currentLevel == -1 || appConfig.getWedgeBatteryLowLevel(wedgeModel) == -1L -> false
        // The section shows at or below the threshold: with a threshold of 20, level 20 shows it
        // and level 21 does not.
        currentLevel > appConfig.getWedgeBatteryLowLevel(wedgeModel) -> false
        preferences.getBoolean(LOW_BATTERY_SECTION_IS_SHOWN, false) -> {
            val initialTime = preferences.getLong(LOW_BATTERY_INITIAL_TIME, 0L)
            // With lowBatteryIntervalInDays = 3, 3 * 86,400,000 = 259,200,000 ms must pass since
            // the last showing.
            dateProvider.currentTime - initialTime >= appConfig.lowBatteryIntervalInDays * (24 * 60 * 60 * 1000L)
        }
        else -> true
    }

    fun setSectionIsShown() {
        preferences.set(LOW_BATTERY_INITIAL_TIME, dateProvider.currentTime)
        preferences.set(LOW_BATTERY_SECTION_IS_SHOWN, true)
    }


}
