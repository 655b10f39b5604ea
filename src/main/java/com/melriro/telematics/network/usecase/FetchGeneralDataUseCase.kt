/*
 * Fetches vehicle and wedge data for a user through their repositories, in either of two styles.
 * The suspend path runs both fetches one after the other and reports whether both succeeded. The
 * future path starts both fetches and returns a single future that finishes when both have
 * finished.
 */
package com.melriro.telematics.network.usecase

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.wedge.WedgesRepository
import java.util.concurrent.CompletableFuture

class FetchGeneralDataUseCase(
    private val wedgesRepository: WedgesRepository,
    private val vehiclesRepository: VehiclesRepository
) {
    /**
     * Both fetches always run, so a vehicle failure does not stop the wedge fetch; for example, a
     * failed vehicle fetch and a successful wedge fetch return false.
     */
    suspend fun execute(userId: String, saveToDb: Boolean): Boolean {
        Log.d(TAG, "execute userId:$userId saveToDb:$saveToDb")
        val fetchApiVehicles = vehiclesRepository.getVehicles(userId, true)
        val fetchApiWedges = wedgesRepository.getWedges(saveToDb, true)
        return fetchApiVehicles.isSuccess && fetchApiWedges.isSuccess
    }

    /**
     * saveToDb is passed only to the wedge fetch.
     */
    fun executeFuture(userId: String, saveToDb: Boolean): CompletableFuture<Void> {
        Log.d(TAG, "executeFuture userId:$userId saveToDb:$saveToDb")
        val vehicles = vehiclesRepository.getVehiclesFuture(userId, true)
        val wedges = wedgesRepository.getWedgesFuture(saveToDb, true)
        // allOf completes once both futures are done; if either one completes exceptionally, the
        // combined future does too.
        return CompletableFuture.allOf(vehicles, wedges)
    }

    companion object {
        private const val TAG = "FetchGeneralDataUseCase"
    }
}
