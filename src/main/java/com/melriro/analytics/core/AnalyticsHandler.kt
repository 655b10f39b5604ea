/*
 * Turns the IAnalytics on and off calls into privacy-status updates for one user through the
 * injected functional manager.
 */
package com.melriro.analytics.core

import android.content.Context

open class AnalyticsHandler(
    private val context: Context,
    private val analyticsFunctionalManager: AnalyticsFunctionalManager,
    private val userId: String?
) : IAnalytics {
    override fun disableAnalytics() {
        // With a null userId nothing is sent; disabling maps to Off.
        userId?.let { analyticsFunctionalManager.setPrivacyStatus(context, it, AnalyticsPrivacyStatus.Off) }
    }

    /**
     * Enabling sets Anonymous, since the status enum offers only Anonymous and Off.
     */
    override fun enableAnalytics() {
        userId?.let {
            analyticsFunctionalManager.setPrivacyStatus(
                context,
                it,
                AnalyticsPrivacyStatus.Anonymous
            )
        }
    }
}
