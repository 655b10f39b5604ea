/*
 * Applies an enable or disable request to crash detection through the GATT callback. The manager's
 * crashDetectionEnabled flag gates the change, so TIM detection is switched only when the state
 * actually changes.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback
import com.melriro.mobile.android.processing.FNOLManager

internal class CrashDetectionToggleCoroutine(private val enabled: Boolean, private val callback: WedgeGattCallback) {
    suspend fun run() {
        Log.d(
            "***WedgeGattCallback",
            "enableCrashDetection $enabled"
        )
        if (enabled) {
            if (!callback.manager.crashDetectionEnabled) {
                callback.manager.crashDetectionEnabled = true
                callback.enableTimDetection()
                // 1 Hz notifications are enabled only while the app is recording a trip, but
                // handleOneHzPacket still runs either way.
                if (FNOLManager._appIsTripRecording) {
                    callback.enable1HzNotifications()
                }
                callback.handleOneHzPacket()
            }

        } else {
            if (callback.manager.crashDetectionEnabled) {
                callback.manager.crashDetectionEnabled = false
                callback.disableTimDetection()
            }
            // This runs even when detection was already off, so a repeated disable still turns 1
            // Hz notifications off.
            callback.disable1HzNotifications()
        }
    }
}
