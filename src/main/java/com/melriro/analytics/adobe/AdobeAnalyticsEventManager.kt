/*
 * Sends analytics events to the Adobe Mobile SDK. Page, link-navigation and process events each
 * become a trackState call with the event's own context data, and all three use the same state
 * name.
 */
package com.melriro.analytics.adobe

import com.adobe.marketing.mobile.MobileCore
import com.melriro.analytics.core.AnalyticsEventManager
import com.melriro.analytics.core.event.Event
import com.melriro.analytics.core.event.TrackLinkNavigation
import com.melriro.analytics.core.event.TrackPageEvent
import com.melriro.analytics.core.event.TrackProcessEvent

object AdobeAnalyticsEventManager : AnalyticsEventManager {
    override fun trackEvent(event: Event) {
        // Any Event that is not one of the three types below falls through without an SDK call.
        when (event) {
            is TrackPageEvent -> {
                MobileCore.trackState("screenName", event.getContextDataToEvent())
            }
            is TrackLinkNavigation -> {
                MobileCore.trackState("screenName", event.getContextDataToEvent())
            }
            is TrackProcessEvent -> {
                MobileCore.trackState("screenName", event.getContextDataToEvent())
            }
        }
    }
}
