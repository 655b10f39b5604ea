/*
 * Process-wide registry that maps device type strings to display formatters and lets one lifecycle
 * owner observe all of them.
 */
package com.norsatia.mobile.screens

import androidx.lifecycle.LifecycleOwner

object ImsDeviceDisplayManager {
    val formatters: MutableMap<String, ImsDeviceDetailsDisplay> = HashMap()

    fun addFormatter(deviceType: String, display: ImsDeviceDetailsDisplay) {
        // Registering a type again replaces its earlier formatter.
        formatters[deviceType] = display
    }

    fun getFormatter(deviceType: String?): ImsDeviceDetailsDisplay? {
        return formatters[deviceType]
    }

    fun observe(owner: LifecycleOwner, onObserve: Runnable) {
        // Only formatters registered at call time are subscribed; ones added later are not.
        formatters.values.forEach {
            it.observe(owner, onObserve)
        }
    }
}
