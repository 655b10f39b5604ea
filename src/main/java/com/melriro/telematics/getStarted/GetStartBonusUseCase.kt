/*
 * Computes a start-bonus summary for each vehicle the user owns: how many kilometers the locally
 * cached trips add up to, and when that running total first reached 100 km. Vehicles are loaded
 * from the repository first, then up to 500 cached trips are read for each owned vehicle and
 * folded into a distance and timestamp pair kept in a map keyed by vehicle id. The map is then
 * joined back to the vehicle objects to build the results.
 */
package com.melriro.telematics.getStarted

import com.norsatia.mobile.log.Log
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError
import com.melriro.telematics.network.api.vehicles.VehiclesRepository

class GetStartBonusUseCase(
    private val logbookRepository: LogbookRepository,
    private val vehiclesRepository: VehiclesRepository,
) {

    suspend fun execute(
        userId: String,
        forceRefresh: Boolean = false,
    ): Result<List<StartBonusResult>> {
        // Load all vehicles
        val vehiclesResult = vehiclesRepository.getVehicles(
            userId = userId,
            forceRefresh = forceRefresh,
        )
        // If loading vehicles fails, the whole call fails with NoVehiclesInfo, so callers never
        // get a partial list.
        vehiclesResult.exceptionOrNull()?.let { error ->
            Log.e(
                LOG_TAG,
                "Unable to load vehicles, error: $error",
            )
            return Result.failure(StartBonusError.NoVehiclesInfo)
        }
        // Retrieve vehicles
        val vehicles = vehiclesResult.getOrThrow()
        Log.d(
            LOG_TAG,
            "Vehicles loaded $vehicles",
        )

        // Distance and 100 km timestamp per owned vehicle, keyed by vehicle id
        val tripDistances = mutableMapOf<String, Pair<Double, Long>>()
        // Try loading all the trips from local cache
        vehicles.vehicles.forEach { vehicle ->
            if (!vehicle.isOwner(userId)) {
                Log.d(
                    LOG_TAG,
                    "User $userId is not owner of ${vehicle.vehicleId}, ignore",
                )
                // Vehicles the user does not own get no map entry, so they never appear in the
                // results.
                return@forEach
            }
            val vehicleTripsResult = logbookRepository.getOldestTripsLocal(
                userId = userId,
                vehicleId = vehicle.vehicleId,
                offset = 0,
                limit = 500,
            )
            vehicleTripsResult.exceptionOrNull()?.let { error ->
                Log.e(
                    LOG_TAG,
                    "Unable to load trips, error: $error",
                )
                // Only NoStoredTrips turns into a zero entry (0 km, timestamp 0). Any other trip
                // error leaves the vehicle out entirely.
                if(error is LogbookRepositoryError.NoStoredTrips) {
                    tripDistances[vehicle.vehicleId] = 0.0 to 0L
                }
            }
            if (vehicleTripsResult.isSuccess) {
                val vehicleTrips = vehicleTripsResult.getOrThrow()
                Log.d(
                    LOG_TAG,
                    "Loaded ${vehicleTrips.items.size} trips for vehicle:${vehicle.vehicleId}",
                )
                // Trips are summed in the order the repository returns them, and a timestamp of 0
                // means 100 km has not been reached yet. For example, trips of 60 and 50 km give
                // 60 km and 0 after the first trip, then 110 km and the second trip's end
                // timestamp.
                val (totalDistance, reached100kmTime) = vehicleTrips.items.fold(
                    initial = 0.0 to 0L,
                    operation = { (tripKms, timeReached100km), item ->
                        val tripDistanceKm: Double = item.trip.kilometers.toDouble()
                        // Timestamp of trip which made total mileage reach 100 km
                        val newReached100km = if (timeReached100km == 0L && (tripKms + tripDistanceKm) >= 100) {
                            item.trip.tripEndTimestampUtc
                        } else {
                            // Once set, the timestamp never changes, so later trips cannot move
                            // it.
                            timeReached100km
                        }
                        tripKms + tripDistanceKm to newReached100km
                    }
                )
                tripDistances[vehicle.vehicleId] = totalDistance to reached100kmTime
            }
        }

        Log.d(
            LOG_TAG,
            "Distance: ${tripDistances.map { (vehicleId, tripData) -> "vehicle:$vehicleId: ${tripData} km" }}",
        )

        // Map results with vehicles
        val results = tripDistances.mapNotNull { (vehicleId, tripData) ->
            vehicles.vehicles.find { vehicle -> vehicle.vehicleId == vehicleId }?.let { v ->
                StartBonusResult(
                    vehicle = v,
                    distance = tripData.first,
                    time100km = tripData.second,
                )
            }
        }
        // The list is empty when no owned vehicle produced an entry. That case gets the same error
        // as a failed vehicle load.
        return if (results.isNotEmpty()) {
            Result.success(results)
        } else {
            Result.failure(StartBonusError.NoVehiclesInfo)
        }
    }

    /**
     * Because this is a sealed Exception subtype, callers can recognise the failure by type inside
     * the Result.
     */
    sealed class StartBonusError : Exception() {
        data object NoVehiclesInfo : StartBonusError()
    }

    companion object {
        private const val LOG_TAG = "GetStartBonusUseCase"
    }

}
