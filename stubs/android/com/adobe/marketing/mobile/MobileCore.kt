// Stand-in for Adobe mobile core and identity (library not served here; an analytics service
// this machine lacks). It lets the app run: the privacy status is kept, and tracked states are
// accepted and kept in memory (none while opted out) instead of being sent.
package com.adobe.marketing.mobile

import android.app.Application

enum class LoggingMode { ERROR, WARNING, DEBUG, VERBOSE }

enum class MobilePrivacyStatus { OPT_IN, OPT_OUT, UNKNOWN }

object MobileCore {
    private var logLevel: LoggingMode = LoggingMode.ERROR

    @JvmStatic
    var privacyStatus: MobilePrivacyStatus = MobilePrivacyStatus.UNKNOWN
        private set

    /** Each tracked state: its name and context data, oldest first. */
    @JvmStatic
    val trackedStates: MutableList<Pair<String, Map<String, String>?>> = java.util.Collections.synchronizedList(mutableListOf())

    private var appId: String? = null

    @JvmStatic
    fun setLogLevel(mode: LoggingMode) {
        logLevel = mode
    }

    /** Keeps the app id; the completion callback is called at once with null. */
    @JvmStatic
    fun initialize(application: Application, appId: String, completionCallback: AdobeCallback<Any?>?) {
        this.appId = appId
        completionCallback?.call(null)
    }

    @JvmStatic
    fun setPrivacyStatus(privacyStatus: MobilePrivacyStatus) {
        this.privacyStatus = privacyStatus
        if (privacyStatus == MobilePrivacyStatus.OPT_OUT) trackedStates.clear()
    }

    @JvmStatic
    fun trackState(state: String, contextData: Map<String, String>?) {
        if (privacyStatus == MobilePrivacyStatus.OPT_OUT) return
        trackedStates.add(state to contextData?.toMap())
    }
}

object Identity {
    /** There is no visitor id service here, so the URL comes back as it is. */
    @JvmStatic
    fun appendVisitorInfoForURL(baseURL: String, callback: AdobeCallback<String>) {
        callback.call(baseURL)
    }
}
