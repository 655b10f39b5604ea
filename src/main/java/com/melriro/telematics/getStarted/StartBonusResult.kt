/*
 * Holds a vehicle together with a distance and a time value as one result.
 */
package com.melriro.telematics.getStarted

import com.melriro.telematics.network.api.vehicles.model.VehicleLocal

data class StartBonusResult(
    val vehicle: VehicleLocal,
    val distance: Double,
    val time100km: Long,
)
