/*
 * Keeps a user's vehicle list in a local DAO cache and refreshes it from the remote vehicles API
 * through NetworkRequester when asked or when the cache is empty. Each API Response becomes a
 * Result, and a refreshed list replaces the cached rows when its set of entities differs from what
 * was stored. Per-user snapshot lists live in their own DAO table and are written and read on
 * their own. A CompletableFuture variant lets non-coroutine callers run the same refresh on a
 * private coroutine scope.
 */
package com.melriro.telematics.network.api.vehicles

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleRemote
import com.melriro.telematics.network.api.vehicles.model.VehicleSnapshot
import com.melriro.telematics.network.api.vehicles.model.VehiclesDao
import com.melriro.telematics.network.api.vehicles.model.VehiclesSnapshotEntity
import com.melriro.telematics.network.api.vehicles.model.toEntity
import com.melriro.telematics.network.api.vehicles.model.toLocal
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VehiclesRepositoryImpl(
    internal val vehiclesDao: VehiclesDao,
    internal val api: VehiclesApi,
    private val networkRequester: NetworkRequester
) : VehiclesRepository {

    /**
     * Every Response variant becomes a Result: 401 or 403 gives AuthError, any other API code
     * gives ServerError carrying the code and error body (500 gives ServerError(500, ...)). A
     * mapping exception on a success body becomes a failure. The changed flag is always false
     * here, because getVehicles works out the real value.
     */
    private fun toVehiclesResult(response: Response<List<VehicleRemote>>):
        Result<VehiclesRepository.VehiclesResult> = when (response) {
        is Response.Success ->
            try {
                Result.success(
                    VehiclesRepository.VehiclesResult(response.body.map { it.toLocal() }, false)
                )
            } catch (e: Exception) {
                Result.failure(e)
            }

        is Response.SuccessNoBody ->
            try {
                Result.success(VehiclesRepository.VehiclesResult(listOf(), false))
            } catch (e: Exception) {
                Result.failure(e)
            }

        is Response.ApiError -> {
            if (response.code == 401 || response.code == 403) {
                Result.failure(VehiclesRepositoryError.AuthError)
            } else {
                Result.failure(
                    VehiclesRepositoryError.ServerError(
                        response.code,
                        response.errorBody,
                        response.errorInfo
                    )
                )
            }
        }
        is Response.NetworkError -> Result.failure(
            VehiclesRepositoryError.NetworkError(response.error)
        )
        is Response.UnknownError ->
            Result.failure(VehiclesRepositoryError.UnknownError)
    }

    /**
     * Blocking DAO read for callers outside a coroutine, and it never touches the network.
     */
    override fun getCached(): List<VehicleLocal> = vehiclesDao.getAllBlocking().map { it.toLocal() }

    /**
     * Removes both the vehicle rows and every user's snapshots, so nothing cached stays behind.
     */
    override suspend fun clearCaches() {
        Log.d(LOG_TAG, "clearCaches")
        vehiclesDao.deleteAll()
        vehiclesDao.deleteAllVehiclesSnapshots()
    }

    override suspend fun deleteAllVehiclesSnapshots() {
        Log.d(LOG_TAG, "deleteAllVehiclesSnapshots")
        vehiclesDao.deleteAllVehiclesSnapshots()
    }

    /**
     * Coroutines launched by getVehiclesFuture start on this one thread, one at a time.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Logs exceptions escaping a launched coroutine instead of letting them propagate; with the
     * SupervisorJob below, one failed launch does not cancel the scope for later calls.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e(LOG_TAG, "caught exception: ${exception.message}")
    }

    private val scope = CoroutineScope(
        dispatcher + SupervisorJob() + exceptionHandler
    )

    override suspend fun getVehicle(vehicleId: String): VehicleLocal? {
        val vehicle = vehiclesDao.getById(vehicleId)
        return vehicle?.toLocal()
    }

    override suspend fun getVehicles(userId: String, forceRefresh: Boolean):
        Result<VehiclesRepository.VehiclesResult> {
            // Read before the branch so the same snapshot of the cache both serves the fast path
            // and is the baseline for change detection after a refresh.
            val cachedVehicles = vehiclesDao.getAll()
            // Initially check local storage for data
            if (!forceRefresh && cachedVehicles.isNotEmpty()) {
                Log.d(LOG_TAG, "return vehicles from DB: $cachedVehicles")
                return Result.success(
                    VehiclesRepository.VehiclesResult(cachedVehicles.map { it.toLocal() }, false)
                )
            } else { // Refresh or cache empty
                val result = networkRequester.makeApiCall { api.getVehicles(userId) }
                    .let(::toVehiclesResult)
                return if (result.isFailure) {
                    // Logs and returns the failure; if no exception is present the original result
                    // is passed through.
                    result.exceptionOrNull()?.let {
                        Log.e(LOG_TAG, "Unable to getVehicles:$it")
                        Result.failure(it)
                    } ?: result
                } else {
                    val vehiclesResult = result.getOrThrow()
                    return withContext(Dispatchers.IO) {
                        Log.d(LOG_TAG, "getVehicles loaded: $vehiclesResult")
                        val vehicles = vehiclesResult.vehicles.map { it.toEntity() }
                        // Compares as sets, so order and duplicates are ignored: a cache of {A, B}
                        // and a fetch of {B, A} counts as unchanged, while a fetch of {A} counts
                        // as changed and clears the table so B is dropped. An empty fetch with a
                        // non-empty cache also clears it.
                        val vehiclesHaveChanged =
                            vehiclesResult !== null && cachedVehicles.toSet() != vehicles.toSet()

                        if (vehiclesHaveChanged) {
                            Log.e(LOG_TAG, "Vehicles list updated! Clean local storage")
                            vehiclesDao.deleteAll()
                        }

                        // Fetched rows are written even when nothing changed, so the cache always
                        // holds the latest response.
                        vehiclesDao.insert(*vehicles.toTypedArray())
                        return@withContext Result.success(
                            VehiclesRepository.VehiclesResult(
                                vehiclesResult.vehicles,
                                vehiclesHaveChanged
                            )
                        )
                    }
                }
            }
        }

    override fun getVehiclesFuture(userId: String, forceRefresh: Boolean):
            CompletableFuture<VehiclesRepository.VehiclesResult> {
        val future = CompletableFuture<VehiclesRepository.VehiclesResult>()
        // The future is returned before this coroutine finishes. Both a failed Result and a thrown
        // exception complete it exceptionally, so callers never wait forever on a failure.
        scope.launch {
            try {
                val result = getVehicles(userId, forceRefresh)
                if (result.isSuccess) {
                    future.complete(result.getOrThrow())
                }
                if (result.isFailure) {
                    future.completeExceptionally(result.exceptionOrNull())
                }
            } catch (e: Exception) {
                future.completeExceptionally(e)
            }
        }
        return future
    }

    /**
     * Gives null when no snapshot has been stored for this user.
     */
    override suspend fun getVehiclesSnapshot(userId: String): List<VehicleSnapshot>? {
        val cachedUser = vehiclesDao.getVehiclesSnapshot(userId)
        return cachedUser?.vehicles
    }

    /**
     * Each vehicle is converted with the user id and the whole list is stored as one entity keyed
     * by that user.
     */
    override suspend fun putVehiclesSnapshot(userId: String, vehicles: List<VehicleLocal>) {
        val vehiclesSnapshots = vehicles.map { it.toVehicleSnapshot(userId) }
        val vehiclesSnapshotEntity = VehiclesSnapshotEntity(userId, vehiclesSnapshots)
        Log.d(LOG_TAG, "putVehiclesSnapshot $vehiclesSnapshotEntity")
        vehiclesDao.insert(vehiclesSnapshotEntity)
    }

    companion object {
        private const val LOG_TAG = "VehiclesRepository"
    }
}
