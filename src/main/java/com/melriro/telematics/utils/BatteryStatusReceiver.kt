/*
 * Passes the battery level and scale from each received intent to a
 * LowBatteryStatusNotificationManager.
 */
package com.melriro.telematics.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BatteryStatusReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * The Koin lazy delegate resolves this on first use, inside the first onReceive that gets an
     * intent.
     */
    private val lowBatteryManager: LowBatteryStatusNotificationManager by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            // A missing extra becomes 0, so the manager can receive a zero level or scale.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
            lowBatteryManager.processReceivedValues(level, scale)
        }
    }


}
