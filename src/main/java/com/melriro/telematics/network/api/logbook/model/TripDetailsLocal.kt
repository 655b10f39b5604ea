/*
 * Holds the details of one trip as a single immutable value: start and end times in both UTC and
 * local form, distance and speed figures, transport mode, geometry, scores, and the linked vehicle
 * and user models.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.JsonElement
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleUserLocal

/**
 * As a data class, its equality, hashCode and copy cover every constructor property. Only pois,
 * alerts, device, milStatus and dtcCount are nullable, and each defaults to null. Pois, alerts and
 * device stay as untyped Gson JsonElement values.
 */
data class TripDetailsLocal(
    val events: TripEventsLocal,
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
    val snappedGeometry: List<SnappedGeometryItemLocal>,
    val reconstructedStartGeometry: String,
    val tripStartStatus: String,
    val verified: Boolean,
    val hasAlerts: Boolean,
    val alerts: List<JsonElement>? = null,
    val vehicle: VehicleLocal,
    val user: VehicleUserLocal,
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
