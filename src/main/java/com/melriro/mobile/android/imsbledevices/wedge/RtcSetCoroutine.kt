/*
 * Wraps the callback's suspending setRtc call so it can be launched as a single coroutine body.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.imsbledevices.wedge.WedgeBleManager.WedgeGattCallback

internal class RtcSetCoroutine(private val callback: WedgeGattCallback) {
    suspend fun run() {
        callback.setRtc()
    }
}
