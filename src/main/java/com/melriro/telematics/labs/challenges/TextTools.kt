/*
 * Builds the remaining-amount label for a challenge. getPluralText picks days or trips by
 * challenge type, and the helpers add a singular noun only when the count is exactly 1.
 */
package com.melriro.telematics.labs.challenges

import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType

object TextTools {
    private fun tripsLabel(
        tripsLeft: Int,
    ): String {
        // Only exactly 1 is singular, so 0 gives "0 Fahrten" and 1 gives "1 Fahrt".
        return if (tripsLeft == 1) {
            "$tripsLeft Fahrt"
        } else {
            "$tripsLeft Fahrten"
        }
    }

    private fun daysLabel(
        daysLeft: Int,
    ): String {
        return if (daysLeft == 1) {
            "$daysLeft Tag"
        } else {
            "$daysLeft Tage"
        }
    }

    fun getPluralText(
        challengeType: ChallengeType,
        left: Int,
    ): String {
        // With no else branch, every new ChallengeType constant needs a case here; UNKNOWN yields
        // an empty string.
        return when (challengeType) {
            ChallengeType.USAGE_PROFI -> daysLabel(left)
            ChallengeType.DISTRACTION_HERO -> {
                tripsLabel(
                    tripsLeft = left,
                )
            }

            ChallengeType.BRAKING_EXPERT -> {
                tripsLabel(
                    tripsLeft = left,
                )
            }

            ChallengeType.UNKNOWN -> ""
        }
    }
}
