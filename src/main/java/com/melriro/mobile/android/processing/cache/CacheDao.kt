/*
 * Declares the Room queries for the cache: journeys, their location and accelerometer rows, saved
 * state, configs and model versions. Inserts replace rows that clash on the primary key. Location
 * and accelerometer rows are tied to journeys only through journeyNumber, so removing a journey
 * and its samples takes the combined transactional delete.
 */
package com.melriro.mobile.android.processing.cache

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.melriro.mobile.android.processing.FNOLConfigPOJO
import kotlinx.coroutines.flow.Flow

@Dao
interface CacheDao {
    /**
     * Returns the row id Room reports for the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertJourney(journeyData: JourneyData): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocation(locationData: LocationData): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccel(accelData: AccelData): Long

    @Delete
    fun deleteJourney(journeyData: JourneyData)

    /**
     * Removes only JourneyData rows, leaving their location and accelerometer rows in place.
     */
    @Query("DELETE from JourneyData where startTime<:timestamp")
    fun deleteJourneyOlderThan(timestamp: Long)

    @Query("DELETE from Acceldata where journeyNumber in (:journeyIds)")
    fun deleteAccelOfJourneys(journeyIds: List<Int>)

    @Delete
    fun deleteAccel(accelData: AccelData)

    @Query("DELETE from LocationData where journeyNumber in (:journeyIds)")
    fun deleteLocationOfJourneys(journeyIds: List<Int>)

    @Delete
    fun deleteLocation(locationData: LocationData)

    /**
     * Reads the old journeys, deletes their accelerometer and location rows by journeyNumber, then
     * deletes the journeys. All of this runs in one transaction, so it either finishes entirely or
     * rolls back. With timestamp 1000, journeys starting at 500 and 900 go and one starting at
     * 1000 stays, because the comparison is strict.
     */
    @Transaction
    suspend fun deleteJourneyLocAccelOlderThan(timestamp: Long) {
        val journeyOlderThan = getJourneyOlderThan(timestamp)
        deleteAccelOfJourneys(journeyOlderThan.map { it.journeyNumber })
        deleteLocationOfJourneys(journeyOlderThan.map { it.journeyNumber })
        journeyOlderThan.forEach { deleteJourney(it) }
    }

    @Query("SELECT * from Acceldata where journeyNumber = :journeyId ORDER BY secondsSinceStart")
    fun getAccelOfJourneys(journeyId: Int): List<AccelData>

    @Query("SELECT * from LocationData where journeyNumber = :journeyId ORDER BY time")
    fun getLocationOfJourney(journeyId: Int): List<LocationData>

    /**
     * Strictly newer than the timestamp, newest first.
     */
    @Query("SELECT * from JourneyData where startTime>:timestamp ORDER BY startTime DESC")
    fun getJourneyNewerThan(timestamp: Long): List<JourneyData>

    @Query("SELECT * FROM locationData where time>:timestamp ORDER BY time")
    fun getLocationNewerThan(timestamp: Long): List<LocationData>

    @Query("SELECT * from JourneyData where startTime<:timestamp")
    fun getJourneyOlderThan(timestamp: Long): List<JourneyData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCurrentState(state: CurrentState): Long?

    @Delete
    fun deleteCurrentState(state: CurrentState)

    /**
     * Keeps the n rows with the highest journeyNumber. With journeys 1 to 5 and n = 3, rows 1 and
     * 2 are deleted; with n = 0 the subquery is empty and every row goes.
     */
    @Query("DELETE from CurrentState where journeyNumber not in (select journeyNumber from CurrentState  order by journeyNumber DESC LIMIT :n)")
    fun deleteCurrentStateKeepNewest(n: Int)

    /**
     * Null when the table is empty.
     */
    @Query("SELECT * from CurrentState ORDER BY journeyNumber DESC Limit 1")
    fun getLatestCurrentState(): CurrentState?

    @Query("SELECT * from CurrentState ORDER BY journeyNumber DESC Limit 1")
    fun getLatestCurrentStateFlow(): Flow<CurrentState?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConfig(fnolConfigPOJO: FNOLConfigPOJO): Long?

    @Query("SELECT * from fnolconfigpojo ORDER BY deviceID")
    fun getKnownConfigs(): List<FNOLConfigPOJO>

    @Delete
    fun deleteConfig(fnolConfigPOJO: FNOLConfigPOJO)

    /**
     * Clears every stored config for that device.
     */
    @Query("DELETE from fnolconfigpojo where deviceID = (:deviceID)")
    fun deleteConfigsFor(deviceID: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertModelVersion(modelVersion: ModelVersion) : Long?

    @Query("SELECT * from modelversion where nr=:id ")
    fun getModelVersion(id: Long): ModelVersion?

    @Query("DELETE from modelversion where nr=:id ")
    fun deleteModelVersion(id: Long)
}
