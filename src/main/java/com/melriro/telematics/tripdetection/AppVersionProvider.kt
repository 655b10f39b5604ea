/*
 * Acts as a Provider that reports the "imei,buildInfo" string as a single StringRecord to the
 * current listener each time start is called. stop only clears the started flag and emits nothing.
 */
package com.melriro.telematics.tripdetection

import android.content.Context

import com.melriro.globaltrackingalgorithm.datarecord.StringRecord
import com.melriro.globaltrackingalgorithm.provider.Provider
import com.melriro.globaltrackingalgorithm.provider.ProviderListener

class AppVersionProvider(
    private val context: Context,
    private val imei: String,
    private val buildInfo: String
) : Provider {
    /**
     * This string is built once when the object is constructed.
     */
    private var versionData: String? = "$imei,$buildInfo"
    private var started = false
    private var listener: ProviderListener? = null

    override fun isStarted() = started

    override fun setProviderListener(providerListener: ProviderListener?) {
        listener = providerListener
    }

    override fun start() {
        started = true
        // The listener must be set before start; if none is set, the record is simply dropped.
        // Each start call emits a new record stamped with the current time.
        listener?.dataUpdated(
            StringRecord(
                100000,
                versionData,
                System.currentTimeMillis()
            )
        )
    }

    override fun stop() {
        started = false
    }
}
