/*
 * Summarises one vehicle, and @Keep stops code shrinking from removing it.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.annotation.Keep

@Keep
data class VehicleSnapshot(
    val vehicleId: String,
    val displayName: String,
    val policyStartDate: Long,
    val policyInceptionDate: Long?,
    val imOwner: Boolean
)
