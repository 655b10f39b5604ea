/*
 * Tracks the steps of a get-started checklist as boolean flags in the injected SharedPreferences,
 * combining stored flags with live checks of app config, runtime permissions and the loaded device
 * list. Two checks store a flag as soon as their live condition holds, so a later negative live
 * result no longer changes their answer. The public setters only ever store true. getStartedItems
 * runs all these checks and turns them into an ordered list of GetStartContent cards, with most
 * text from fireStoreProvider and some from context resources.
 */
package com.melriro.telematics.getStarted

import android.content.Context
import android.content.SharedPreferences

import com.norsatia.mobile.devices.ImsDeviceManager
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.data.permissions.PermissionsHelper
import com.melriro.telematics.preferences.FireStoreProvider

class GetStartPreferenceManager(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val fireStoreProvider: FireStoreProvider,
    private val startBonusManager: StartBonusManager
) {

    /**
     * Preference keys for the checklist flags; other keys used below ("DRIVEDOT_WAS_CONNECTED",
     * "GUEST_DRIVER_INVITED" and the two activation keys) are inline literals, so these constants
     * do not cover every key this class touches.
     */
    companion object {
        const val TAG = "GetStartPreferenceManager"
        const val IS_GET_STARTED_MODAL_ACCEPTED = "IS_GET_STARTED_MODAL_ACCEPTED"
        const val IS_PERMISSIONS_GRANTED = "IS_PERMISSIONS_GRANTED"
        const val IS_TRIP_OPENED = "IS_TRIP_OPENED"
        const val IS_TRIP_RECORDED = "IS_TRIP_RECORDED"
        const val IS_PAST_CHECKED = "IS_PAST_CHECKED"
        const val HAS_MEDAL = "HAS_MEDAL"
        const val APP_INFO_COMPLETED = "APP_INFO_ITEM_COMPLETED"
    }

    fun isGetStartedModalAccepted(): Boolean =
        preferences.getBoolean(IS_GET_STARTED_MODAL_ACCEPTED, false)

    /**
     * Once true has been stored, this returns true without re-checking, so permissions revoked
     * later or collection switched off are not reflected. Until then every call re-evaluates both
     * conditions and stores the result, false included. Example: collection enabled but one
     * permission missing stores and returns false; after the permission is granted the next call
     * stores true, and that answer then sticks.
     */
    fun isPermissionsGranted(): Boolean {
        if (preferences.getBoolean(IS_PERMISSIONS_GRANTED, false)) return true
        val permissionIsGranted = AppConfig.getInstance(context).isMobileDataCollectionEnabled &&
                PermissionsHelper.hasAllRequiredPermissions(context)
        preferences.edit().putBoolean(IS_PERMISSIONS_GRANTED, permissionIsGranted).apply()
        return permissionIsGranted
    }

    /**
     * A non-empty device list sets a sticky flag; with an empty list the stored flag decides, so a
     * device seen once still counts after it is removed.
     */
    private fun hasDriveDotBeenConnected(): Boolean {
        val devices = ImsDeviceManager.getInstance().loadDevices(context)
        if (devices.size() >= 1) {
            preferences.edit().putBoolean("DRIVEDOT_WAS_CONNECTED", true).apply()
            return true
        } else
            return preferences.getBoolean("DRIVEDOT_WAS_CONNECTED", false)
    }

    /**
     * True if marked opened, or if "ACCOUNT_WAS_AFTER_ACTIVATION" is false or absent and a trip
     * was recorded. Example: a recorded trip with no activation flag counts as opened even though
     * IS_TRIP_OPENED was never set.
     */
    fun isTripOpened(): Boolean {
        return preferences.getBoolean(IS_TRIP_OPENED, false) ||
                (!preferences.getBoolean("ACCOUNT_WAS_AFTER_ACTIVATION", false) && isTripRecorded())
    }

    fun isGuestDriverInvited(): Boolean =
        preferences.getBoolean("GUEST_DRIVER_INVITED", false)

    private fun isMedalEarned(): Boolean =
        preferences.getBoolean(HAS_MEDAL, false)

    private fun isTripRecorded(): Boolean =
        preferences.getBoolean(IS_TRIP_RECORDED, false)

    /**
     * Same fallback as isTripOpened: without the "ACCOUNT_WAS_AFTER_ACTIVATION" flag, a recorded
     * trip completes the app-info step.
     */
    private fun isAppInfoCompleted(): Boolean =
        preferences.getBoolean(APP_INFO_COMPLETED, false) ||
                (!preferences.getBoolean("ACCOUNT_WAS_AFTER_ACTIVATION", false) && isTripRecorded())

    /**
     * Reads "ACCOUNT_AFTER_ACTIVATION", a separate key from the "ACCOUNT_WAS_AFTER_ACTIVATION"
     * checked by isTripOpened and isAppInfoCompleted.
     */
    fun isNewUser(): Boolean =
        preferences.getBoolean("ACCOUNT_AFTER_ACTIVATION", false)

    /**
     * A recorded trip also counts, so this is true after tripRecorded() even when no device was
     * ever loaded.
     */
    fun isDriveDotConnected(): Boolean =
        hasDriveDotBeenConnected() || isTripRecorded()

    fun isPastChecked(): Boolean =
        preferences.getBoolean(IS_PAST_CHECKED, false)

    fun setGuestDriverInvited() {
        preferences.edit().putBoolean("GUEST_DRIVER_INVITED", true).apply()
    }

    /**
     * This flag also feeds isDriveDotConnected, isTripOpened and isAppInfoCompleted, so one call
     * can complete several cards.
     */
    fun tripRecorded() {
        preferences.edit().putBoolean(IS_TRIP_RECORDED, true).apply()
    }

    fun pastChecked() {
        preferences.edit().putBoolean(IS_PAST_CHECKED, true).apply()
    }

    fun hasMedal() {
        preferences.edit().putBoolean(HAS_MEDAL, true).apply()
    }

    /**
     * Builds eight cards in fixed order: permissions, device connection, app info, first trip,
     * trip details, guest invite, start bonus, monthly medal. The seventh argument is each step's
     * own check; the eighth is constant true for permissions, permissions alone for connection,
     * and permissions plus connection for every later card. Flags are read at call time, so the
     * list must be rebuilt to show later changes.
     */
    fun getStartedItems(userId: String?, policyStartDates: List<Long>): List<GetStartContent> {
        val list = mutableListOf<GetStartContent>()
        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_permissions),
            fireStoreProvider.getString(R.string.get_started_details_title_permissions),
            fireStoreProvider.getString(R.string.get_started_details_info_permissions),
            R.drawable.get_started_item_2,
            R.drawable.permissions_background,
            R.drawable.get_started_ic_2,
            isPermissionsGranted(),
            true,
            context.getString(R.string.permissions_button),
            R.id.screen_permissions,
            context.getString(R.string.get_start_permissions_page_id)
        ).run { list.add(this) }

        // Its own check also turns true after a recorded trip, through isDriveDotConnected.
        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_connect_drivedot),
            fireStoreProvider.getString(R.string.get_started_details_title_connect_drivedot),
            fireStoreProvider.getString(R.string.get_started_details_info_connect_drivedot),
            R.drawable.get_started_item_1,
            R.drawable.get_started_item_1_background,
            R.drawable.get_started_ic_1,
            isDriveDotConnected(),
            isPermissionsGranted(),
            context.getString(R.string.connect_your_drivedot_button),
            R.id.screen_bt_connect,
            context.getString(R.string.get_start_connect_dd_page_id)
        ).run { list.add(this) }

        // This card and the start-bonus card pass null for the eleventh argument and add a
        // trailing boolean, false here and true for the bonus card.
        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_about_app_title),
            fireStoreProvider.getString(R.string.get_started_about_app_details_title),
            fireStoreProvider.getString(R.string.get_started_about_app_details_info),
            R.drawable.get_start_info_item_bg,
            R.drawable.get_start_info_details_bg,
            R.drawable.get_start_info_icon,
            isAppInfoCompleted(),
            isPermissionsGranted() && isDriveDotConnected(),
            fireStoreProvider.getString(R.string.get_started_about_app_details_button),
            R.id.getStartedAppInfoFragment,
            null,
            false
        ).run { list.add(this) }

        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_first_trip),
            fireStoreProvider.getString(R.string.get_started_details_title_first_trip),
            fireStoreProvider.getString(R.string.get_started_details_info_first_trip),
            R.drawable.get_started_item_3,
            R.drawable.first_trip_background,
            R.drawable.get_started_ic_3,
            isTripRecorded(),
            isPermissionsGranted() && isDriveDotConnected(),
            context.getString(R.string.first_trip_button),
            R.id.logbookFragment,
            context.getString(R.string.get_start_first_trip_page_id)
        ).run { list.add(this) }

        // Completion comes from isTripOpened, so the stored-flag and recorded-trip fallback
        // described there applies to this card.
        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_check_details),
            fireStoreProvider.getString(R.string.get_started_details_title_check_details),
            fireStoreProvider.getString(R.string.get_started_details_info_check_details),
            R.drawable.get_started_item_4,
            R.drawable.check_trip_background,
            R.drawable.get_started_ic_4,
            isTripOpened(),
            isPermissionsGranted() && isDriveDotConnected(),
            context.getString(R.string.check_trip_button),
            R.id.logbookGetStartedDetailsFragment,
            context.getString(R.string.get_start_check_trip_page_id)
        ).run { list.add(this) }

        // The invite card nests a secondScreen with an empty first title, a fixed false check and
        // true gate, routing to the driver profile screen with invite and skip labels.
        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_invite_guest),
            fireStoreProvider.getString(R.string.get_started_invite_guest_title),
            fireStoreProvider.getString(R.string.get_started_invite_guest_details_info),
            R.drawable.invite_guest_item_bg,
            R.drawable.invite_guest_details_bg,
            R.drawable.invite_guest_icon,
            isGuestDriverInvited(),
            isPermissionsGranted() && isDriveDotConnected(),
            fireStoreProvider.getString(R.string.get_started_invite_guest_details_button),
            R.id.getStartedDetailsFragment,
            null,
            secondScreen = GetStartContent(
                "",
                fireStoreProvider.getString(R.string.get_started_invite_guest_instruction_title),
                fireStoreProvider.getString(R.string.get_started_invite_guest_instruction_info),
                R.drawable.invite_guest_item_bg,
                R.drawable.invite_guest_details_bg,
                R.drawable.invite_guest_icon,
                false,
                true,
                null,
                R.id.driverProfileFragment,
                null,
                false,
                null,
                fireStoreProvider.getString(R.string.get_started_invite_guest_invite),
                fireStoreProvider.getString(R.string.get_started_invite_guest_skip)
            )
        ).run { list.add(this) }

        // A null userId is passed on as an empty string rather than skipping the bonus check; the
        // button-text argument is null here.
        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_start_bonus),
            fireStoreProvider.getString(R.string.get_started_start_bonus_details_title),
            fireStoreProvider.getString(R.string.get_started_start_bonus_details_info),
            R.drawable.get_start_bonus_item_bg,
            R.drawable.get_start_bonus_details_bg,
            R.drawable.get_start_bonus_icon,
            startBonusManager.hasStartBonus(userId ?: ""),
            isPermissionsGranted() && isDriveDotConnected(),
            null,
            R.id.logbookFragment,
            null,
            true
        ).run { list.add(this) }

        GetStartContent(
            fireStoreProvider.getString(R.string.get_started_monthly_medal),
            fireStoreProvider.getString(R.string.get_started_details_title_monthly_medal),
            fireStoreProvider.getString(R.string.get_started_details_info_monthly_medal),
            R.drawable.get_started_item_5,
            R.drawable.monthly_medal_background,
            R.drawable.get_started_ic_5,
            isMedalEarned(),
            isPermissionsGranted() && isDriveDotConnected(),
            context.getString(R.string.month_medal_button),
            R.id.screen_monthly_medals,
            context.getString(R.string.get_start_first_medal_page_id)
        ).run { list.add(this) }

        return list
    }
}
