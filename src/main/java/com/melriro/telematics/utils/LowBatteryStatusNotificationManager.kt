/*
 * Turns raw battery readings into a percentage and swaps between a low-battery notification and a
 * restored notification, each call cancelling the other's notification id. The lowBatteryActive
 * flag records which state was last announced, so each notification is posted once per crossing of
 * the threshold rather than on every reading.
 */
package com.melriro.telematics.utils

import android.content.Context
import android.content.Intent
import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.TelematicsActivity

class LowBatteryStatusNotificationManager(private val context: Context) {
    private var lowBatteryActive = false

    private fun showLowBatteryNotification() {
        NotificationHelper.createNotification(
            context,
            Intent(context, TelematicsActivity::class.java),
            context.resources.getString(R.string.trip_detection_disabled_title),
            context.resources.getString(R.string.battery_is_low_message),
            1999999,
            "c.i.t.channelID"
        )
        NotificationHelper.cancelNotification(
            context,
            1998998
        )
    }

    private fun showBatteryRestoredNotification() {
        NotificationHelper.createNotification(
            context,
            Intent(
                context,
                TelematicsActivity::class.java
            ),
            context.resources.getString(R.string.trip_detection_re_enabled_title),
            context.resources.getString(R.string.battery_was_low_message),
            1998998,
            "c.i.t.channelID"
        )
        NotificationHelper.cancelNotification(context, 1999999)
    }

    fun processReceivedValues(currentLevel: Int, maxLevel: Int) {
        // For example 14 of 100 gives 14, which counts as low, and 15 of 100 gives 15, which
        // counts as restored. With maxLevel 0, a currentLevel of 0 gives NaN, which converts to 0
        // (low), and a positive currentLevel gives Infinity, which converts to Int.MAX_VALUE.
        val batteryLevel = (currentLevel.toFloat() / maxLevel.toFloat() * 100).toInt()
        if (batteryLevel <= LOW_BATTERY_THRESHOLD && !lowBatteryActive) {
            lowBatteryActive = true
            showLowBatteryNotification()
        } else if (lowBatteryActive && batteryLevel > LOW_BATTERY_THRESHOLD) {
            lowBatteryActive = false
            showBatteryRestoredNotification()
        }
    }

    companion object {
        /**
         * Inclusive: a level equal to 14 is treated as low.
         */
        private const val LOW_BATTERY_THRESHOLD = 14
    }
}
