/*
 * Value holder pairing a yearly badge level and score with dashboard data and a Long date.
 */
package com.melriro.telematics.data

import com.melriro.telematics.network.api.badges.model.BadgeLevel

data class YearlyMedal(
    val level: BadgeLevel,
    val score: Int,
    val dashboardData: DashboardData,
    val date: Long
)
