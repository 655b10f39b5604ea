/*
 * Keeps the analytics pop-up bookkeeping in per-user shared preferences, opened by user id through
 * DefaultPreferenceManager. isNeedToShowPopUp combines three reads: whether the pop-up was
 * recorded as shown, whether the stored usage value equals Anonymous, and whether the reminder
 * interval has passed since the stored date. putDateToPreference and saveAnalyticsPopUpShownState
 * write the date and the flag that those reads use. A separate pending flag lives in a store named
 * by a fixed key instead of a user id, so it is shared by all users.
 */
package com.melriro.telematics.analytics

import android.content.Context
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.AnalyticsPrivacyStatus
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

open class AnalyticsPreferencesManager(
    val context: Context,
    val appConfig: AppConfig
) {

    companion object {
        private const val ANALYTICS_POP_UP_SHOWN_KEY: String = "ANALYTICS_POP_UP_SHOWN_KEY"
        private const val PENDING_ANALYTICS_STATE_KEY: String = "PENDING_ANALYTICS_STATE_KEY"
        private const val PENDING_ANALYTICS_USER_ID: String = "PENDING_ANALYTICS_USER_ID"
    }

        /**
         * Each month counts as 30 days, so a 6-month setting gives 180 days.
         */
        private fun getReminderIntervalInDays(): Int {
        return appConfig.reminderIntervalInMonths * 30
    }

    /**
     * With no stored date, or no signed-in user (both read as 0), the reminder is due at once.
     */
    private fun isReminderDue(): Boolean {
        if (isFirstLaunch()) {
            return true
        }

        val cal = Calendar.getInstance()
        cal.time = Date(getStoredDateMillis())
        cal.add(Calendar.DATE, getReminderIntervalInDays())
        val dateToShow = cal.time.time

        // The stored value is the midnight of the day it was written. With a 90-day interval, the
        // reminder becomes due from the 90th midnight after that onward.
        return dateToShow <= getTodayStartMillis()
    }

    /**
     * Gives local midnight of the current day in the default time zone. This is the same kind of
     * value putDateToPreference stores, so the two compare day to day.
     */
    private fun getTodayStartMillis(): Long {
        val today = GregorianCalendar()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        return today.time.time
    }

    private fun getStoredDateMillis(): Long {
        // Returns 0 when no user is signed in, which isFirstLaunch treats the same as no stored
        // date.
        val userId: String = Session.getUserId(context) ?: return 0

        val storage =
            DefaultPreferenceManager.getCustomSharedPreferences(context, userId)

        return storage.getLong(
            context.getString(R.string.analytics_stored_date),
            0
        )
    }

    private fun isPopUpShown(): Boolean {
        val userId = Session.getUserId(context) ?: return false
        val storage =DefaultPreferenceManager.getCustomSharedPreferences(context,
            userId)
        return storage.getBoolean(ANALYTICS_POP_UP_SHOWN_KEY, false)
    }

        private fun isFirstLaunch(): Boolean {
        return getStoredDateMillis() == 0L
    }

         fun getPendingAnalyticsState(): Boolean{
         // The store is opened with a fixed name instead of the user id, so every user on the
         // device reads the same value.
         val storage =DefaultPreferenceManager.getCustomSharedPreferences(context, PENDING_ANALYTICS_USER_ID)
         val state = storage.getBoolean(PENDING_ANALYTICS_STATE_KEY, false)
         Log.d("AnalyticsPreferencesManager", "getPendingAnalyticsState $state")
         return state
    }

    fun isAnalyticsEnabled(): Boolean {
        val userId = Session.getUserId(context) ?: return false

        val storage = DefaultPreferenceManager.getCustomSharedPreferences(context, userId)
        // A missing entry falls back to 2. The result is true only when the stored int equals
        // Anonymous.toInt().
        return storage.getInt(context.getString(R.string.key_app_usage_pref) + "_firebase",
            2) == AnalyticsPrivacyStatus.Anonymous.toInt()
    }

    fun isNeedToShowPopUp(): Boolean {
        // With no signed-in user, isPopUpShown is false, so the pop-up is requested. After it has
        // been shown, this is true only when analytics is not Anonymous and the reminder interval
        // has passed.
        return !isPopUpShown() || (!isAnalyticsEnabled() && isReminderDue())
    }

    /**
     * Writing today's midnight restarts the reminder interval that isReminderDue counts.
     */
    fun putDateToPreference() {
        val storage =
            DefaultPreferenceManager.getCustomSharedPreferences(context, Session.getUserId(context))
        storage.set(context.getString(R.string.analytics_stored_date),
            getTodayStartMillis()
        )
    }

    fun saveAnalyticsPopUpShownState() {
        val userId = Session.getUserId(context) ?: return
        val storage =DefaultPreferenceManager.getCustomSharedPreferences(context,
            userId)
        storage.set(ANALYTICS_POP_UP_SHOWN_KEY, true)
    }

     fun savePendingAnalyticsState(state: Boolean) {
         Log.d("AnalyticsPreferencesManager", "saveAnalyticsActivationState $state")
         val storage =DefaultPreferenceManager.getCustomSharedPreferences(context, PENDING_ANALYTICS_USER_ID)
         storage.set(PENDING_ANALYTICS_STATE_KEY, state)

    }
}
