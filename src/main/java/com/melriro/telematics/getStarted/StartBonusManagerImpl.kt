package com.melriro.telematics.getStarted

import android.content.Context
import androidx.core.content.edit
import com.norsatia.mobile.log.Log
import com.google.gson.Gson
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.DefaultPreferenceManager
import kotlin.Result

/**
 * Implementation of the StartBonusManager interface.
 *
 * @property appContext The application context for accessing shared preferences
 * @property useCase Use case for retrieving start bonus information
 */
class StartBonusManagerImpl(
    private val appContext: Context,
    private val useCase: GetStartBonusUseCase
) : StartBonusManager {

    companion object {
        const val START_BONUS_KM = 100
        /**
         * Stored values are read and removed only under this exact key, so changing it leaves
         * earlier entries unread.
         */
        private const val START_BONUS_CAR_KEY = "START_BONUS_CAR_4.0.0"
        private const val TAG = "StartBonusManager"
    }

    /**
     * Clears cached start bonus data from preferences
     */
    override fun clearCaches() {
        // Uses the session user, not a caller-supplied id, so only the current session user's
        // entry is removed.
        val userId = Session.getUserId(appContext)
        val preferenceManager = DefaultPreferenceManager.getCustomSharedPreferences(appContext, userId)
        preferenceManager.edit { remove(START_BONUS_CAR_KEY) }
    }

    /**
     * Retrieves start bonus information for a specific user.
     *
     * @param userId The ID of the user
     * @param forceRefresh Passed to the use case to force refreshing its data
     * @return Result containing list of StartBonusResult objects or an error
     */
    override suspend fun getStartBonus(userId: String, forceRefresh: Boolean): Result<List<StartBonusResult>> {
        // A valid stored car short-circuits the call even when forceRefresh is true; the use case
        // runs again only after the entry is cleared.
        val storedVehicle = getStoredVehicleWithStartBonus(userId)
        if (storedVehicle != null) {
            Log.d(TAG, "Start bonus from preferences for $userId: $storedVehicle")
            return Result.success(listOf(storedVehicle))
        }

        val result = useCase.execute(userId, forceRefresh)
        result.onSuccess { carsStartBonus ->
            Log.d(TAG, "Start bonus info for $userId: $carsStartBonus")
            // Keeps cars with at least START_BONUS_KM (100) and picks the earliest time100km.
            // Example: A(150 km, 2000), B(120 km, 1000), C(80 km, 500) gives B, because C is
            // excluded.
            val carWith100KmFirst = carsStartBonus
                .filter { startBonusCar ->
                    startBonusCar.distance >= START_BONUS_KM
                }.minByOrNull { startBonusCar ->
                    startBonusCar.time100km
                }

            // If no car reached 100 km, nothing is stored and the next call queries the use case
            // again.
            if (carWith100KmFirst != null) {
                val car = carWith100KmFirst.vehicle
                val distance = carWith100KmFirst.distance
                val timeIn100Km = carWith100KmFirst.time100km.formatToLocalDateTime()
                Log.d(TAG, "Found car100kmFirst: $car distance: $distance time100km:$timeIn100Km")
                val preferenceManager = DefaultPreferenceManager.getCustomSharedPreferences(appContext, userId)
                preferenceManager.edit {
                    putString(
                        START_BONUS_CAR_KEY,
                        Gson().toJson(carWith100KmFirst)
                    )
                }
            }
        }
        result.exceptionOrNull()?.let { ex ->
            Log.d(TAG, "Unable to get Start bonus info for $userId: $ex")
        }
        // Returns the use case's full list, while the cached path returns a one-element list.
        return result

    }

    /**
     * Retrieves the stored vehicle with start bonus from preferences
     * @param userId The ID of the user
     * @return StartBonusResult object or null if not found/invalid
     */
    override fun getStoredVehicleWithStartBonus(userId: String): StartBonusResult? {
        try {
            val preferenceManager = DefaultPreferenceManager.getCustomSharedPreferences(appContext, userId)
            val startBonusCarFirst100Km = preferenceManager.getString(
                START_BONUS_CAR_KEY, null
            )?.let { Gson().fromJson(it, StartBonusResult::class.java) }

            // A missing key, a JSON null, or a parsed object whose vehicle is null all count as
            // absent. Gson can leave vehicle null despite Kotlin types.
            if (startBonusCarFirst100Km?.vehicle == null) {
                // clear the caches if we stored a non valid vehicle
                clearCaches()
                return null
            }
            return startBonusCarFirst100Km
        } catch (ex: Exception) {
            // A parse failure is treated as absent, but the unreadable entry stays in preferences.
            Log.e(TAG, "Unable to parse start bonus vehicle $ex")
            return null
        }
    }

    /**
     * Reads preferences only and never calls the use case.
     */
    override fun hasStartBonus(userId: String): Boolean {
        return getStoredVehicleWithStartBonus(userId) != null
    }
}
