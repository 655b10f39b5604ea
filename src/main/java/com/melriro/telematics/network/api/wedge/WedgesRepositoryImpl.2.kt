/*
 * Keeps a local wedge table, reached through WedgesDao, in step with a remote wedges API, and
 * stores two repair flags in SharedPreferences. Each suspend operation checks the session user,
 * calls the API through NetworkRequester and turns the Response into a Result with one of three
 * private mappers. It then writes to the DAO: the server's copy on success, and for most updates
 * the caller's new values even on failure. CompletableFuture variants run the same suspend methods
 * on a private single-thread scope. Blocking variants wrap them in runBlocking, so the calling
 * thread waits.
 */
package com.melriro.telematics.network.api.wedge

import android.content.Context
import android.content.SharedPreferences
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.errors.RepositoryError
import com.melriro.telematics.network.api.wedge.model.WedgeLocal
import com.melriro.telematics.network.api.wedge.model.WedgeRemote
import com.melriro.telematics.network.api.wedge.model.WedgesDao
import com.melriro.telematics.network.api.wedge.model.toEntity
import com.melriro.telematics.network.api.wedge.model.toLocal
import com.melriro.telematics.network.session.SessionProvider
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WedgesRepositoryImpl(
    private val dao: WedgesDao,
    internal val api: WedgesApi,
    private val networkRequester: NetworkRequester,
    private val sessionProvider: SessionProvider,
    private val appConfigProvider: AppConfigProvider,
    appContext: Context
): WedgesRepository {

    /**
     * Every coroutine launched by the Future methods runs on this one thread. Their code never
     * runs in parallel, but one can resume while another is suspended inside a network call.
     */
    private val dispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    // Keeps uncaught failures of launched coroutines from crashing the process
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other coroutines, and the
     * empty handler absorbs any exception that escapes a launch block.
     */
    private val scope: CoroutineScope =
        kotlinx.coroutines.CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    /**
     * Private preferences file that holds only the force-replace and migration flags read and
     * written below.
     */
    private val preferences: SharedPreferences =
        appContext.getSharedPreferences(
            WEDGES_PREFS_NAME,
            Context.MODE_PRIVATE
        )

    /**
     * Clears every local row and never contacts the server.
     */
    override suspend fun cleanDb() {
        Log.d(TAG, "cleanDb")
        dao.deleteAll()
    }

    /**
     * Blocks the calling thread until the deletion has finished.
     */
    override fun cleanDbBlocking() {
        Log.d(TAG, "cleanDbBlocking")
        runBlocking {
            cleanDb()
        }
    }

    /**
     * Deletes on the server first and removes the local row only after the server call succeeds,
     * so on failure the row stays cached. Without a session user it returns SessionError and makes
     * no request.
     */
    override suspend fun deleteWedgeById(deviceAssociationId: Int): Result<Unit> {
        val userId = sessionProvider.userId ?: return Result.failure(RepositoryError.SessionError)
        Log.d(TAG, "deleteWedgeById $deviceAssociationId userId:$userId")
        // Call the API to delete the wedge
        val response = networkRequester.makeApiCall { api.deleteWedge(userId, deviceAssociationId.toString()) }
        // If successful, delete the wedge from the database
        val result = mapUnitResponse(response)
        // Only success touches the database. Failures fall through to the logging below and are
        // returned unchanged.
        when {
            result.isSuccess -> {
                Log.d(TAG, "wedge deleted: $deviceAssociationId")
                dao.deleteByAssociationId(deviceAssociationId)
            }
        }
        result.exceptionOrNull()?.let {
            Log.e(TAG, "Unable to delete wedge:$deviceAssociationId")
        }
        return result
    }

    /**
     * Resolves the MAC to an association id by scanning all cached rows and taking the first
     * match. A MAC that is not cached fails without any network call.
     */
    override suspend fun deleteWedgeByMac(macAddress: String): Result<Unit> {
        Log.d(TAG, "deleteWedgeByMac $macAddress")
        val wedgesFromDb = dao.getAll()
        val wedgeToDelete = wedgesFromDb.firstOrNull { it.macAddress == macAddress }
        if (wedgeToDelete == null) {
            Log.e(TAG, "Unable to delete wedge with mac $macAddress, not found in DB")
            return Result.failure(RepositoryError.UnknownError("Unable to delete wedge with mac $macAddress, not found in DB"))
        }
        val associationId = wedgeToDelete.deviceAssociationId.toInt()
        // On success, deleteWedgeById has already removed the row by association id. The extra
        // deleteByMac call below is made only in that case.
        val result = deleteWedgeById(associationId)
        when {
            result.isSuccess -> {
                dao.deleteByMac(macAddress)
            }
        }
        return result
    }

    /**
     * Deletes the wedges one after another. The Result of each deleteWedgeById is discarded, so
     * the future completes with Unit even if some server deletions failed. Only a thrown exception
     * completes it exceptionally.
     */
    override fun deleteWedgesByIdFuture(wedgesToDelete: List<WedgeLocal>): CompletableFuture<Unit> {
        val future = CompletableFuture<Unit>()
        // delete each wedge in the coroutine scope, then complete the future
        scope.launch {
            try {
                wedgesToDelete.forEach { wedge ->
                    deleteWedgeById(wedge.deviceAssociationId.toInt())
                }
                future.complete(Unit)
            } catch (exception: Exception) {
                future.completeExceptionally(exception)
            }
        }
        return future
    }

    /**
     * Reads only the cache, with no session check and no network call. Each entity is converted
     * with toLocal.
     */
    override suspend fun getFromDb(): List<WedgeLocal> {
        return dao.getAll().map { it.toLocal() }
    }

    /**
     * Blocks the caller until the DAO read returns.
     */
    override fun getFromDbBlocking(): List<WedgeLocal> {
        return runBlocking {
            return@runBlocking getFromDb()
        }
    }

    /**
     * Not a suspend function, so the DAO query runs on whatever thread calls it.
     */
    override fun getWedge(vehicleId: Int): WedgeLocal? {
        return dao.getByVehicleId(vehicleId)?.toLocal()
    }

    override suspend fun getWedgeByMac(macAddress: String): WedgeLocal? {
        return dao.getByMac(macAddress)?.toLocal()
    }

    /**
     * Cache-first read. With forceRefresh false and, for example, 3 cached rows, those 3 are
     * returned and no request is made. If forceRefresh is true or the table is empty, the list is
     * fetched from the API.
     */
    override suspend fun getWedges(saveToDb: Boolean, forceRefresh: Boolean): Result<List<WedgeLocal>> {
        val userId = sessionProvider.userId ?: return Result.failure(RepositoryError.SessionError)
        Log.d(TAG, "getWedges forceRefresh:${forceRefresh} userId:$userId")
        // Get wedges from database
        val wedgesFromDb = dao.getAll()
        // If wedges are in the database, return them
        if (!forceRefresh && wedgesFromDb.isNotEmpty()) {
            Log.d(TAG, "return wedges from DB: $wedgesFromDb")
            return Result.success(wedgesFromDb.map { it.toLocal() })
        } else {
            // Otherwise, fetch wedges from the API
            val response = networkRequester.makeApiCall { api.getWedges(userId) }
            // Map the response to a list of wedges
            val wedgesResponse = mapWedgesResponse(response)
            when {
                wedgesResponse.isSuccess -> {
                    // The caller receives the full server list, duplicates included. Only the
                    // stored copy is deduplicated.
                    wedgesResponse.getOrNull()?.let {
                        Log.d(TAG, "getWedges loaded: $it")
                        // Save wedges to database if required
                        if(saveToDb) {
                            // The table is wiped before insertion so it mirrors exactly what the
                            // server returned. Wedges the server no longer lists disappear
                            // locally.
                            dao.deleteAll()
                            // log when the loaded wedges share a vehicle id
                            if (hasDuplicateVehicleIds(it)) {
                                Log.e(TAG, "Duplicates found! $it Removing..")
                            }
                            // Keeps the first wedge for each vehicle id. Server order [A(v7),
                            // B(v9), C(v7)] is stored as [A, B].
                            val nonDuplicates = removeDuplicates(it)
                            // All remaining rows go to the DAO in one vararg insert call.
                            dao.insert(*nonDuplicates.map { entry -> entry.toEntity() }.toTypedArray())
                        }
                        // Return the fetched wedges
                        return Result.success(it)
                    } ?: return wedgesResponse
                }
                else -> {
                    // on error return the failure
                    wedgesResponse.exceptionOrNull()?.let {
                        Log.e(TAG, "Unable to getWedges:$it")
                        return Result.failure(it)
                    } ?: return wedgesResponse
                }
            }
        }
    }

    /**
     * Relies on Set.add returning false for an id it already holds. The input order is preserved,
     * so the earliest wedge per vehicle wins.
     */
    private fun removeDuplicates(wedgesLocal: List<WedgeLocal>) : List<WedgeLocal> {
        val uniqueWedges = mutableListOf<WedgeLocal>()
        val seenVehicleIds = mutableSetOf<String>()
        for (wedge in wedgesLocal) {
            if (seenVehicleIds.add(wedge.vehicleId)) { // adds ID if not present, and returns true
                uniqueWedges.add(wedge)
            }
        }
        return uniqueWedges
    }

    /**
     * Bridges getWedges to callers outside coroutines. The future completes with the list on
     * success, or exceptionally with the failure's exception or anything thrown.
     */
    override fun getWedgesFuture(saveToDb: Boolean, forceRefresh: Boolean): CompletableFuture<List<WedgeLocal>> {
        val future: CompletableFuture<List<WedgeLocal>> =
            CompletableFuture<List<WedgeLocal>>()
        // call the function in Coroutine scope that performs the actual fetch
        scope.launch {
            try {
                val result = getWedges(saveToDb, forceRefresh)
                // Success and failure are mutually exclusive, so exactly one of the two
                // completions below runs.
                if(result.isSuccess)
                    future.complete(result.getOrThrow())
                result.exceptionOrNull()?.let {
                    future.completeExceptionally(it)
                }
            } catch (exception: Exception) {
                future.completeExceptionally(exception)
            }
        }
        return future
    }

    /**
     * Reads false until setNeedForceReplaceServer(true) has been called.
     */
    override fun needForceReplaceServer(): Boolean {
        return preferences.getBoolean(KEY_NEED_FORCE_REPLACE, false)
    }

    /**
     * Defaults to true, so migration is reported as needed until setNeedMigration(false) is
     * stored.
     */
    override fun needMigration(): Boolean {
        return preferences.getBoolean(KEY_NEED_MIGRATION, true)
    }

    //caller has to unpack the result to get a Wedge object OR error
    override suspend fun registerWedge(name: String, vehicleId: Long, macAddress: String, type: String, battery: Int?, firmware: String?): Result<WedgeLocal> {
        // Registration stores nothing locally unless the server accepts it. A missing session
        // returns SessionError before any request.
        val userId = sessionProvider.userId ?: return Result.failure(RepositoryError.SessionError)
        Log.d(TAG, "registerWedge name:$name vehicleId:$vehicleId macAddress:$macAddress type:$type battery:$battery firmware:$firmware userId:$userId")
        val remoteResponse = networkRequester.makeApiCall { api.registerWedge(userId, name, vehicleId, macAddress, type, battery, firmware) }
        val wedgeResponse = mapWedgeResponse(remoteResponse)
        when {
            wedgeResponse.isSuccess -> {
                val wedge = wedgeResponse.getOrThrow()
                // Caches the server's returned wedge, not the arguments, so server-assigned fields
                // such as the association id come from the response.
                dao.insert(wedge.toEntity())
                Log.d(TAG, "wedge registered: $wedge")
            }
        }
        wedgeResponse.exceptionOrNull()?.let {
            Log.e(TAG, "Unable to register wedge:$it")
        }
        return wedgeResponse
    }

    override fun registerWedgeFuture(
        name: String,
        vehicleId: String,
        macAddress: String,
        type: String,
        battery: Int?,
        firmware: String?
    ): CompletableFuture<WedgeLocal> {
        val future: CompletableFuture<WedgeLocal> =
            CompletableFuture<WedgeLocal>()
        scope.launch {
            try {
                // vehicleId arrives as text. A value that is not a valid Long throws
                // NumberFormatException, which the catch below turns into an exceptional future.
                val result = registerWedge(name, vehicleId.toLong(), macAddress, type, battery, firmware)
                if(result.isSuccess)
                    future.complete(result.getOrThrow())
                result.exceptionOrNull()?.let {
                    future.completeExceptionally(it)
                }
            } catch (exception: Exception) {
                future.completeExceptionally(exception)
            }
        }
        return future
    }

    override fun setNeedForceReplaceServer(need: Boolean) {
        Log.d(TAG, "setNeedForceReplaceServer $need")
        // apply persists asynchronously, but later getBoolean calls on this preferences object see
        // the new value at once.
        preferences.edit().putBoolean(KEY_NEED_FORCE_REPLACE, need).apply()
    }

    override fun setNeedMigration(need: Boolean) {
        Log.d(TAG, "setNeedMigration $need")
        preferences.edit().putBoolean(KEY_NEED_MIGRATION, need).apply()
    }

    //caller has to unpack the result to get a Wedge object OR error
    override suspend fun updateWedge(macAddress: String, battery: Int, firmware: String, type: String?): Result<WedgeLocal> {
        // When the config disables the wedges API, the method fails before any session, database
        // or network access, and no flag is changed.
        if (!appConfigProvider.isWedgesApiEnabled()) {
            return Result.failure(Exception("Wedges API disabled"))
        }
        // Check if the user ID is null. If it is, return a session error
        val userId = sessionProvider.userId ?: return Result.failure(RepositoryError.SessionError)
        Log.d(TAG, "updateWedge macAddress:$macAddress battery:$battery firmware:$firmware userId:$userId")
        // Finds the wedge by scanning every cached row for the MAC. A miss sets the force-replace
        // flag, because the server cannot be updated without the stored association id.
        val wedgesFromDb = dao.getAll()
        val wedgeToUpdate = wedgesFromDb.firstOrNull { it.macAddress == macAddress }
        if (wedgeToUpdate == null) {
            Log.e(TAG, "Wedge $macAddress not found in DB, unable to update")
            setNeedForceReplaceServer(true)
            return Result.failure(RepositoryError.UnknownError("Wedge $macAddress not found in DB, unable to update"))
        }
        val remoteResponse = networkRequester.makeApiCall {   //call the update wedge API
            // A null type sends the stored type, so callers can update only battery and firmware.
            api.updateWedge(
                userId,
                wedgeToUpdate.deviceAssociationId,
                battery,
                firmware,
                type ?: wedgeToUpdate.type,
                macAddress
            )
        }
        // Map the response to a WedgeLocal object
        val wedgeResponse = mapWedgeResponse(remoteResponse)
        when {
            wedgeResponse.isSuccess -> {
                var wedge = wedgeResponse.getOrThrow()
                dao.insert(wedge.toEntity())
                Log.d(TAG, "wedge updated: $wedge")
            }
        }
        // Even when the server rejects the update, the new battery, firmware and any given type
        // are written to the cache. Local data then runs ahead of the server.
        wedgeResponse.exceptionOrNull()?.let { error ->
            // If the update failed on the server, keep the new values in the local database
            if (type != null) {
                // The battery is stored as text in the entity, so the Int is converted here.
                dao.insert(wedgeToUpdate.copy(battery = battery.toString(), firmware = firmware, type = type))
            } else {
                dao.insert(wedgeToUpdate.copy(battery = battery.toString(), firmware = firmware))
            }
            Log.e(TAG, "Unable to update wedge:$error")
            // On a server error other than 503 or a deactivated wedge, the server data has to be replaced
            when {
                // && binds tighter than ||. Examples: ServerError 500 sets the flag, ServerError
                // 503 does not, and a deactivated wedge (the text set in mapWedgeResponse) does.
                // AuthError and NetworkError never set it.
                error is RepositoryError.ServerError && error.code != 503 ||
                        error is RepositoryError.UnknownError && error.text == "Wedge deactivated" -> {
                    setNeedForceReplaceServer(true)
                }
            }
        }
        return wedgeResponse
    }

    /**
     * Resends the cached battery, firmware and type under a new MAC address. A missing battery
     * becomes -1 and missing firmware becomes an empty string. Unlike updateWedge, no path here
     * sets the force-replace flag.
     */
    override suspend fun updateWedgeById(deviceAssociationId: Int, macAddress: String): Result<WedgeLocal> {
        if (!appConfigProvider.isWedgesApiEnabled()) {
            return Result.failure(Exception("Wedges API disabled"))
        }
        val userId = sessionProvider.userId ?: return Result.failure(RepositoryError.SessionError)
        // Looks up the row by association id rather than by MAC, so a MAC change does not prevent
        // the lookup.
        val wedgeFromDb = dao.getByAssociationId(deviceAssociationId)
        Log.d(TAG, "updateWedge deviceAssociationId:$deviceAssociationId macAddress:$macAddress userId:$userId")
        if (wedgeFromDb == null) {
            Log.e(TAG, "Wedge $deviceAssociationId $macAddress not found in DB, unable to update")
            return Result.failure(RepositoryError.UnknownError("Wedge $deviceAssociationId $macAddress not found in DB, unable to update"))
        }
        val remoteResponse = networkRequester.makeApiCall {   //call the update wedge API
            api.updateWedge(
                userId = userId,
                deviceAssociationId = wedgeFromDb.deviceAssociationId,
                battery = wedgeFromDb.battery?.toInt() ?: -1,
                firmware = wedgeFromDb.firmware ?: "",
                type = wedgeFromDb.type,
                macAddress= macAddress
            )
        }
        // Map the response to a WedgeLocal object
        val wedgeResponse = mapWedgeResponse(remoteResponse)
        // Handle any errors
        when {
            wedgeResponse.isSuccess -> {
                val wedge = wedgeResponse.getOrThrow()
                //update the local database with the updated wedge data
                dao.insert(wedge.toEntity())
                Log.d(TAG, "wedge updated: $wedge")
            }
        }
        wedgeResponse.exceptionOrNull()?.let {
            // On failure the new MAC is still stored locally, keeping the other cached fields.
            dao.insert(wedgeFromDb.copy(macAddress = macAddress))
            Log.e(TAG, "Unable to update wedge:$it")
        }
        return wedgeResponse
    }

    //caller has to unpack the result to get a Wedge object OR error
    override suspend fun updateWedgeType(deviceAssociationId: Int, type: String): Result<WedgeLocal> {
        // Same flow as updateWedgeById, except that only the type changes and the cached MAC is
        // sent unchanged.
        if (!appConfigProvider.isWedgesApiEnabled()) {
            return Result.failure(Exception("Wedges API disabled"))
        }
        val userId = sessionProvider.userId ?: return Result.failure(RepositoryError.SessionError)
        val wedgeFromDb = dao.getByAssociationId(deviceAssociationId)
        Log.d(TAG, "updateWedgeType deviceAssociationId:$deviceAssociationId type:$type userId:$userId")
        if (wedgeFromDb == null) {
            Log.e(TAG, "Wedge $deviceAssociationId $type not found in DB, unable to update")
            return Result.failure(RepositoryError.UnknownError("Wedge $deviceAssociationId $type not found in DB, unable to update"))
        }
        val remoteResponse = networkRequester.makeApiCall {   //call the update wedge API
            api.updateWedge(
                userId = userId,
                deviceAssociationId = wedgeFromDb.deviceAssociationId,
                battery = wedgeFromDb.battery?.toInt() ?: -1,
                firmware = wedgeFromDb.firmware ?: "",
                type = type,
                macAddress= wedgeFromDb.macAddress
            )
        }
        // Map the response to a WedgeLocal object
        val wedgeResponse = mapWedgeResponse(remoteResponse)
        when {
            wedgeResponse.isSuccess -> {
                val wedge = wedgeResponse.getOrThrow()
                //update the local database with the updated wedge data
                dao.insert(wedge.toEntity())
                Log.d(TAG, "wedge updated: $wedge")
            }
        }
        wedgeResponse.exceptionOrNull()?.let {
            // Failure still records the requested type in the cache.
            dao.insert(wedgeFromDb.copy(type = type))
            Log.e(TAG, "Unable to update wedge:$it")
        }
        return wedgeResponse
    }

    /**
     * Used for calls with no payload. Note that SuccessNoBody is treated as an UnknownError here,
     * while mapWedgesResponse accepts it.
     */
    private fun mapUnitResponse(response: Response<Unit>): Result<Unit> {
        return when (response) {
            is Response.Success -> {
                try {
                    Result.success(Unit)
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            is Response.ApiError -> when (response.code) {
                // 401 and 403 both collapse to AuthError. Every other HTTP error keeps its code,
                // body and info in ServerError.
                401, 403 -> Result.failure(RepositoryError.AuthError)
                else -> Result.failure(RepositoryError.ServerError(response.code, response.errorBody, response.errorInfo))
            }
            is Response.NetworkError -> Result.failure(RepositoryError.NetworkError(response.error))
            is Response.UnknownError, Response.SuccessNoBody -> Result.failure(RepositoryError.UnknownError(response.toString()))
        }
    }

    /**
     * A success without a body yields an empty list. An exception thrown while converting any
     * element turns the whole response into a failure.
     */
    private fun mapWedgesResponse(response: Response<List<WedgeRemote>>): Result<List<WedgeLocal>> {
        return when (response) {
            is Response.Success -> {
                try {
                    Result.success(response.body.map{ it.toLocal() })
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            is Response.SuccessNoBody -> {
                try {
                    Result.success(emptyList<WedgeLocal>())
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            is Response.ApiError -> when (response.code) {
                401, 403 -> Result.failure(RepositoryError.AuthError)
                else -> Result.failure(RepositoryError.ServerError(response.code, response.errorBody, response.errorInfo))
            }
            is Response.NetworkError -> Result.failure(RepositoryError.NetworkError(response.error))
            is Response.UnknownError -> Result.failure(RepositoryError.UnknownError(response.toString()))
        }
    }

    /**
     * Maps a single-wedge response. A body whose associationStatus equals DEACTIVATED, ignoring
     * case, becomes a failure even though the HTTP call succeeded.
     */
    private fun mapWedgeResponse(response: Response<WedgeRemote>): Result<WedgeLocal> {
        return when (response) {
            is Response.Success -> {
                try {
                    // if status == "DEACTIVATED" -> failure
                    if ("DEACTIVATED".equals(response.body.associationStatus, true)) {
                        Log.e(TAG, "Wedge deactivated")
                        // This exact text is what updateWedge compares against to decide whether
                        // to set the force-replace flag.
                        Result.failure(RepositoryError.UnknownError("Wedge deactivated"))
                    } else {
                        Result.success(response.body.toLocal())
                    }
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            is Response.ApiError -> when (response.code) {
                401, 403 -> Result.failure(RepositoryError.AuthError)
                else -> Result.failure(RepositoryError.ServerError(response.code, response.errorBody, response.errorInfo))
            }
            is Response.NetworkError -> Result.failure(RepositoryError.NetworkError(response.error))
            is Response.UnknownError, Response.SuccessNoBody -> Result.failure(RepositoryError.UnknownError(response.toString()))
        }
    }

    /**
     * Only used to decide whether to log. removeDuplicates does the filtering independently. For
     * vehicle ids [7, 9, 7], the group for 7 has size 2, so this returns true.
     */
    private fun hasDuplicateVehicleIds(wedges: List<WedgeLocal>): Boolean {
        val vehicleIdCount = wedges.groupBy { it.vehicleId }
        return vehicleIdCount.any { it.value.size > 1 }
    }

    /**
     * Keys and the file name for the preferences above. Changing any of them makes previously
     * stored flags unreadable, and the defaults apply again.
     */
    companion object {
        private const val TAG = "WedgesRepository"
        private const val KEY_NEED_MIGRATION = "KEY_NEED_MIGRATION_LOCAL"
        private const val KEY_NEED_FORCE_REPLACE = "KEY_NEED_FORCE_REPLACE"
        private const val WEDGES_PREFS_NAME = "wedges_migration"
    }
}
