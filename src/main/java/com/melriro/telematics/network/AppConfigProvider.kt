/*
 * Declares the configuration queries the network layer reads: feature switches, the DFU battery
 * level for a wedge model, chat hours and URL, and a hook for logging wedge warnings.
 */
package com.melriro.telematics.network

import com.melriro.telematics.network.api.chat.model.ChatAvailability

interface AppConfigProvider {

    fun isWedgesApiEnabled(): Boolean
    fun shouldSendAppDetailsToB2B() : Boolean
    fun getWedgeBatteryLowLevelDFU(wedgeModel: String?) : Long
    fun logWedgeWarningEvent(body: String)
    fun isFeatureAnalyticsEnabled(): Boolean
    fun showAfnolOptionsSettings(): Boolean
    fun isChatApiEnabled(): Boolean
    fun getChatAvailabilityHours(): ChatAvailability
    fun chatAvailabilityUrl(): String
    fun isMockCrashEnabled(): Boolean
}
