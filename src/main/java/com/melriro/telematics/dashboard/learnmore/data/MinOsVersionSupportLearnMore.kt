/*
 * Wraps one description string as a LearnMoreContent subtype with data-class value equality.
 */
package com.melriro.telematics.dashboard.learnmore.data

data class MinOsVersionSupportLearnMore(
    val commonDescription: String
): LearnMoreContent()
