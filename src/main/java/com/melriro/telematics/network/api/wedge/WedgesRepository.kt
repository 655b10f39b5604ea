/*
 * Declares the wedge data contract: fetching, registering, updating and deleting wedges, with
 * CompletableFuture or blocking forms beside the suspend ones, plus local-store access and two
 * boolean flags.
 */
package com.melriro.telematics.network.api.wedge

import com.melriro.telematics.network.api.wedge.model.WedgeLocal
import java.util.concurrent.CompletableFuture

interface WedgesRepository {
    /**
     * Future form of getWedges for callers outside coroutines; it takes the same two switches as
     * the suspend version.
     */
    fun getWedgesFuture(saveToDb: Boolean, forceRefresh: Boolean): CompletableFuture<List<WedgeLocal>>

    suspend fun getWedges(saveToDb: Boolean, forceRefresh: Boolean): Result<List<WedgeLocal>>

    /**
     * Takes vehicleId as a String, whereas the suspend registerWedge and the API take a Long.
     */
    fun registerWedgeFuture(
        name: String,
        vehicleId: String,
        macAddress: String,
        type: String,
        battery: Int? = null,
        firmware: String? = null,
    ): CompletableFuture<WedgeLocal>

    suspend fun registerWedge(
        name: String,
        vehicleId: Long,
        macAddress: String,
        type: String,
        battery: Int? = null,
        firmware: String? = null,
    ): Result<WedgeLocal>

    /**
     * Identifies the wedge by MAC address, while updateWedgeType and updateWedgeById take an Int
     * association id that the API expects as a String.
     */
    suspend fun updateWedge(
        macAddress: String,
        battery: Int,
        firmware: String,
        type: String? = null,
    ): Result<WedgeLocal>

    suspend fun updateWedgeType(
        deviceAssociationId: Int,
        type: String
    ): Result<WedgeLocal>

    suspend fun updateWedgeById(
        deviceAssociationId: Int,
        macAddress: String
    ): Result<WedgeLocal>

    suspend fun deleteWedgeByMac(macAddress: String): Result<Unit>

    suspend fun deleteWedgeById(deviceAssociationId: Int): Result<Unit>

    fun deleteWedgesByIdFuture(wedgesToDelete: List<WedgeLocal>): CompletableFuture<Unit>

    suspend fun getFromDb(): List<WedgeLocal>

    fun getFromDbBlocking(): List<WedgeLocal>

    fun cleanDbBlocking()

    suspend fun cleanDb()

    fun needMigration(): Boolean
    fun setNeedMigration(need: Boolean)

    fun needForceReplaceServer(): Boolean
    fun setNeedForceReplaceServer(need: Boolean)

    fun getWedge(vehicleId: Int): WedgeLocal?
    suspend fun getWedgeByMac(macAddress: String): WedgeLocal?

}
