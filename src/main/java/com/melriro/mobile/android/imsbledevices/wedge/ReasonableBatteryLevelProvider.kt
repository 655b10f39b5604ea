/*
 * Smooths battery readings against the last reading stored in SharedPreferences. Each call to
 * provideReasonableBatteryLevel reads the previous level, saves the current one, and then picks
 * its result from the pair.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import android.content.SharedPreferences

class ReasonableBatteryLevelProvider(private val sharedPreferences: SharedPreferences) {

    companion object {
        const val BATTERY_MAX_VALUE = 100
        const val PREVIOUS_BATTERY_LEVEL_KEY = "PREVIOUS_BATTERY_LEVEL_KEY"
        const val DEFAULT_PREVIOUS_VALUE = -1
    }

    /**
     * Returns null when wedgeId is null or nothing is stored. The id only gates the read, because
     * the key is fixed.
     */
    private fun readPreviousLevel(wedgeId: String?): Int? {
        wedgeId?.let {
            return sharedPreferences.getInt(PREVIOUS_BATTERY_LEVEL_KEY, DEFAULT_PREVIOUS_VALUE)
                    .takeIf { it != DEFAULT_PREVIOUS_VALUE }
        }
        return null
    }

    private fun savePreviousLevel(value: Int?) {
        value?.let {
            sharedPreferences.edit().putInt(PREVIOUS_BATTERY_LEVEL_KEY, value).apply()
        }
    }

    fun provideReasonableBatteryLevel(currentValue: Int?, wedgeId: String?): Int? {
        return currentValue?.let {
            val previousValue = readPreviousLevel(wedgeId)
            // Saved before choosing, so the next call compares against this raw reading and not
            // the returned value.
            savePreviousLevel(currentValue)
            when {
                previousValue == null && currentValue < BATTERY_MAX_VALUE -> null
                previousValue == null -> BATTERY_MAX_VALUE
                previousValue == BATTERY_MAX_VALUE -> currentValue.takeIf { currentValue == BATTERY_MAX_VALUE }
                        ?: BATTERY_MAX_VALUE
                // Two readings below 100 are averaged with integer division, so 80 and 71 give 75.
                previousValue!! < BATTERY_MAX_VALUE && currentValue < BATTERY_MAX_VALUE -> {
                    (previousValue + currentValue) / 2
                }
                previousValue!! < BATTERY_MAX_VALUE && currentValue == BATTERY_MAX_VALUE -> currentValue
                previousValue!! < BATTERY_MAX_VALUE && currentValue > BATTERY_MAX_VALUE -> null
                else -> previousValue
            }
        }
    }

}
