/*
 * Checks whether the app's permissions and device settings are in place, and asks an Activity to
 * request missing permissions. Every member is in the companion object, so it is used statically.
 * hasAllRequiredPermissions combines the location, activity recognition, background operation,
 * notification and phone-state checks. It includes the Bluetooth checks only when
 * showBluetoothEnabled says the user's setup needs them.
 */
package com.melriro.telematics.data.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norsatia.mobile.android.ImsPermissionManager
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.location.ImsLocationManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.preferences.DefaultPreferenceManager
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.screens.ImsPermission

class PermissionsHelper {


    companion object {
        /**
         * The activity-recognition request uses this code, exposed as REQUEST_CODE_ACTIVITY, so
         * the Activity's permission result callback can match it.
         */
        private val activityRequestCode = 103

        val REQUEST_CODE_ACTIVITY: Int
            get() {
                return activityRequestCode
            }

        /**
         * On API 31 and later this returns [FINE, COARSE]; on older versions it returns only
         * [FINE]. A new array is built on each read.
         */
        val fineLocationPermissions: Array<String>
            get() {
                var permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions = permissions.plus(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                return permissions
            }
        fun hasPermission(withName: String, applicationContext: Context): Boolean {
            return ImsPermissionManager.getInstance().isGranted(applicationContext, ImsPermission.fromName(withName))
        }

        fun requestActivityRecognition(activity: Activity) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), PermissionsHelper.REQUEST_CODE_ACTIVITY)
        }
        /**
         * This uses request code 106, which has no named constant, so result handlers must compare
         * against the literal.
         */
        fun requestReadPhoneState(activity: Activity) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), 106)
        }
        @JvmStatic
        fun hasAllRequiredPermissions(applicationContext: Context): Boolean {
            val isLocationOn = ImsLocationManager.isLocationSettingEnabled(applicationContext)
            val hasLocationPermission = ImsLocationManager.hasLocationPermission(applicationContext)
            val isBluetoothDeviceConnected = ImsBluetoothManager.isBluetoothEnabled() && isScanPermissionGranted(applicationContext) && isConnectPermissionGranted(applicationContext)
            var hasActivityRecognitionPermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
            val isBackgroundOperationEnabled = ImsSmartphoneManager.isBackgroundOperationEnabled(applicationContext)
            // Bluetooth is folded into the activity-recognition flag: when showBluetoothEnabled is
            // true, Bluetooth must be on and, on API 31+, scan and connect must be granted;
            // otherwise Bluetooth is ignored.
            hasActivityRecognitionPermission = if (PermissionsHelper.showBluetoothEnabled(applicationContext)) hasActivityRecognitionPermission && isBluetoothDeviceConnected else hasActivityRecognitionPermission


            // Consent is read from the preferences stored under the current session's user id, so
            // the result depends on who is signed in.
            val isDdrEnabled = DdrConsentManager(DefaultPreferenceManager.getCustomSharedPreferences(applicationContext, Session.getUserId(applicationContext))).isDdrEnabled()
            val hasReadPhoneStatePermission: Boolean = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            val notificationsEnabled: Boolean = FNOLUIHelper.areNotificationsEnabled(applicationContext)
            // Phone state counts only while DDR is enabled: with DDR off and phone state denied,
            // that term is still true. Every other check must pass.
            return hasActivityRecognitionPermission && isLocationOn && hasLocationPermission && isBackgroundOperationEnabled && (hasReadPhoneStatePermission || !isDdrEnabled) && notificationsEnabled
        }

        /**
         * Below API 31 Bluetooth scan and connect are not runtime permissions, so this check and
         * the connect check both return true there.
         */
        fun isScanPermissionGranted(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
        }

        fun isConnectPermissionGranted(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
        }

        /**
         * Returns true if the config requires a vehicle association for trip upload, or if the
         * profile's enrollment is MOBILE_WITH_VEHICLE_IDENTIFIER. With a null profile, only the
         * config flag decides.
         */
        fun showBluetoothEnabled(applicationContext: Context): Boolean {
            val profile = Session.getInstance().getUserProfile(applicationContext)
            return (AppConfig.getInstance(applicationContext).isVehicleAssociationRequiredForTripUpload
                    || (profile != null && (profile.enrollmentType == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER)))
        }
    }
}
