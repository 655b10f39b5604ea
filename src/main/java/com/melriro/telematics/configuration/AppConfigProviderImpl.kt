/*
 * Adapts the app's AppConfig to the AppConfigProvider interface, so callers in the network layer
 * read app settings without depending on AppConfig directly. No value is cached: each method
 * fetches AppConfig.getInstance(applicationContext) again and returns what that instance holds at
 * the time of the call.
 */
package com.melriro.telematics.configuration

import android.content.Context
import com.melriro.telematics.AppConfig
import com.melriro.telematics.debug.TelematicsLogManager
import com.melriro.telematics.getChatAvailabilityHours
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.chat.model.ChatAvailability

/**
 * AppConfigProvider implementation backed by the app-side AppConfig.
 */
class AppConfigProviderImpl(private val applicationContext: Context) : AppConfigProvider {

    /**
     * Calls the getChatAvailabilityHours extension function imported from com.melriro.telematics,
     * not a member of AppConfig.
     */
    override fun getChatAvailabilityHours(): ChatAvailability =
        AppConfig.getInstance(applicationContext).getChatAvailabilityHours()

    override fun chatAvailabilityUrl(): String =
        AppConfig.getInstance(applicationContext).chatAvailabilityCheckURL

    override fun isChatApiEnabled(): Boolean =
        AppConfig.getInstance(applicationContext).isChatEnabled()

    override fun isWedgesApiEnabled(): Boolean = AppConfig.getInstance(applicationContext).isWedgesApiEnabled()

    override fun showAfnolOptionsSettings(): Boolean =
        AppConfig.getInstance(applicationContext).showAfnolOptionsSettings()

    override fun shouldSendAppDetailsToB2B(): Boolean =
        AppConfig.getInstance(applicationContext).shouldSendAppDetailsToB2B()

    override fun isMockCrashEnabled(): Boolean =
        AppConfig.getInstance(applicationContext).isMockCrashEnabled

    /**
     * A null wedgeModel is passed through unchanged, so AppConfig decides what a missing model
     * means.
     */
    override fun getWedgeBatteryLowLevelDFU(wedgeModel: String?): Long =
        AppConfig.getInstance(applicationContext).getWedgeBatteryLowLevelDFU(wedgeModel)

    override fun isFeatureAnalyticsEnabled(): Boolean =
        AppConfig.getInstance(applicationContext).isFeatureAnalyticsEnabled

    /**
     * Unlike the other members, this one writes rather than reads, forwarding the body to
     * TelematicsLogManager with the same context.
     */
    override fun logWedgeWarningEvent(body: String) {
        TelematicsLogManager.logWedgeWarningEvent(applicationContext, body)
    }
}
