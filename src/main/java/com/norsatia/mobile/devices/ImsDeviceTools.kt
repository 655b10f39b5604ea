/*
 * Keeps the locally stored device list and the server's wedge records in step. Local devices are
 * loaded and saved through ImsDeviceManager. The WedgesRepository holds two flags, need-migration
 * and need-force-replace, that steer the flow. Cleaning or merging rewrites local storage and
 * raises force-replace. forceReplaceWedgesOnServer then fetches the server wedges and deletes them
 * if there are any. It clears force-replace, sets need-migration and calls
 * migrateBtDevicesToServer, which registers each local device concurrently. Server calls return
 * CompletableFutures, and each error handler logs and returns null so the chain still completes.
 */
package com.norsatia.mobile.devices

import android.content.Context

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.telematics.network.api.wedge.model.WedgeLocal

import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

object ImsDeviceTools {

    /**
     * Drops stored devices whose vehicleId is not in actualVehicleIds and keeps only the first
     * device per vehicleId. Example: stored A(v1), B(v2), C(v1), D(v9) with actual [v1, v2] filter
     * to A, B, C and deduplicate to A, B. Since 2 differs from 4, the database is cleaned, A and B
     * are saved and force-replace is raised. If nothing is removed, the sizes match and storage is
     * left untouched.
     */
    @JvmStatic
    fun cleanOutdatedWedges(
        context: Context,
        actualVehicleIds: List<String>,
        wedgesRepository: WedgesRepository
    ) {
        // An empty list would make the filter below drop every stored device, so the method
        // returns before touching storage.
        if (actualVehicleIds.isEmpty()) {
            Log.d("WEDGES_MIGRATION", "Actual list of vehicles is empty, ignore")
            return
        }
        val allDevices = ImsDeviceManager.getInstance().loadDevicesFromPref(context).all
        // Remove vehicles that are not on actual list anymore
        val devices = allDevices.filter {
            actualVehicleIds.contains(it.vehicleId)
        }
        // Remove duplicated vehicles
        val processedIds = HashSet<String?>()
        val cleanedDevices = mutableListOf<ImsDevice>()
        for (device in devices) {
            // HashSet.add returns false for an id already seen, so the first device per vehicleId
            // wins, and a null vehicleId counts as a single id too.
            if (processedIds.add(device.vehicleId)) {
                cleanedDevices.add(device)
            }
        }
        // This compares the deduplicated list with the full list, so removed vehicles or
        // duplicates trigger a save.
        if (cleanedDevices.size != allDevices.size) {
            Log.e("WEDGES_MIGRATION", "Save new list: $devices, removed duplicates:$cleanedDevices")
            // Storage is rewritten first, and the force-replace flag is raised only after the new
            // list is saved.
            wedgesRepository.cleanDbBlocking()
            ImsDeviceManager.getInstance().saveDevices(context, ImsDevices(cleanedDevices))
            wedgesRepository.setNeedForceReplaceServer(true)
        }
    }

    /**
     * Starts an asynchronous chain and returns at once: fetch server wedges, then
     * onServerWedgesFetched either deletes them or goes straight to migration. A fetch failure
     * only logs and leaves both flags unchanged.
     */
    @JvmStatic
    fun forceReplaceWedgesOnServer(
        context: Context,
        wedgesRepository: WedgesRepository
    ) {
        Log.d("WEDGES_MIGRATION", "forceReplaceWedgesOnServer")
        wedgesRepository.getWedgesFuture(false, true)
            .thenAccept { wedges ->
                onServerWedgesFetched(
                    wedgesRepository,
                    context,
                    wedges
                )
            }
            .exceptionally { ex ->
                onFetchWedgesError(ex)
            }
    }

    /**
     * Used by the merge. It keeps the first device per vehicleId in list order, and the duplicate
     * check only decides whether to log.
     */
    private fun removeDuplicateDevices(devices: List<ImsDevice>): List<ImsDevice> {
        if (hasDuplicateVehicleIds(devices)) {
            Log.e("WEDGES_MIGRATION", "Duplicates found! $devices Removing..")
        }
        val processedIds = HashSet<String?>()
        val cleanedDevices = mutableListOf<ImsDevice>()
        for (device in devices) {
            if (processedIds.add(device.vehicleId)) {
                cleanedDevices.add(device)
            }
        }
        return cleanedDevices
    }

