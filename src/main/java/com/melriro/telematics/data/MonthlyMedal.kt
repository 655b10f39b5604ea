/*
 * Value holder pairing a monthly badge level and score with a first-month flag.
 */
package com.melriro.telematics.data

import com.melriro.telematics.network.api.badges.model.BadgeLevel

data class MonthlyMedal(
    val level: BadgeLevel,
    val score: Int,
    val isFirstMonth: Boolean
)
