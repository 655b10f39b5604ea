/*
 * Maps the numeric level values 1 to 5 onto badge constants, with GOLD as 1 and NEGATIVE as 5.
 */
package com.melriro.telematics.network.api.badges.model

enum class BadgeLevel(val level: Int) {
    GOLD(1), SILVER(2), BRONZE(3), NEUTRAL(4), NEGATIVE(5);

    companion object {
        /**
         * Compares against each constant's level in turn, so a null input or an unlisted number
         * such as 0 or 6 yields null.
         */
        fun byLevel(input: Int?): BadgeLevel? {
            return BadgeLevel.entries.firstOrNull { it.level == input }
        }
    }
}
