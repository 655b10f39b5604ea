package com.melriro.telematics.crashlytics

import androidx.lifecycle.ViewModel

/**
 * ViewModel responsible for handling Crashlytics consent logic via CrashlyticsManager
 */
class CrashlyticsAcceptanceViewModel(
    private val crashlyticsManager: CrashlyticsManager
) : ViewModel() {

    /**
     * Process user's decision about Crashlytics data collection
     * @param accepted true if user consented to data collection, false otherwise
     */
    fun processCrashlytics(accepted: Boolean) {
        // true enables collection and false disables it. Either way, CrashlyticsManager persists
        // the choice.
        if (accepted) {
            crashlyticsManager.enableCrashlytics()
        } else {
            crashlyticsManager.disableCrashlytics()
        }
    }
}
