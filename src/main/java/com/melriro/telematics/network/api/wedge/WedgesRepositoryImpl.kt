/*
 * Implements WedgesRepository on top of WedgesApi. Private helpers forward the user id and request
 * values straight to the API, taking the association id for updates from a WedgeEntity. A batch
 * delete drives the per-wedge delete in sequence and reports the outcome through a caller-supplied
 * CompletableFuture rather than a return value.
 */
package com.melriro.telematics.network.api.wedge

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.api.wedge.model.WedgeEntity
import com.melriro.telematics.network.api.wedge.model.WedgeLocal
import com.melriro.telematics.network.api.wedge.model.WedgeRemote
import retrofit2.Response
import java.util.concurrent.CompletableFuture

/**
 * The api constructor field is the only source of network calls; the class keeps no other state.
 */
internal class WedgesRepositoryImpl(
    private val api: WedgesApi
) : WedgesRepository {

    override fun needMigration(): Boolean{
        TODO()
    }

    override fun setNeedMigration(need: Boolean){
        TODO()
    }


    override fun setNeedForceReplaceServer(need: Boolean) {
        TODO()
    }


    override suspend fun getWedges(
        saveToDb: Boolean,
        forceRefresh: Boolean
    ): Result<List<WedgeLocal>> {
        TODO()
    }

    override suspend fun registerWedge(
        name: String,
        vehicleId: Long,
        macAddress: String,
        type: String,
        battery: Int?,
        firmware: String?
    ): Result<WedgeLocal> {
        TODO()
    }

    override suspend fun updateWedge(
        macAddress: String,
        battery: Int,
        firmware: String,
        type: String?
    ): Result<WedgeLocal> {
        TODO()
    }

    override suspend fun updateWedgeType(
        deviceAssociationId: Int,
        type: String
    ): Result<WedgeLocal> {
        TODO()
    }

    override suspend fun updateWedgeById(deviceAssociationId: Int, macAddress: String): Result<WedgeLocal> {
        TODO()
    }

    override suspend fun deleteWedgeByMac(macAddress: String): Result<Unit> {
        TODO()
    }

    override suspend fun deleteWedgeById(deviceAssociationId: Int): Result<Unit> {
        TODO()
    }

    override suspend fun getFromDb(): List<WedgeLocal> {
        TODO()
    }

    override suspend fun cleanDb() {
        TODO()
    }

    override fun getWedgesFuture(
        saveToDb: Boolean,
        forceRefresh: Boolean,
    ): CompletableFuture<List<WedgeLocal>> {
        TODO()
    }

    override fun registerWedgeFuture(
        name: String,
        vehicleId: String,
        macAddress: String,
        type: String,
        battery: Int?,
        firmware: String?
    ): CompletableFuture<WedgeLocal> {
        TODO()
    }

    override fun deleteWedgesByIdFuture(wedgesToDelete: List<WedgeLocal>): CompletableFuture<Unit> {
        TODO()
    }

    override fun getFromDbBlocking(): List<WedgeLocal> {
        TODO()
    }

    override fun cleanDbBlocking() {
        TODO()
    }

    override fun needForceReplaceServer(): Boolean {
        TODO()
    }

    override fun getWedge(vehicleId: Int): WedgeLocal? {
        TODO()
    }

    override suspend fun getWedgeByMac(macAddress: String): WedgeLocal? {
        TODO()
    }

    // Deletes each wedge in turn; any failure completes the future exceptionally, otherwise it completes with Unit
    private suspend fun deleteWedgesById(
        wedges: List<WedgeLocal>,
        deferred: CompletableFuture<Unit>
    ) {
        // An Exception thrown inside the loop completes the future exceptionally rather than
        // escaping the coroutine.
        try {
            // The loop does not stop at a failure, so later wedges are still deleted after one
            // fails.
            for (wedge in wedges) {
                val result =
                    deleteWedgeById(wedge.deviceAssociationId.toInt())
                result
                    .onSuccess {
                        Log.d("WedgesRepository", "Deleted $wedge")
                    }.onFailure {
                        Log.e("WedgesRepository", "Cannot delete $wedge, error: $it")
                        // A CompletableFuture keeps only its first completion, so this first
                        // failure is what the caller sees; later failures and the complete(Unit)
                        // below have no effect.
                        deferred.completeExceptionally(it)
                    }
            }
            // Completes with Unit only when no deletion failed; an empty list completes at once.
            deferred.complete(Unit)
        } catch (e: Exception) {
            deferred.completeExceptionally(e)
        }
    }



    /**
     * Returns the raw Response; the caller must check isSuccessful and the body itself.
     */
    private suspend fun fetchWedges(userId: String): Response<List<WedgeRemote>> {
        return api.getWedges(userId)
    }

    private suspend fun updateWedgeRequest(
        userId: String,
        entity: WedgeEntity,
        battery: Int,
        firmware: String,
        type: String?,
        macAddress: String?
    ): Response<WedgeRemote> {
        // The association id comes from the stored entity, not from the arguments, so the entity
        // must already carry the server's id; a null type or macAddress is left out of the
        // request.
        return api
            .updateWedge(
                userId,
                entity.deviceAssociationId,
                battery,
                firmware,
                type,
                macAddress
            )
    }
}
