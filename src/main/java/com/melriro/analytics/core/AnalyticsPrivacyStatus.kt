/*
 * Privacy status carrying an Int code and a lowercase literal, convertible in both directions; any
 * unmatched input falls back to Off.
 */
package com.melriro.analytics.core

enum class AnalyticsPrivacyStatus(private val number: Int, private val literal: String) {
    Anonymous(1, "anonymous"),
    Off(2, "off");

    fun toInt(): Int = this.number

    override fun toString(): String = this.literal

    companion object {
        /**
         * Linear scan over values(), for example 1 gives Anonymous while 0 or 3 gives Off.
         */
        fun fromInt(number: Int): AnalyticsPrivacyStatus {
            values().forEach { privacyStatus ->
                if (privacyStatus.number == number) {
                    return privacyStatus
                }
            }
            return Off
        }

        /**
         * The match is exact and case-sensitive, so "Anonymous" does not match "anonymous" and
         * returns Off.
         */
        fun fromString(literal: String): AnalyticsPrivacyStatus {
            values().forEach { privacyStatus ->
                if (privacyStatus.literal == literal) {
                    return privacyStatus
                }
            }
            return Off
        }
    }
}
