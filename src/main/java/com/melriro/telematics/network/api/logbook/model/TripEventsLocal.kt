/*
 * Groups a trip's violation events under the capitalised JSON keys that Gson maps onto each list.
 */
package com.melriro.telematics.network.api.logbook.model

import com.google.gson.annotations.SerializedName

/**
 * Either list stays null when its key is missing from the JSON.
 */
data class TripEventsLocal(
    @SerializedName("MultiLevelAccelerationViolation")
    val multiLevelAccelerationViolation: List<ViolationEventLocal>? = null,
    @SerializedName("DistractedDrivingViolation")
    val distractedDrivingViolation: List<ViolationEventLocal>? = null
)
