package com.melriro.telematics.preferences

import android.content.SharedPreferences

import com.melriro.telematics.preferences.DefaultPreferenceManager.set

import java.util.Calendar
import java.util.Date

class DefaultSharedPreferencesManager(private val preferences: SharedPreferences) {

    fun savePolicyNumber(policyNumber: String?) {
        preferences.set(POLICY_NUMBER_KEY, policyNumber)
    }

    fun saveVehicleId(vehicleId: String?) {
        preferences[VEHICLE_ID_KEY] = vehicleId
    }

    // Schedules the rating dialog for the first day of the next month.
    fun saveAppRatingShowTime() {
        // Only the month and the day change. The time of day stays as now, so a call at 10:00 on
        // the 15th stores 10:00 on the 1st of the following month.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 1)
        calendar[Calendar.DAY_OF_MONTH] = 1

        preferences[APP_RATING_SHOW_TIME] = calendar.timeInMillis
    }

    fun saveMedalsCount(count: Int?) {
		preferences[MEDALS_COUNT] = count
    }

    // Reads the stored value once and resets it to NO_DATA.
    fun medalsCount(): Int {
        val result = preferences.getInt(MEDALS_COUNT, NO_DATA)
        saveMedalsCount(NO_DATA)
        return result
    }

    fun saveMonthlyProgress(progress: Int) {
		preferences[MONTHLY_PROGRESS] = progress
    }

    /**
     * Read-once like medalsCount; yearlyProgress behaves the same way.
     */
    fun monthlyProgress(): Int {
        val result = preferences.getInt(MONTHLY_PROGRESS, NO_DATA)
        saveMonthlyProgress(NO_DATA)
        return result
    }

    fun saveYearlyProgress(progress: Int) {
		preferences[YEARLY_PROGRESS] = progress
    }

    /**
     * With nothing stored, this only schedules the time and returns false. After that it is true
     * only once that time has passed and its month is exactly one calendar month after the month of
     * lastMonthMilliseconds, counting across year boundaries.
     */
    fun isNeedToShowAppRatingDialog(lastMonthMilliseconds: Long): Boolean {
        val appRatingShowTme = preferences.getLong(APP_RATING_SHOW_TIME, NO_DATA.toLong())
        if (appRatingShowTme == NO_DATA.toLong()) {
            saveAppRatingShowTime()
            return false
        }

        val calendar = Calendar.getInstance()
        calendar.time = Date(lastMonthMilliseconds)
        val localCalendar = Calendar.getInstance()
        localCalendar.time = Date(appRatingShowTme)

        return System.currentTimeMillis() >= appRatingShowTme &&
				(localCalendar[Calendar.YEAR] * 12 + localCalendar[Calendar.MONTH]) -
				(calendar[Calendar.YEAR] * 12 + calendar[Calendar.MONTH]) == 1
    }

    fun yearlyProgress(): Int {
        val result = preferences.getInt(YEARLY_PROGRESS, NO_DATA)
        saveYearlyProgress(NO_DATA)

        return result
    }

    companion object {
        const val POLICY_NUMBER_KEY = "policyNumber"
        const val VEHICLE_ID_KEY = "vehicleID"
        const val APP_RATING_SHOW_TIME = "APP_RATING_SHOW_TIMW"
        const val MEDALS_COUNT = "MEDALS_COUNT"
        const val MONTHLY_PROGRESS = "MONTHLY_PROGRESS"
        const val YEARLY_PROGRESS = "YEARLY_PROGRESS"
        const val NO_DATA = -1
    }
}
