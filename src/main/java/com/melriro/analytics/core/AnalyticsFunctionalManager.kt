/*
 * Contract for per-user privacy, per-user value lookup and provider registration, each taking an
 * Android Context or Application.
 */
package com.melriro.analytics.core

import android.app.Application
import android.content.Context

interface AnalyticsFunctionalManager {

    fun setPrivacyStatus(context: Context, userId: String, status: AnalyticsPrivacyStatus)

    fun getLastAnalyticsValueForUser(context: Context, userId: String): Int

    fun registerAnalytics(application: Application, key: String)
}
