/*
 * Groups ViolationEventRemote lists by violation kind, matched to their capitalised JSON keys
 * through Gson.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

/**
 * An absent key leaves its list null rather than empty.
 */
data class TripEventsRemote(
    @SerializedName("MultiLevelAccelerationViolation")
    val multiLevelAccelerationViolation: List<ViolationEventRemote>? = null,
    @SerializedName("DistractedDrivingViolation")
    val distractedDrivingViolation: List<ViolationEventRemote>? = null
)
