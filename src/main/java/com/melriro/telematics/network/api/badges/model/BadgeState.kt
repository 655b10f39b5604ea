/*
 * Lists the badge states and looks up a state from text.
 */
package com.melriro.telematics.network.api.badges.model

enum class BadgeState(val value: String) {
    PARTIAL("PARTIAL"), AWARDED("AWARDED");

    companion object {
        fun byValue(input: String): BadgeState? {
            // Ignores case, so "awarded" and "Awarded" both give AWARDED, while anything else
            // gives null.
            return entries.firstOrNull { it.value.equals(input, ignoreCase = true) }
        }
    }
}
