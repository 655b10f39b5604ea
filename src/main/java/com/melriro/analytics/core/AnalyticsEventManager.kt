/*
 * Contract that takes one Event and tracks it; implementations decide how.
 */
package com.melriro.analytics.core

import com.melriro.analytics.core.event.Event

interface AnalyticsEventManager {
    fun trackEvent(event: Event)
}