    private fun onServerWedgesFetched(
        repository: WedgesRepository,
        context: Context,
        wedges: List<WedgeLocal>
    ) {
        Log.d("WEDGES_MIGRATION", "List of wedges on server:$wedges")
        // A non-empty server list is deleted first and migration starts from onWedgesDeleted,
        // while an empty one goes straight to migration.
        if (wedges.isNotEmpty()) {
            repository.deleteWedgesByIdFuture(wedges)
                .thenAccept {
                    onWedgesDeleted(
                        repository,
                        context,
                        it
                    )
                }
                .exceptionally { ex ->
                    onDeleteWedgesError(ex)
                }
        } else {
            Log.d("WEDGES_MIGRATION", "No wedges found on server, migrate local wedges")
            // need-migration must be true before migrateBtDevicesToServer runs, because that
            // method does nothing while the flag is false.
            repository.setNeedForceReplaceServer(false)
            repository.setNeedMigration(true)
            migrateBtDevicesToServer(context, repository)
        }
    }

    /**
     * Returning null satisfies the Void type of the future produced by thenAccept, and a delete
     * failure leaves both flags as they were.
     */
    private fun onDeleteWedgesError(ex: Throwable): Void? = null.also {
        Log.e("WEDGES_MIGRATION", "Unable to delete wedges on server:$ex")
    }

    /**
     * Follows the same flag order as the empty-server branch: clear force-replace, set
     * need-migration, then migrate.
     */
    private fun onWedgesDeleted(
        repository: WedgesRepository,
        context: Context,
        unit: Unit
    ) {
        Log.d("WEDGES_MIGRATION", "Wedges deleted on server")
        repository.setNeedForceReplaceServer(false)
        repository.setNeedMigration(true)
        migrateBtDevicesToServer(context, repository)
    }

    /**
     * Merges server wedges into local storage, with local devices winning per vehicleId. Example:
     * local [L1(v1)] and server [S1(v1), S2(v2)] give [L1, converted S2]. If local storage is
     * empty, the converted server list is saved as is and need-migration is cleared, with no
     * server call.
     */
    @JvmStatic
    fun mergeServerAndLocalWedges(
        context: Context,
        wedgesFromServer: List<WedgeLocal>,
        wedgesRepository: WedgesRepository
    ) {
        val devices = ImsDeviceManager.getInstance().loadDevicesFromPref(context)
        val wedgesFromStorage = devices.all
        Log.d(
            "WEDGES_MIGRATION",
            "Wedges list from server not empty wedgesFromServer: $wedgesFromServer, wedgesFromStorage: $wedgesFromStorage, merging..."
        )
        if(wedgesFromStorage.isEmpty()){
            Log.d("WEDGES_MIGRATION", "No wedges in local storage, saving from server...")
            ImsDeviceManager.getInstance().saveDevices(context, ImsDevices(wedgesFromServer.map { toImsDevice(it) }))
            wedgesRepository.setNeedMigration(false)
        } else {
            val localVehicleIds: Set<String?> = wedgesFromStorage.map { it.vehicleId }.toSet()
            val serverWedgesWithoutLocalOnes = wedgesFromServer.filter { !localVehicleIds.contains(it.vehicleId) }
            // Deduplication runs after appending, so duplicates already in local storage are also
            // cut down to their first entry.
            val mergedList = removeDuplicateDevices(wedgesFromStorage.toMutableList().apply {
                addAll(serverWedgesWithoutLocalOnes.map{ toImsDevice(it) })
            })
            Log.d("WEDGES_MIGRATION", "Merged list: $mergedList, saving...")
            wedgesRepository.cleanDbBlocking()
            ImsDeviceManager.getInstance()
                .saveDevices(context, ImsDevices(mergedList))
            // After the local rewrite, force-replace is raised and the fetch, delete and migrate
            // chain starts right away.
            wedgesRepository.setNeedForceReplaceServer(true)
            forceReplaceWedgesOnServer(context, wedgesRepository)
        }
    }

