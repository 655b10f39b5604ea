/*
 * Maps an AnalyticsType to its event manager, returning the AdobeAnalyticsEventManager object as
 * is rather than constructing one.
 */
package com.melriro.analytics.core

import com.melriro.analytics.adobe.AdobeAnalyticsEventManager

class AnalyticsEventManagerFactory {
    companion object {
        fun eventManager(analyticsType: AnalyticsType): AnalyticsEventManager =
            when (analyticsType) {
                AnalyticsType.ADOBE_ANALYTICS -> AdobeAnalyticsEventManager
                else -> {
                    // Any type without a mapping ends in ClassNotFoundException.
                    throw ClassNotFoundException()
                }
            }
    }
}
