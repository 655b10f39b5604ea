/*
 * Wraps Android system services to read power, lock and standby state and to take a wake lock.
 * Each query looks the service up again on every call. The location-mode and standby-bucket
 * readers turn the platform integer into its constant name with the raw value in parentheses, so a
 * log keeps the number even when it is unknown. acquireWakeLock hands the lock to the caller, who
 * must release it.
 */
package com.melriro.globaltrackingalgorithm.utils

import android.app.KeyguardManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.PowerManager

object PowerManagerUtils {
    enum class WakeLockTag(val value: String) {
        TRIP_RECORDING("gta:triprecording")
    }

    private const val TAG = "PowerManagerUtils"

    /**
     * Always goes through the application context, whatever context the caller passes.
     */
    private fun getPowerManager(context: Context) : PowerManager {
        return context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    @JvmStatic
    fun isIgnoringBatteryOptimisations(context: Context) : Boolean {
        return getPowerManager(context).isIgnoringBatteryOptimizations(context.applicationContext.packageName)
    }

    @JvmStatic
    fun isInteractive(applicationContext: Context) : Boolean {
        return getPowerManager(applicationContext).isInteractive
    }

    @JvmStatic
    fun isDeviceLocked(applicationContext: Context): Boolean {
        return (applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
            .isDeviceLocked
    }

    @JvmStatic
    fun isDeviceIdleMode(context: Context): Boolean {
        return getPowerManager(context).isDeviceIdleMode
    }

    @JvmStatic
    fun locationPowerSaveMode(applicationContext: Context) : String {
        // For example, LOCATION_MODE_FOREGROUND_ONLY gives its name followed by its integer, and
        // an unlisted value gives Unknown with the number.
        val locationMode = getPowerManager(applicationContext).locationPowerSaveMode
        return when(locationMode) {
            PowerManager.LOCATION_MODE_NO_CHANGE -> "LOCATION_MODE_NO_CHANGE ($locationMode)"
            PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF -> "LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF ($locationMode)"
            PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF -> "LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF ($locationMode)"
            PowerManager.LOCATION_MODE_FOREGROUND_ONLY -> "LOCATION_MODE_FOREGROUND_ONLY ($locationMode)"
            PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF -> "LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF ($locationMode)"
            else -> "Unknown ($locationMode)"
        }
    }

    @JvmStatic
    fun getAppStandbyBucket(context: Context): String {
        // A missing service and any thrown exception both give the same UNKNOWN (-1) string, so a
        // caller cannot tell the two apart.
        return try {
            val usageStatsManager =
                (context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager)
            if (usageStatsManager != null) {
                val appStandbyBucket = usageStatsManager.appStandbyBucket
                when (usageStatsManager.appStandbyBucket) {
                    // STANDBY_BUCKET_EXEMPTED is a system API constant
                    5 -> "STANDBY_BUCKET_EXEMPTED ($appStandbyBucket)"
                    UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "STANDBY_BUCKET_ACTIVE ($appStandbyBucket)"
                    UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "STANDBY_BUCKET_WORKING_SET ($appStandbyBucket)"
                    UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "STANDBY_BUCKET_FREQUENT ($appStandbyBucket)"
                    UsageStatsManager.STANDBY_BUCKET_RARE -> "STANDBY_BUCKET_RARE ($appStandbyBucket)"
                    UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> "STANDBY_BUCKET_RESTRICTED ($appStandbyBucket)"
                    else -> "UNKNOWN ($appStandbyBucket)"
                }
            } else {
                "UNKNOWN (-1)"
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Unable to get appStandbyBucket $ex")
            "UNKNOWN (-1)"
        }
    }

    fun acquireWakeLock(context: Context, tag : WakeLockTag = WakeLockTag.TRIP_RECORDING) : PowerManager.WakeLock? {
        try {
            // A partial wake lock keeps the CPU running while the screen is allowed to turn off.
            val wakeLock = getPowerManager(context).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag.value)
            // The lock is not reference-counted, so one release frees it no matter how many times
            // acquire was called.
            wakeLock.setReferenceCounted(false)
            // No timeout is given, so the lock stays held until the caller releases it.
            wakeLock.acquire()
            Log.d(TAG, "Wakelock acquired, tag: ${tag.value}")
            return wakeLock
        } catch (ex: Exception) {
            Log.e(TAG, "Unable to acquire wakelock with tag: ${tag.value} error:$ex")
            // Null means failure, and callers must check for it before they try to release.
            return null;
        }
    }
}
