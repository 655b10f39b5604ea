/*
 * Wraps Adobe Mobile SDK startup and privacy consent, and keeps each user's consent in
 * SharedPreferences. registerAnalytics starts the SDK with an app key. setPrivacyStatus stores the
 * status as an int, then pushes the matching opt-in or opt-out to the SDK.
 * getLastAnalyticsValueForUser reads that int back. Writer and reader open the preferences file
 * named after userId and use the same key, so stored values are per user.
 */
package com.melriro.analytics.adobe

import android.app.Application
import android.content.Context
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.melriro.analytics.R
import com.melriro.analytics.core.AnalyticsFunctionalManager
import com.melriro.analytics.core.AnalyticsPrivacyStatus
import org.tinylog.Logger

class AdobeAnalyticsFunctionalManager : AnalyticsFunctionalManager {

    private fun getAnalyticsPrefKey(context: Context): String {
        // The key is a resource string plus a fixed suffix, so savePrivacyStatus and
        // getLastAnalyticsValueForUser stay in step as long as both call this.
        return "${context.getString(R.string.key_app_usage_pref)}_firebase"
    }

    private fun savePrivacyStatus(
        context: Context,
        userId: String,
        status: AnalyticsPrivacyStatus
    ) {
        val key: String = getAnalyticsPrefKey(context)
        val sharedPref = context.getSharedPreferences(
            userId, Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putInt(key, status.toInt())
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this already sees the new value.
        editor.apply()
    }

    private fun logRegistrationOk(result: Any?) {
        Logger.debug("registerAnalytics ok", "")
    }

    override fun getLastAnalyticsValueForUser(context: Context, userId: String): Int {
        val sharedPref = context.getSharedPreferences(
            userId, Context.MODE_PRIVATE
        )
        // A user with nothing stored yet gets this configured default.
        val fallbackValue: Int = context.resources.getInteger(R.integer.config_analytics_app_usage_key)
        return sharedPref.getInt(
            getAnalyticsPrefKey(context), fallbackValue
        )
    }

    override fun registerAnalytics(application: Application, key: String) {
        try {
            MobileCore.setLogLevel(LoggingMode.VERBOSE)
            MobileCore.initialize(application, key) {
                logRegistrationOk(it)
            }
        } catch (ex: Exception) {
            Logger.debug("Exception during analytics registration: "+ex.message, "")
        }

    }

    override fun setPrivacyStatus(
        context: Context,
        userId: String,
        status: AnalyticsPrivacyStatus
    ) {
        Logger.debug("setPrivacyStatus: $status", "")
        // The status is saved whatever the SDK call below does with it.
        savePrivacyStatus(context, userId, status)

        when (status) {
            AnalyticsPrivacyStatus.Anonymous -> {
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
            }
            AnalyticsPrivacyStatus.Off -> {
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
            }
        }
    }

}
