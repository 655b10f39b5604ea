/*
 * Records in SharedPreferences which onboarding path the account took and which delivery, gold
 * medal and bonus dialogs were accepted, and builds display content from FireStoreProvider. The
 * customer-type getters reread their flags on every access. The show decisions combine those flags
 * with the delivery acceptance flag, so an accept call changes later answers. Each content getter
 * builds a new object per access, and some of them read a map that is loaded only once.
 */
package com.melriro.telematics.newdrivedotprocess

import android.content.SharedPreferences
import com.melriro.telematics.R
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.preferences.DefaultPreferenceManager.set
import com.melriro.telematics.preferences.FireStoreProvider

class DriveDotDeliveryManager(
    private val preferences: SharedPreferences,
    private val fireStoreProvider: FireStoreProvider
) {
    /**
     * Loaded on first access and reused for this manager's lifetime, so later remote changes are
     * not seen by this instance.
     */
    private val fireStoreData by lazy { fireStoreProvider.loadFireStoreData() }

    val isNewCustomer: Boolean
        get() = preferences.getBoolean(ACCOUNT_AFTER_ACTIVATION, false)

    val isNewCustomerWithoutDeviceConnection: Boolean
        get() = preferences.getBoolean(ACCOUNT_AFTER_PARING_SKIPPED, false)

    /**
     * True only when both flags are false; either onboarding flag set makes the account not old.
     */
    val isOldCustomer: Boolean
        get() = !isNewCustomer && !isNewCustomerWithoutDeviceConnection

    fun shouldShowDashboardDeviceConnectionSection(): Boolean = isNewCustomerWithoutDeviceConnection
    /**
     * Example: the skipped-pairing flag is true and nothing is accepted, so this returns true;
     * after acceptWedgeDeliveryPopUp it returns false.
     */
    fun shouldShowDeliveryPopUp(): Boolean = isNewCustomerWithoutDeviceConnection && !isDeliveryPopUpAccepted

    val dashboardDeliveryContent: DriveDotDeliveryDashboardContent
        get() = DriveDotDeliveryDashboardContent(
            image = fireStoreProvider.getString(R.string.drive_dot_delivery_dashboard_image),
            title = fireStoreProvider.getString(R.string.drive_dot_delivery_dashboard_title),
            description = fireStoreProvider.getString(R.string.drive_dot_delivery_dashboard_description)
        )

    /**
     * A missing key yields an empty string, but a stored value that is not a String makes the cast
     * throw.
     */
    val featuresContent: DriveDotDeliveryContent
        get() = DriveDotDeliveryContent(
            image = fireStoreData.getOrDefault("delivery_top_image", "") as String,
            title = fireStoreProvider.getString(R.string.delivery_title),
            description = fireStoreProvider.getString(R.string.delivery_description)
        )

    val goldMedalDialogContent: GoldMedalDialogContent
        get() = GoldMedalDialogContent(
            title = fireStoreData.getOrDefault("gold_medal_achieve_title", "") as String,
            description = fireStoreData.getOrDefault("gold_medal_achieve_description", "") as String
        )

    private val isDeliveryPopUpAccepted get() = preferences.getBoolean(DELIVERY_POP_UP_ACCEPT, false)

    /**
     * The key is scoped per vehicle and year, e.g. vehicleId "car1" and year "y2" give
     * "BONUS_DIALOG_ACCEPT_car1_y2", so accepting one pair leaves others false.
     */
    fun isBonusDialogAccepted(vehicleId: String, year: String): Boolean {
        return preferences.getBoolean("${BONUS_DIALOG_ACCEPT}_${vehicleId}_$year", false)
    }

    fun acceptBonusDialog(vehicleId: String, year: String) {
        preferences.set("${BONUS_DIALOG_ACCEPT}_${vehicleId}_$year", true)
    }

    fun acceptGoldMedalDialog() {
        preferences.set(GOLD_MEDAL_DIALOG_ACCEPT, true)
    }

    fun acceptWedgeDeliveryPopUp() {
        preferences.set(DELIVERY_POP_UP_ACCEPT, true)
    }

    fun isGoldMedalFlow(): Boolean {
        return preferences.getBoolean(GOLD_MEDAL_FLOW, false)
    }

    /**
     * Unlike the accept methods, this can also clear the flag by passing false.
     */
    fun setGoldMedalFlow(value: Boolean) {
        preferences.set(GOLD_MEDAL_FLOW, value)
    }

    companion object {
        private const val ACCOUNT_AFTER_ACTIVATION: String = "ACCOUNT_WAS_AFTER_ACTIVATION"
        private const val ACCOUNT_AFTER_PARING_SKIPPED: String = "ACCOUNT_AFTER_ACTIVATION"
        private const val DELIVERY_POP_UP_ACCEPT: String = "DELIVERY_POP_UP_ACCEPT"
        private const val GOLD_MEDAL_DIALOG_ACCEPT: String = "GOLD_MEDAL_DIALOG_ACCEPT"
        private const val BONUS_DIALOG_ACCEPT: String = "BONUS_DIALOG_ACCEPT"

        private const val GOLD_MEDAL_FLOW: String = "GOLD_MEDAL_FLOW"
    }
}
