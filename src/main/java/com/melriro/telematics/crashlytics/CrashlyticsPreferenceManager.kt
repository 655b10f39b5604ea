/*
 * Stores the user's crash-reporting opt-in flag and the day it was decided in SharedPreferences,
 * and decides when to ask again. Decision dates are always saved as the start of the current local
 * day, so isPeriodExpired compares one midnight with another. isPeriodExpired adds the configured
 * interval to the saved date and checks whether today has reached it.
 * savePendingUserCrashlyticsState copies a choice held in a separate, fixed-name preference file
 * into these preferences once a user id exists, then clears the pending date.
 */
package com.melriro.telematics.crashlytics

import android.content.Context
import android.content.SharedPreferences

import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class CrashlyticsPreferenceManager(
    private val preferences: SharedPreferences,
    private val appConfig: AppConfig
) {

    /**
     * The config value is multiplied by 30 to get days; for example, a config value of 2 gives 60
     * days.
     */
    private val reminderIntervalDays: Int
        get() = appConfig.crashlyticsReminderInterval * REMINDER_INTERVAL_PER_DAYS

    /**
     * Local midnight of the current day in the default time zone, so stored and compared values
     * fall on day boundaries.
     */
    private fun getTodayStartMillis(): Long = GregorianCalendar().apply {
            set(GregorianCalendar.HOUR_OF_DAY, DATE_START_VALUE)
            set(GregorianCalendar.MINUTE, DATE_START_VALUE)
            set(GregorianCalendar.SECOND, DATE_START_VALUE)
            set(GregorianCalendar.MILLISECOND, DATE_START_VALUE)
        }.time.time

    private fun getDecisionDateMillis(): Long = preferences.getLong(
        CRASHLYTICS_DECISION_DATE_KEY,
        DEFAULT_DATE_VALUE
    )

    /**
     * 0L marks "no decision stored"; isPeriodExpired treats this as due.
     */
    private fun isDecisionDateUnset(): Boolean = getDecisionDateMillis() == DEFAULT_DATE_VALUE

    /**
     * Returns crashlytics state
     */
    fun isCrashlyticsActive(): Boolean =
        preferences.getBoolean(CRASHLYTICS_STATE_KEY, CRASHLYTICS_DEFAULT_STATE)

    /**
     * Returns true if user has NOT been reminded to enable crashlytics within expired period
     */
    fun isPeriodExpired(): Boolean = if (isDecisionDateUnset()){
        true
    } else {
        // With a decision saved at midnight of day D and an interval of 30, the due point is
        // midnight of day D+30; because of >=, the result turns true on that day itself.
        val lastDecisionCalendar = Calendar.getInstance()
        with(lastDecisionCalendar) {
            time = Date(getDecisionDateMillis())
            add(Calendar.DAY_OF_MONTH, reminderIntervalDays)
        }
        getTodayStartMillis() >= lastDecisionCalendar.time.time
    }

    /**
     * Saving a choice also restarts the reminder period from today, so isPeriodExpired stays false
     * until the interval passes.
     */
    fun saveCrashlyticsState(value: Boolean) {
        preferences.set(CRASHLYTICS_STATE_KEY, value)
        preferences.set(CRASHLYTICS_DECISION_DATE_KEY, getTodayStartMillis())
    }

    fun savePendingUserCrashlyticsState(context: Context) {
        val userId = Session.getUserId(context)
        // The pending store is opened by the constant name, not by the user id.
        val preferenceForUser = DefaultPreferenceManager.getCustomSharedPreferences(context, PENDING_USER_ID)
        if (userId.isNullOrEmpty()) {
            Log.d("CrashlyticsPreferenceManager", "unable to savePendingUserCrashlyticsState for userId:$userId")
        } else if (preferenceForUser.getLong(CRASHLYTICS_DECISION_DATE_KEY, DEFAULT_DATE_VALUE) == DEFAULT_DATE_VALUE) {
            Log.d("CrashlyticsPreferenceManager", "savePendingUserCrashlyticsState already saved")
        } else {
            Log.d("CrashlyticsPreferenceManager", "savePendingUserCrashlyticsState for userId:$userId")
            // Both keys are copied together; a missing pending flag reads as false.
            preferences.set(CRASHLYTICS_STATE_KEY, preferenceForUser.getBoolean(CRASHLYTICS_STATE_KEY, false))
            preferences.set(CRASHLYTICS_DECISION_DATE_KEY, preferenceForUser.getLong(CRASHLYTICS_DECISION_DATE_KEY, DEFAULT_DATE_VALUE))
            // Resetting the pending date to 0L makes a later call skip the copy.
            preferenceForUser.set(CRASHLYTICS_DECISION_DATE_KEY, DEFAULT_DATE_VALUE)
        }
    }

    companion object {

        /**
         * The stored key strings differ from the constant names; renaming a string would leave
         * previously saved values unread.
         */
        const val CRASHLYTICS_DECISION_DATE_KEY = "CRASHLYTICS_DECISION_KEY"
        const val CRASHLYTICS_DEFAULT_STATE = false
        const val CRASHLYTICS_STATE_KEY = "CRASHLYTICS_STATE"
        const val DEFAULT_DATE_VALUE = 0L
        const val REMINDER_INTERVAL_PER_DAYS = 30
        const val DATE_START_VALUE = 0
        const val PENDING_USER_ID = "PENDING_USER_ID"
    }

}
