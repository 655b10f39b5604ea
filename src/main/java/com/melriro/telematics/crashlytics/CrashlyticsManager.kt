package com.melriro.telematics.crashlytics

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Central management for Crashlytics
 * Handles persistence of collection state
 */
class CrashlyticsManager(
    private val firebaseCrashlytics: FirebaseCrashlytics,
    private val preferenceManager: CrashlyticsPreferenceManager
) {

    /**
     * Disables Crashlytics collection and saves state.
     */
    fun disableCrashlytics() {
        // Collection stops before the disabled state is saved.
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(false)
        preferenceManager.saveCrashlyticsState(false)
    }

    /**
     * Enables Crashlytics collection and saves state.
     */
    fun enableCrashlytics() {
        // Reports queued before consent are deleted, so only crashes after opting in get sent.
        firebaseCrashlytics.deleteUnsentReports()
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true)
        preferenceManager.saveCrashlyticsState(true)
    }

    /**
     * Checks if Crashlytics is active.
     * @return true if Crashlytics is active, false otherwise.
     */
    fun isCrashlyticsActive(): Boolean {
        // This reads the persisted flag only, not the FirebaseCrashlytics collection setting.
        return preferenceManager.isCrashlyticsActive()
    }

    /**
     * @return true if Crashlytics is not active and the period is expired - pop up should be shown to user.
     * false otherwise.
     */
    fun isNeedToShowPopUp(): Boolean {
        val isCrashlyticsActive = isCrashlyticsActive()

        // An active user never gets the pop-up. An inactive user gets it only after the period
        // expires.
        return !isCrashlyticsActive && preferenceManager.isPeriodExpired()
    }

    /**
     * Saves pending user's state for Crashlytics.
     * @param context context passed to the preference manager
     */
    fun savePendingUserCrashlyticsState(context: Context) {
        preferenceManager.savePendingUserCrashlyticsState(context)
    }
}
