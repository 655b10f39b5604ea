/*
 * Contract for loading vehicles by user, through a coroutine API and a CompletableFuture variant
 * for callers that cannot suspend, plus a cached list and per-user snapshots that are stored and
 * cleared separately.
 */
package com.melriro.telematics.network.api.vehicles

import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleSnapshot
import java.util.concurrent.CompletableFuture

interface VehiclesRepository {

    data class VehiclesResult(val vehicles: List<VehicleLocal>, val listUpdated: Boolean)

    suspend fun getVehicle(vehicleId: String): VehicleLocal?
    fun getCached(): List<VehicleLocal>
    /**
     * forceRefresh defaults to false, and failures are carried inside the returned Result.
     */
    suspend fun getVehicles(userId: String, forceRefresh: Boolean = false): Result<VehiclesResult>
    fun getVehiclesFuture(userId: String, forceRefresh: Boolean = false): CompletableFuture<VehiclesResult>

    suspend fun clearCaches()

    suspend fun putVehiclesSnapshot(userId: String, vehicles: List<VehicleLocal>)
    suspend fun getVehiclesSnapshot(userId: String): List<VehicleSnapshot>?
    suspend fun deleteAllVehiclesSnapshots()
}
