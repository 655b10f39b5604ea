/*
 * Decides in one Boolean check whether the signed-in user has granted every permission and device
 * setting the app needs. hasAllRequiredPermissions first reads a stored user id from the default
 * preferences and returns false if it is missing. It then opens that user's own preference file to
 * learn whether DDR consent is on. The private helpers each test one setting. They treat a system
 * service of an unexpected type as satisfied, and they count Bluetooth runtime permissions as
 * granted below Android 12 (API 31, S). READ_PHONE_STATE only counts when DDR is enabled.
 */
package com.melriro.mobile

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.preference.PreferenceManager

import androidx.core.content.ContextCompat

import com.norsatia.mobile.android.ImsPermissionManager
import com.norsatia.mobile.devices.bluetooth.ImsBluetoothManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.screens.ImsPermission

class PermissionsUtils {
    companion object {
        @JvmStatic
        fun hasAllRequiredPermissions(applicationContext: Context): Boolean {
            val userId = getUserId(applicationContext)
            // Without a stored user id the per-user preferences cannot be opened, so the check
            // fails at once; an empty id is handled the same as null.
            if (userId.isNullOrEmpty()) return false
            val preferences = getPreferences(applicationContext, userId)

            val mgpsEnabled = isGpsEnabled(applicationContext)
            val locationPermissions = hasFullLocationPermission(applicationContext)
            val bluetoothPermissions =
                ImsBluetoothManager.isBluetoothEnabled() && hasBluetoothScanPermission(
                    applicationContext
                ) && hasBluetoothConnectPermission(applicationContext)
            val activityRecognitionPermission = ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED
            val ignoreBatteryOptimizations = isBatteryOptimizationIgnored(applicationContext)
            val isDDREnabled = DdrConsentManager(preferences).isDdrEnabled()
            // Phone-state permission is only demanded from API 31 (S) upward; on older releases
            // this value is always true.
            val readPhoneState = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED)
            val notificationsAllowed = FNOLUIHelper.areNotificationsEnabled(applicationContext)

            // Example: on API 31 with DDR disabled, a missing READ_PHONE_STATE still passes
            // because !isDDREnabled is true. With DDR enabled, the same missing permission makes
            // the whole result false.
            return bluetoothPermissions && activityRecognitionPermission && mgpsEnabled
                    && locationPermissions && ignoreBatteryOptimizations && (readPhoneState || !isDDREnabled)
                    && notificationsAllowed
        }

        private fun hasBluetoothScanPermission(context: Context) : Boolean {
            // True when running below S, where this runtime permission does not exist, or when
            // BLUETOOTH_SCAN is granted on S and later.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        }

        private fun isGpsEnabled(context: Context) : Boolean {
            val service = context.getSystemService(Context.LOCATION_SERVICE)
            // If the lookup does not return a LocationManager, GPS is assumed enabled rather than
            // failing the whole check.
            return if (service is LocationManager) {
                 service.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } else true
        }

        private fun hasBluetoothConnectPermission(context: Context) : Boolean {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        }

        private fun isBatteryOptimizationIgnored(context : Context) : Boolean {
            val service = context.getSystemService(Context.POWER_SERVICE)
            return if (service is PowerManager) {
                service.isIgnoringBatteryOptimizations(context.packageName)
            } else true
        }

        /**
         * Full location means both background and foreground location are granted; the background
         * check runs first.
         */
        private fun hasFullLocationPermission(context: Context): Boolean {
            return isBackgroundLocationGranted(context) && ImsPermissionManager.getInstance()
                .isGranted(context, ImsPermission.LOCATION)
        }

        private fun isBackgroundLocationGranted(context: Context) =
            ImsPermissionManager.getInstance()
                .isGranted(context, ImsPermission.BACKGROUND_LOCATION)

        private fun getUserId(context: Context): String? =
            PreferenceManager.getDefaultSharedPreferences(context).getString("userId", null)

        /**
         * Each user id gets its own private preference file, named by the id itself.
         */
        private fun getPreferences(context: Context, userId: String): SharedPreferences {
            return context.getSharedPreferences(
                userId,
                Context.MODE_PRIVATE
            )
        }
    }
}
