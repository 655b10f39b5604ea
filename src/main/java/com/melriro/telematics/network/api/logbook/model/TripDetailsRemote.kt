/*
 * Turns a trip's details, as received from the network, into local model objects.
 * TripDetailsRemote.toLocal copies most fields as they stand and hands its nested parts to the
 * other mappers: events go to TripEventsRemote.toLocal, which maps each violation; snapped
 * geometry goes item by item; vehicle and user use the imported vehicle mappers. The raw JSON
 * fields pois, alerts and device, and tripScores, pass through without conversion. No mapper reads
 * or keeps any shared state, so they can be called in any order.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.JsonElement
import com.melriro.telematics.network.api.vehicles.model.VehicleRemote
import com.melriro.telematics.network.api.vehicles.model.VehicleUserRemote
import com.melriro.telematics.network.api.vehicles.model.toLocal

/**
 * The nested events, snappedGeometry, vehicle, user and tripScores are non-null, so toLocal
 * dereferences them without checks. Only pois, alerts, device, milStatus and dtcCount may be null.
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

/**
 * Units are not converted: timestamps, kilometres, seconds and the millisecond offset reach the
 * local model unchanged. An empty snappedGeometry gives an empty list. Null pois, alerts, device,
 * milStatus or dtcCount stay null.
 */
fun TripDetailsRemote.toLocal() = TripDetailsLocal(
    events = this.events.toLocal(),
    tripId = this.tripId,
    tripStartTimestampUtc = this.tripStartTimestampUtc,
    tripEndTimestampUtc = this.tripEndTimestampUtc,
    tripStartTimestampLocal = this.tripStartTimestampLocal,
    tripEndTimestampLocal = this.tripEndTimestampLocal,
    tripProcessingEndTimestampUtc = this.tripProcessingEndTimestampUtc,
    kilometers = this.kilometers,
    avgKilometersPerHour = this.avgKilometersPerHour,
    maxKilometersPerHour = this.maxKilometersPerHour,
    seconds = this.seconds,
    secondsOfIdling = this.secondsOfIdling,
    timeZoneOffsetMillis = this.timeZoneOffsetMillis,
    tripStatus = this.tripStatus,
    pois = this.pois,
    transportMode = this.transportMode,
    transportModeMessageKey = this.transportModeMessageKey,
    transportModeReason = this.transportModeReason,
    geometry = this.geometry,
    snappedGeometry = this.snappedGeometry.map { it.toLocal() },
    reconstructedStartGeometry = this.reconstructedStartGeometry,
    tripStartStatus = this.tripStartStatus,
    verified = this.verified,
    hasAlerts = this.hasAlerts,
    alerts = this.alerts,
    vehicle = this.vehicle.toLocal(),
    user = this.user.toLocal(),
    device = this.device,
    tripScores = this.tripScores,
    milStatus = this.milStatus,
    dtcCount = this.dtcCount,
    tripScore = this.tripScore,
    eventsCount = this.eventsCount,
    tripUUID = this.tripUUID,
    private = this.private,
    purpose = this.purpose
)

/**
 * The safe calls keep absence apart from emptiness. A null list stays null, while an empty list
 * maps to an empty list. For example, two acceleration violations become two ViolationEventLocal
 * items in the same order.
 */
fun TripEventsRemote.toLocal() = TripEventsLocal(
    multiLevelAccelerationViolation = this.multiLevelAccelerationViolation?.map { it.toLocal() },
    distractedDrivingViolation = this.distractedDrivingViolation?.map { it.toLocal() },
)

/**
 * Each field is copied one to one, so speeds stay in km/h and the offset stays in milliseconds.
 */
fun ViolationEventRemote.toLocal() = ViolationEventLocal(
    latitude = this.latitude,
    longitude = this.longitude,
    timeStamp = this.timeStamp,
    level = this.level,
    kmPerHour = this.kmPerHour,
    averageKmPerHour = this.averageKmPerHour,
    geometry = this.geometry,
    secondsOfDriving = this.secondsOfDriving,
    kmSpeedLimit = this.kmSpeedLimit,
    timeZoneOffsetMillis = this.timeZoneOffsetMillis,
    transportMode = this.transportMode
)

/**
 * Each field is copied one to one, and confidence and unsnappableRatio keep their received values.
 */
fun SnappedGeometryItemRemote.toLocal() = SnappedGeometryItemLocal(
    startTimestamp = this.startTimestamp,
    endTimestamp = this.endTimestamp,
    geometry = this.geometry,
    confidence = this.confidence,
    unsnappableRatio = this.unsnappableRatio
)
