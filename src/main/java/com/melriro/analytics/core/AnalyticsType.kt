/*
 * Providers the two factories can be asked for; it has one value.
 */
package com.melriro.analytics.core

enum class AnalyticsType {
    ADOBE_ANALYTICS
}
