/*
 * Maps an AnalyticsType to a functional manager; unlike the event factory, each call builds a new
 * AdobeAnalyticsFunctionalManager, and unmapped types throw ClassNotFoundException.
 */
package com.melriro.analytics.core

import com.melriro.analytics.adobe.AdobeAnalyticsFunctionalManager

class AnalyticsFunctionalManagerFactory {
    companion object {
        fun functionalManagerFactory(analyticsType: AnalyticsType): AnalyticsFunctionalManager =
            when (analyticsType) {
                AnalyticsType.ADOBE_ANALYTICS -> AdobeAnalyticsFunctionalManager()
                else -> {
                    throw ClassNotFoundException()
                }
            }
    }
}
