/*
 * Each constant carries a fixed string value in its condition field, and @Keep stops code
 * shrinking from renaming or removing the enum.
 */
package com.melriro.telematics.network.api.challenges.model

import androidx.annotation.Keep

@Keep
enum class TripFilterConditions(val condition: String) {
    NO_BRAKING("noBrakingEvents"),
    NO_ACCELERATION("noAccelerationEvents"),
    NO_DISTRACTED("noDistractedEvents"),
    NO_CORNERING("noCorneringEvents"),
    NO_SPEEDING("noSpeedingEvents")
}
