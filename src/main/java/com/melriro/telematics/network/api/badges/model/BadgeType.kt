/*
 * Lists the badge period types and resolves a type from text.
 */
package com.melriro.telematics.network.api.badges.model

enum class BadgeType(val value: String) {
    YEAR("YEAR"), MONTH("MONTH"), DAY("DAY");

    companion object {
        fun byValue(input: String): BadgeType? {
            // Matches without regard to case, so "month" gives MONTH, and an unknown string gives
            // null.
            return BadgeType.entries.firstOrNull { it.value.equals(input, ignoreCase = true) }
        }
    }
}
