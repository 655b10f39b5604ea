package com.melriro.telematics.dashboard.fnol

import android.content.SharedPreferences
import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.utils.DateProvider

/**
 * Keeps AFNOL flow state and contact data in shared preferences
 */
class FnolPreferencesManager(
    private val preferences: SharedPreferences,
    private val sharedPreferences: SharedPreferences,
    val appConfig: AppConfig,

    private val dateProvider: DateProvider) {
    /**
     * Set AFNOL enable/disable
     *
     * @param isAFNOLEnabled enabled or not
     */
    fun enableAFNOL(isAFNOLEnabled: Boolean) {
        // This writes to sharedPreferences, while the other flow state lives in preferences.
        sharedPreferences.set("isAccidentAssistantEnabled", isAFNOLEnabled)
    }

    /**
     * Save first name
     *
     * @param firstName user first name
     */
    fun saveFirstName(firstName: String) {
        preferences.set(AFNOL_FIRST_NAME, firstName)
    }

    /**
     * Save last name
     *
     * @param lastName user last name
     */
    fun saveLastName(lastName: String) {
        preferences.set(AFNOL_LAST_NAME, lastName)
    }

    /**
     * Get stored first name
     *
     * @return user first name
     */
    fun getFirstName():String = preferences.getString(AFNOL_FIRST_NAME, "")!!

    /**
     * Get stored last name
     *
     * @return user last name
     */
    fun getLastName():String = preferences.getString(AFNOL_LAST_NAME, "")!!

    /**
     * Save AFNOL flow completed state
     */
    fun saveCompleteAFNOLFlow() {
        preferences.set(AFNOL_COMPLETE_FLOW, true)
    }

    /**
     * Set AFNOL flow state
     */
    fun startAFNOLFlowFromAcceptanceScreen() {
        preferences.set(AFNOL_START_FLOW, true)
    }

    /**
     * Get comp number
     *
     * @return comp number
     */
    fun getAfnolPhoneNumber() :String = preferences.getString(AFNOL_PHONE_NUMBER, "")!!

    /**
     * Returns state of AFNOL acceptance flow
     *
     * @return is AFNOL acceptance flow completed or not
     */
    val isAFNOLFlowComplete: Boolean
        get() = preferences.getBoolean(AFNOL_COMPLETE_FLOW, false)

    /**
     * Checks if AFNOL flow was started
     *
     * @return is AFNOL flow was started previously
     */
    fun isAFNOLFlowStarted() = preferences.getBoolean(AFNOL_START_FLOW, false)

    /**
     * Checks state of TC acceptance screen
     *
     * @return is user need to see T&C screen
     */
    fun isNeedToShowTCScreen() = !preferences.getBoolean(AFNOL_TC_PC_ACCEPTANCE, false)

    private fun isMobileFlexibleEnrollment(): Boolean {
        // A null enrollment type counts as not mobile-flexible.
        return if (appConfig.userEnrollmentType != null) (appConfig.userEnrollmentType
                == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE) else false
    }

    private fun hasOwnedVehicle(): Boolean {
        val vehicles = Automobiles.getInstance().vehicles
        return if (vehicles != null && vehicles.isNotEmpty()) {
            val userId = appConfig.currentUserId
            // Mobile-flexible enrollment hides the panel even when the user owns a vehicle.
            !isMobileFlexibleEnrollment() && vehicles.any {
                it.isOwner(userId)
            }
        } else false
    }

    /**
     * Checks, need to show AFNOL panel or not
     *
     * @return is need to show AFNOL panel or not
     */
    fun isNeedsToShowAFNOL(data: List<Long>): Boolean{
        // The panel is offered only while the assistant is still off in sharedPreferences, the
        // config allows the options, and an owned vehicle exists. The same key string is written
        // by enableAFNOL, so both must stay identical.
        val isNeededForVehicle = !sharedPreferences.getBoolean("isAccidentAssistantEnabled", false) &&
            appConfig.showAfnolOptionsSettings() && hasOwnedVehicle()
        val isShown = preferences.getBoolean(AFNOL_IS_SHOWN, false)
        return when {
            !isNeededForVehicle -> false
            !isShown -> {
                // A missing flag counts as a new login, so the first call after preferences are
                // cleared takes the else branch, records a start time and returns false.
                val isNewLogin = preferences.getBoolean(AFNOL_IS_NEW_LOGIN, true)
                when {
                    !isNewLogin -> {
                        // Needs at least AFNOL_COUNT_OF_TRIPS entries; with 5, the entry at index
                        // 4 must be later than the stored start time for the panel to show.
                        if (data.size >= AFNOL_COUNT_OF_TRIPS) {
                            val currentDate = data[AFNOL_COUNT_OF_TRIPS - 1]
                            val initialDate = preferences.getLong(AFNOL_INITIAL_TIME, 0L)
                            currentDate > initialDate
                        } else {
                            false
                        }
                    }
                    else -> {
                        preferences.set(AFNOL_IS_NEW_LOGIN, false)
                        // An empty list falls back to the current time, so the start time is
                        // always set before the non-new-login branch can read it.
                        preferences.set(AFNOL_INITIAL_TIME, if (data.isEmpty()) dateProvider.currentTime else data.first())
                        false
                    }
                }
            }
            else -> {
                val initialPeriod = preferences.getLong(AFNOL_INITIAL_TIME, 0L)
                val currentDate = dateProvider.currentTime
                val diff = currentDate - initialPeriod
                // reminder interval is given in months of 30 days
                if (diff >= appConfig.afnolReminderInterval * 30 * 86400000L) {
                    // Resetting the start time restarts the wait, so this returns true at most
                    // once per interval. For example, an interval of 3 needs 3 * 30 * 86,400,000 =
                    // 7,776,000,000 ms.
                    preferences.set(AFNOL_INITIAL_TIME, dateProvider.currentTime)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Checks, is need to show AFNOL panel or not
     *
     * @return is needs to show AFNOL panel or not
     */
    fun isNeedsToShowPanel() = !preferences.getBoolean(AFNOL_ACCEPTANCE_CANCELED, false)

    /**
     * Save AFNOL acceptance state
     */
    fun saveAFNOLCancellationState() {
        preferences.set(AFNOL_ACCEPTANCE_CANCELED, true)
    }

    /**
     * Save comp number
     *
     * @param number emergency comp number
     */
    fun savePhoneNumber(number: String) {
        preferences.set(AFNOL_PHONE_NUMBER, number)
    }

    /**
     * Save T&C screen state
     */
    fun saveTCAcceptState() {
        preferences.set(AFNOL_TC_PC_ACCEPTANCE, true)
    }

    /**
     * Save AFNOL panel shown state
     */
    fun setAFNOLIsShown() {
        // The reminder interval counts from the moment the panel was shown, not from the first
        // login.
        preferences.set(AFNOL_INITIAL_TIME, dateProvider.currentTime)
        preferences.set(AFNOL_IS_SHOWN, true)
    }

    companion object {

        const val AFNOL_FIRST_NAME = "AFNOL_FIRST_NAME"
        const val AFNOL_LAST_NAME = "AFNOL_LAST_NAME"
        const val AFNOL_PHONE_NUMBER = "AFNOL_PHONE_NUMBER"
        /**
         * The stored key is "AFNOL_ACCEPTANCE_STATE". Changing the string would drop cancellation
         * states already saved.
         */
        const val AFNOL_ACCEPTANCE_CANCELED = "AFNOL_ACCEPTANCE_STATE"
        const val AFNOL_COMPLETE_FLOW = "AFNOL_COMPLETE_FLOW"
        const val AFNOL_TC_PC_ACCEPTANCE = "AFNOL_TC_PC_ACCEPTANCE"
        const val AFNOL_START_FLOW = "AFNOL_START_FLOW"
        const val AFNOL_IS_SHOWN = "AFNOL_IS_SHOWN"
        const val AFNOL_INITIAL_TIME = "AFNOL_INITIAL_TIME"
        const val AFNOL_IS_NEW_LOGIN = "AFNOL_IS_NEW_LOGIN"
        const val AFNOL_COUNT_OF_TRIPS = 5
    }
}
