/*
 * Limits a Bluetooth prompt to at most once per reminder interval. It stores in shared preferences
 * the last time the prompt was marked, and compares that with the current time from the injected
 * date provider. isNeedsToShowDialog reads the stored value and saveCurrentTime restarts the
 * interval.
 */
package com.melriro.telematics.bluetooth

import android.content.SharedPreferences
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.utils.DateProvider

class BluetoothPreferencesManager(
    private val preferences: SharedPreferences,
    private val dateProvider: DateProvider
) {

    companion object {
        const val BLUETOOTH_KEY = "BLUETOOTH_KEY"
        /**
         * One day: 1000 × 60 × 60 × 24 = 86,400,000 ms.
         */
        const val REMINDER_INTERVAL_IN_MILLISECONDS = (1000 * 60 * 60 * 24).toLong()
    }

    fun isNeedsToShowDialog(): Boolean {
        // A missing key reads as 0, so before saveCurrentTime is first called the check returns
        // true.
        val lastPromptTime = preferences.getLong(BLUETOOTH_KEY, 0L)
        val now = dateProvider.currentTime
        return now - lastPromptTime > REMINDER_INTERVAL_IN_MILLISECONDS
    }

    fun saveCurrentTime() {
        val now = dateProvider.currentTime
        preferences.set(BLUETOOTH_KEY, now)
    }
}
