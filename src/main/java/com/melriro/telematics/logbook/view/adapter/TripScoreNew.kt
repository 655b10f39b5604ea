/*
 * Holds one trip's display data for the logbook list: identifiers, optional user and vehicle
 * details, start and end time with the zone to show them in, distance, duration and two scores.
 */
package com.melriro.telematics.logbook.view.adapter

import com.melriro.telematics.network.api.logbook.model.LogbookUserLocal
import com.melriro.telematics.network.api.logbook.model.LogbookVehicleLocal
import java.util.Date
import java.util.TimeZone

data class TripScoreNew(
    val tripId: String,
    val userId: String,
    val vehicleId: String,
    val user: LogbookUserLocal?,
    val vehicle: LogbookVehicleLocal?,
    var tripStart: Date,
    val tripEnd: Date,
    val timeZone: TimeZone,
    val kilometers: Float,
    val duration: Int,
    val tripScore: Int,
    val distractedScore: Int
)