    /**
     * Registers every stored device on the server when need-migration is set. Requests are not
     * awaited, so the method returns before any of them completes, and callbacks may run in any
     * order.
     */
    @JvmStatic
    fun migrateBtDevicesToServer(
        context: Context,
        wedgesRepository: WedgesRepository
    ) {
        if (wedgesRepository.needMigration()) {
            ImsDeviceManager.getInstance().apply {
                val devices = loadDevicesFromPref(context)
                val allDevices = devices.all
                if (allDevices.isNotEmpty()) {
                    Log.d("WEDGES_MIGRATION", "Migrate local wedges to server")
                    // A single flag is shared by all callbacks of this call, and each new call
                    // starts with a fresh one.
                    val registrationFailed = AtomicBoolean(false)
                    for (imsDevice in allDevices) {
                        val name = imsDevice.name
                        val vehicleId = imsDevice.vehicleId
                        // The type comes from the name check first, and a non-blank model then
                        // overrides it. Example: a wedge name with model X2 registers as X2, but
                        // with a blank model it registers as WedgeDevice.
                        var type = if (ImsBleManager.isWedgeDevice(name)) "WedgeDevice" else "MMI"
                        imsDevice.model?.let {
                            if (it.isNotBlank()) {
                                type = it
                            }
                        }
                        Log.d("WEDGES_MIGRATION", "Set device $name type to $type")
                        // Registrations run concurrently. Failure sets the flag, and success clears
                        // it only while no registration of this batch has failed.
                        if (!(name == null || vehicleId == null)) {
                            wedgesRepository.registerWedgeFuture(
                                name,
                                vehicleId,
                                imsDevice.address,
                                type,
                                imsDevice.batteryLevel,
                                imsDevice.firmwareVersion
                            )
                                .thenAccept {
                                    onWedgeRegistered(
                                        wedgesRepository,
                                        it,
                                        registrationFailed
                                    )
                                }
                                .exceptionally { ex ->
                                    onRegisterWedgeError(imsDevice, wedgesRepository, ex, registrationFailed)
                                }
                        } else {
                            Log.e("WEDGES_MIGRATION", "Unable to migrate device $imsDevice")
                            // A device missing its name or vehicleId is skipped and need-migration
                            // is cleared. A failing registration from the same loop can still set
                            // it back to true.
                            wedgesRepository.setNeedMigration(false)
                        }
                    }
                } else {
                    Log.d("WEDGES_MIGRATION", "No local wedges found, stop migration")
                    wedgesRepository.setNeedMigration(false)
                }
            }
        } else {
            Log.d("WEDGES_MIGRATION", "Migration not needed")
        }
    }

    private fun onFetchWedgesError(ex: Throwable): Void? = null.also {
        Log.e("WEDGES_MIGRATION", "Unable to get wedges $ex")
    }

    // Returns true if any VehicleId is duplicated, false otherwise
    private fun hasDuplicateVehicleIds(devices: List<ImsDevice>): Boolean {
        // groupBy also groups null vehicleIds, so two devices with null ids count as duplicates.
        val vehicleIdToDevicesMap = devices.groupBy { it.vehicleId }
        var containsDuplicates = false
        if (vehicleIdToDevicesMap.isEmpty()) {
            return false
        }
        for (entry in vehicleIdToDevicesMap) {
            if (entry.value.size > 1) {
                containsDuplicates = true
                break
            }
        }
        return containsDuplicates
    }

    private fun onWedgeRegistered(
        repository: WedgesRepository,
        wedgeLocal: WedgeLocal?,
        registrationFailed: AtomicBoolean
    ) {
        Log.d("WEDGES_MIGRATION", "Device $wedgeLocal migrated")
        // A failure that completes after this success still sets need-migration back to true in
        // onRegisterWedgeError.
        if (!registrationFailed.get()) {
            repository.setNeedMigration(false)
        }
    }

    // Migration stays pending after a registration error
    private fun onRegisterWedgeError(
        imsDevice: ImsDevice,
        repository: WedgesRepository,
        ex: Throwable,
        registrationFailed: AtomicBoolean
    ): Void? = null.also {
        Log.e("WEDGES_MIGRATION", "Unable to register device $imsDevice, error: $ex")
        registrationFailed.set(true)
        repository.setNeedMigration(true)
    }

    /**
     * Converts a server wedge to a local device. The type is normalized to MMI or WedgeDevice, and
     * the raw server type is kept in model unless it is MMI, so migrateBtDevicesToServer later
     * registers the device under that raw type. Example: type X2 gives type WedgeDevice and model
     * X2, type MMI gives a null model, and a null battery becomes -1.
     */
    @JvmStatic
    fun toImsDevice(wedgeLocal: WedgeLocal): ImsDevice {
        return ImsDevice(
            wedgeLocal.name,
            wedgeLocal.macAddress,
            normalizeDeviceType(wedgeLocal.type),
            null,
            wedgeLocal.vehicleId,
            false
        ).also {
            it.model = if (wedgeLocal.type != "MMI") wedgeLocal.type else null
            it.firmwareVersion = wedgeLocal.firmware
            it.batteryLevel = wedgeLocal.battery?.toInt() ?: -1
        }
    }
}
