package com.melriro.telematics.getStarted

import kotlin.Result

/**
 * Manager interface responsible for handling start bonus related operations.
 * This interface defines the core functionality for managing and retrieving start bonus
 * information for vehicles.
 */
interface StartBonusManager {

    /**
     * Retrieves start bonus information for a given user.
     *
     * @param userId The unique identifier of the user
     * @param forceRefresh Boolean flag indicating whether to force refreshing the data
     * @return Result containing either list of StartBonusResult or an exception
     */
    suspend fun getStartBonus(userId: String, forceRefresh: Boolean = false): Result<List<StartBonusResult>>

    /**
     * Retrieves the stored vehicle information that has start bonus for a given user.
     *
     * @param userId The unique identifier of the user
     * @return StartBonusResult containing vehicle and bonus information, or null if not found
     */
    fun getStoredVehicleWithStartBonus(userId: String): StartBonusResult?

    /**
     * Checks whether a vehicle with start bonus is stored for the user.
     *
     * @param userId The unique identifier of the user
     * @return Boolean indicating whether a vehicle with start bonus is stored
     */
    fun hasStartBonus(userId: String): Boolean

    /**
     * Clears any cached start bonus data.
     */
    fun clearCaches()
}
