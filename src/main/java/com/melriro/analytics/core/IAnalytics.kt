/*
 * Switches analytics on or off; AnalyticsHandler implements it via privacy status.
 */
package com.melriro.analytics.core

interface IAnalytics {
    fun disableAnalytics()
    fun enableAnalytics()
}
