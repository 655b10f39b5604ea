/*
 * Plain value holder for a pending trip card: ids, start and end instants, display zone and
 * kilometres.
 */
package com.melriro.telematics.logbook.view.adapter

import java.util.Date
import java.util.TimeZone

data class PendingTripScore(
    val tripId: String,
    val userId: String,
    val vehicleId: String,
    val tripStart: Date,
    val tripEnd: Date,
    val timeZone: TimeZone,
    val kilometers: Float,
) {

}
