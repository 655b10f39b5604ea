/*
 * Keeps the consent state and a timestamp in SharedPreferences, storing a nullable flag as one of
 * three enum strings and reading it back as the enum that the consent queries compare against.
 */
package com.melriro.telematics.network.api.ddr

import android.content.SharedPreferences
import com.melriro.telematics.logs.Log

class DdrConsentManager(
    private val preferences: SharedPreferences
) {

    /**
     * A null flag is stored as UNKNOWN, which makes shouldShowConsentScreen eligible again.
     */
    fun setDdrStatus(consentFlagValue: Boolean?) {
        preferences.edit().putString(
            KEY_DDR_ENABLED_OR_UNKNOWN,
            when (consentFlagValue) {
                true -> DdrStatus.ENABLED.value
                false -> DdrStatus.DISABLED.value
                null -> DdrStatus.UNKNOWN.value
            },
        ).apply()
    }

    fun getDdrStatus(): DdrStatus {
        // valueOf works because each enum's value equals its name; a stored string outside the
        // three names would throw.
        return DdrStatus.valueOf(
            preferences.getString(
                KEY_DDR_ENABLED_OR_UNKNOWN,
                DdrStatus.UNKNOWN.value,
            )!!,
        )
    }

    fun isDdrEnabled(): Boolean = getDdrStatus() == DdrStatus.ENABLED

    fun shouldShowConsentScreen(tripsCount: Int): Boolean {
        // Example: UNKNOWN with 9 trips gives false, with 10 gives true; ENABLED or DISABLED
        // always give false.
        return getDdrStatus() == DdrStatus.UNKNOWN && tripsCount >= 10
    }

    /**
     * Returns 0 when no timestamp was saved or after clean.
     */
    fun getDdrTimestamp() = preferences.getLong(KEY_DDR_TIMESTAMP, 0)

    fun setDdrTimestamp(timestamp: Long) {
        preferences.edit().putLong(KEY_DDR_TIMESTAMP, timestamp).apply()
    }

    /**
     * Removing both keys makes getDdrStatus fall back to UNKNOWN.
     */
    fun clean() {
        preferences.edit().remove(KEY_DDR_ENABLED_OR_UNKNOWN).apply()
        preferences.edit().remove(KEY_DDR_TIMESTAMP).apply()
        Log.d("DdrConsentManager", "clean")
    }

    enum class DdrStatus(val value: String) {
        ENABLED("ENABLED"),
        DISABLED("DISABLED"),
        UNKNOWN("UNKNOWN"),
    }

    companion object {
        private const val KEY_DDR_ENABLED_OR_UNKNOWN = "KEY_DDR_ENABLED_OR_UNKNOWN"
        private const val KEY_DDR_TIMESTAMP = "KEY_DDR_TIMESTAMP"
    }
}
