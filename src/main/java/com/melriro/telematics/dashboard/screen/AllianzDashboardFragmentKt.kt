@file:JvmName("AllianzDashboardFragmentKt")

package com.melriro.telematics.dashboard.screen

/**
 * Internal constants shared within this module; each string key must match exactly wherever it is
 * read.
 */
internal const val LOADER_DASHBOARD_ID: Int = 1

/**
 * Key for the vehicle parameter.
 */
internal const val PARAM_VEHICLE: String = "parameter Vehicle"

/**
 * Key for the months dashboard data parameter.
 */
internal const val PARAM_MONTHS: String = "parameter Dashboard Data"

/**
 * Key for the current date.
 */
internal const val CURRENT_DATE: String = "current date"

/**
 * Current policy starting year
 */
internal const val CURRENT_STARTING_POLICY_YEAR: String = "current starting policy year"
