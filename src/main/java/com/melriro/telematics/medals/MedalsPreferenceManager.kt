package com.melriro.telematics.medals

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utility.getOrDefaultValue

/**
 * Reads and stores medals dialog state in the per-user preferences and picks which medals flow
 * applies, using flags from the remote data.
 */
class MedalsPreferenceManager(
    private val preferences: SharedPreferences,
    private val globalPreferences: SharedPreferences,
    private val fireStoreProvider: FireStoreProvider,
) {

    /**
     * Loaded once, on the first flag check, and kept for the life of this instance.
     */
    private val fireStoreData: Map<String, Any?> by lazy {
        fireStoreProvider.loadFireStoreData()
    }

    /**
     * True when the dialog has never been marked shown, has no recorded show time, or was last
     * shown before the current policy period. A stored value of -1 counts as never set.
     */
    private fun shouldShowDialog(policyStartDate: Long): Boolean {
        val shown = preferences.getLong(IS_DIALOG_NEEDS_TO_SHOW, -1) != -1L
        if (!shown) {
            Log.d(TAG, "Dialog for medals flow was not shown yet, showing")
            return true
        }

        val dialogShowTime = preferences.getLong(DIALOG_MEDALS_FLOW_SHOW_TIME, -1)
        if (dialogShowTime == -1L) {
            Log.d(TAG, "Dialog for medals flow was not shown yet, showing")
            return true
        }

        if (inCurrentPolicyPeriod(dialogShowTime, policyStartDate, System.currentTimeMillis())) {
            Log.d(
                TAG,
                "Dialog for medals flow was already shown ${dialogShowTime.formatToLocalDateTime()}, ignore"
            )
            return false
        } else {
            Log.d(
                TAG,
                "Dialog for medals flow was not shown in current policy period ${dialogShowTime.formatToLocalDateTime()}, showing"
            )
            return true
        }
    }

    /**
     * Checks the bronze flow flag from the remote data, if the dialog may be shown.
     */
    fun isBronzeFlow(policyStartDate: Long): Boolean {
        if (shouldShowDialog(policyStartDate)) {
            if (fireStoreData.getOrDefaultValue(IS_BRONZE_FLOW, false) as Boolean) {
                return true
            }
        }

        return false
    }

    /**
     * Checks the silver flow flag from the remote data, if the bronze flow is off and the dialog may be shown.
     */
    fun isSilverFlow(policyStartDate: Long): Boolean {
        // Calling isBronzeFlow first means that when bronze is on, silver is off, whatever the
        // silver flag says.
        if (!isBronzeFlow(policyStartDate) && shouldShowDialog(policyStartDate)) {
            if (fireStoreData.getOrDefaultValue(IS_SILVER_FLOW, false) as Boolean) {
                return true
            }
        }

        return false
    }

    /**
     * Checks the gold flow flag from the remote data, if the bronze and silver flows are off and the dialog may be shown.
     */
    fun isGoldFlow(policyStartDate: Long): Boolean {
        // Bronze, then silver, then gold: at most one of the three is true for the same inputs.
        if (!isBronzeFlow(policyStartDate) && !isSilverFlow(policyStartDate) &&
            shouldShowDialog(policyStartDate)
        ) {
            if (fireStoreData.getOrDefaultValue(IS_GOLD_FLOW, false) as Boolean) {
                return true
            }
        }

        return false
    }

    // Policy periods are 365 days long, counted from the policy start date
    @VisibleForTesting
    fun inCurrentPolicyPeriod(
        lastShownDate: Long,
        policyStartDate: Long,
        currentTime: Long,
    ): Boolean {
        // 31536000000 ms is 365 days. With start 0 and current time 40000000000, the last period
        // start at or before now is 31536000000, so the period is [31536000000, 63071999999].
        // When currentTime is before policyStartDate the sequence is empty and the result is
        // true, so an already shown dialog is not shown again.
        return generateSequence(policyStartDate) { it + 31536000000L }
            .takeWhile { it <= currentTime }
            .lastOrNull()
            ?.let { it <= lastShownDate && lastShownDate <= it + 31535999999L } ?: true
    }

    fun dialogWasShown(lastMonthMilliseconds: Long) {
        // shouldShowDialog only checks that this key holds something other than -1, so any other
        // stored value marks the dialog as shown.
        preferences.set(IS_DIALOG_NEEDS_TO_SHOW, lastMonthMilliseconds)
    }

    fun setDialogShownTime(time: Long) {
        Log.d(TAG, "setDialogShownTime ${time.formatToLocalDateTime()}")
        preferences.set(DIALOG_MEDALS_FLOW_SHOW_TIME, time)
    }

    /**
     * Comes from the global preferences, not the per-user ones, and is false when the key is
     * absent.
     */
    fun isFirstRun(): Boolean =
        globalPreferences.getBoolean("IS_FIRST_RUN", false)

    companion object {

        const val TAG = "MedalsPreferenceManager"

        const val IS_DIALOG_NEEDS_TO_SHOW = "IS_DIALOG_NEEDS_TO_SHOW"

        const val DIALOG_MEDALS_FLOW_SHOW_TIME = "DIALOG_MEDALS_FLOW_SHOW_TIME"

        const val IS_BRONZE_FLOW = "show_bronze_flow"

        const val IS_SILVER_FLOW = "show_silver_flow"

        const val IS_GOLD_FLOW = "show_gold_flow"
    }
}
