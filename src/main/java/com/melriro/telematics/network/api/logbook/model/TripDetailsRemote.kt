package com.melriro.telematics.network.api.logbook.model

import com.google.gson.JsonElement
import com.melriro.telematics.network.api.vehicles.model.VehicleRemote
import com.melriro.telematics.network.api.vehicles.model.VehicleUserRemote

/**
 * pois, alerts and device are kept as raw JsonElement, so their shape is never checked here.
 * `private` needs backticks because it is a Kotlin keyword. A reflective parser such as Gson skips
 * constructor defaults, so absent keys leave fields null, even non-null ones.
 */
data class TripDetailsRemote(
    val events: TripEventsRemote,
    val tripId: String,
    val tripStartTimestampUtc: Long,
    val tripEndTimestampUtc: Long,
    val tripStartTimestampLocal: Long,
    val tripEndTimestampLocal: Long,
    val tripProcessingEndTimestampUtc: Long,
    val kilometers: Double,
    val avgKilometersPerHour: Double,
    val maxKilometersPerHour: Double,
    val seconds: Int,
    val secondsOfIdling: Int,
    val timeZoneOffsetMillis: Int,
    val tripStatus: String,
    val pois: List<JsonElement>? = null,

    val transportMode: String,
    val transportModeMessageKey: String,
    val transportModeReason: String,

    val geometry: String,
    val snappedGeometry: List<SnappedGeometryItemRemote>,
    val reconstructedStartGeometry: String,

    val tripStartStatus: String,
    val verified: Boolean,
    val hasAlerts: Boolean,
    val alerts: List<JsonElement>? = null,

    val vehicle: VehicleRemote,
    val user: VehicleUserRemote,
    val device: JsonElement? = null,
    val tripScores: TripScoresRemote,

    val milStatus: String? = null,
    val dtcCount: Int? = null,
    val tripScore: Double,
    val eventsCount: Int,

    val tripUUID: String,
    val `private`: Boolean,
    val purpose: String
)
