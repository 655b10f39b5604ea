/*
 * Room data access for the cached trips table and the pending_trips table. Paging reads use LIMIT
 * and OFFSET over tripStartTimestampUtc order. Filtered reads combine vehicle, user and optional
 * date conditions, and the statistics reads aggregate one vehicle's trips within a local calendar
 * month. Local-month queries shift each UTC start by the trip's timeZoneOffsetMillis before
 * comparing, so callers pass bounds as local wall-clock instants in epoch milliseconds. Most
 * methods suspend, but the plain ones block, and Room rejects those on the main thread unless
 * main-thread queries were enabled.
 */
package com.melriro.telematics.network.api.logbook

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melriro.telematics.network.api.logbook.model.PendingTripEntity
import com.melriro.telematics.network.api.logbook.model.TripEntity

@Dao
interface LogbookDao {

    /**
     * Counts every cached trip regardless of vehicle or user.
     */
    @Query("SELECT COUNT(*) FROM trips")
    suspend fun getTripsCount(): Int

    /**
     * Bounds are half-open. A trip starting at 23:30 UTC on a month's last day with an offset of
     * 3,600,000 ms lands at 00:30 local on the next month's first day, so it counts in the next
     * month's range.
     */
    @Query("""
        SELECT COUNT(tripId) 
        FROM trips
        WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
    """)
    /**
     * COUNT(tripId) skips rows whose tripId is NULL and returns 0, not null, when nothing matches.
     */
    suspend fun getTripsCountForLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): Int

    /**
     * Clears only trips and leaves pending_trips untouched.
     */
    @Query("DELETE FROM trips")
    suspend fun deleteAllAsync()

    /**
     * A row clashing on a unique or primary key is replaced rather than rejected, so re-inserting
     * a trip overwrites the cached copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg messages: TripEntity)

    /**
     * offset is the number of rows skipped, so offset 20 with limit 10 returns the 21st to 30th
     * newest trips. In SQLite a negative limit means no upper bound.
     */
    @Query("SELECT * FROM trips ORDER BY tripStartTimestampUtc DESC LIMIT :limit OFFSET :offset")
    suspend fun getTripsFromNewest(offset: Int, limit: Int): List<TripEntity>

    /**
     * Same paging as getTripsFromNewest, restricted to one vehicle.
     */
    @Query("SELECT * FROM trips WHERE vehicleId = :vehicleId ORDER BY tripStartTimestampUtc DESC LIMIT :limit OFFSET :offset")
    suspend fun getTripsFromNewestByVehicle(vehicleId: String, offset: Int, limit: Int): List<TripEntity>

    /**
     * Oldest first within one vehicle.
     */
    @Query("SELECT * FROM trips WHERE vehicleId = :vehicleId ORDER BY tripStartTimestampUtc ASC LIMIT :limit OFFSET :offset")
    suspend fun getTripsFromOldestByVehicle(vehicleId: String, offset: Int, limit: Int): List<TripEntity>

    /**
     * Oldest first across all cached trips.
     */
    @Query("SELECT * FROM trips ORDER BY tripStartTimestampUtc ASC LIMIT :limit OFFSET :offset")
    suspend fun getTripsFromOldest(offset: Int, limit: Int): List<TripEntity>

    /**
     * Oldest first, filtered on userId rather than vehicleId.
     */
    @Query("SELECT * FROM trips WHERE userId = :userId ORDER BY tripStartTimestampUtc ASC LIMIT :limit OFFSET :offset")
    suspend fun getTripsFromOldestByUser(userId: String, offset: Int, limit: Int): List<TripEntity>

    /**
     * Blocking version of deleteAllAsync, with the main-thread restriction noted above.
     */
    @Query("DELETE FROM trips")
    fun deleteAll()

    /**
     * Rows are matched by the entities' primary key, and the other fields of the passed objects
     * play no part.
     */
    @Delete
    suspend fun delete(vararg message: TripEntity)

    /**
     * A tripId with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM trips WHERE tripId = :tripId")
    suspend fun deleteById(tripId: Int)

    /**
     * Rows are located by primary key, and entities with no stored match change nothing.
     */
    @Update
    suspend fun update(vararg message: TripEntity)

    /**
     * Returns the whole pending queue, newest start first, with no paging.
     */
    @Query("SELECT * FROM pending_trips ORDER BY tripStartTimestampUtc DESC")
    suspend fun getPendingTrips(): List<PendingTripEntity>

    /**
     * Same REPLACE rule as insert, so queuing a trip whose key already exists overwrites the
     * queued row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPendingTrip(vararg messages: PendingTripEntity)

    @Delete
    suspend fun deletePendingTrips(vararg message: PendingTripEntity)

    /**
     * Suspending form of deletePendingTripById.
     */
    @Query("DELETE FROM pending_trips WHERE tripId = :tripId")
    suspend fun deletePendingTripByIdAsync(tripId: String)

    /**
     * Blocking form, subject to the same main-thread restriction as deleteAll.
     */
    @Query("DELETE FROM pending_trips WHERE tripId = :tripId")
    fun deletePendingTripById(tripId: String)

    /**
     * Empties the pending queue only, leaving trips alone.
     */
    @Query("DELETE FROM pending_trips")
    suspend fun deleteAllPendingAsync()

    /**
     * Blocking form of deleteAllPendingAsync.
     */
    @Query("DELETE FROM pending_trips")
    fun deleteAllPending()


    /**
     * Room expands each list into one bind parameter per element. An empty list becomes IN (),
     * which matches no rows, so a caller with no vehicle or user filter needs one of the variants
     * below instead.
     */
    @Query("""
SELECT * FROM trips
WHERE 
  (vehicleId IN (:filterVehicles))
  AND (userId IN (:filterUsers))
  AND (:filterStartDate IS NULL OR tripStartTimestampUtc >= :filterStartDate)
  AND (:filterEndDate IS NULL OR tripEndTimestampUtc <= :filterEndDate)
ORDER BY tripStartTimestampUtc DESC 
LIMIT :limit OFFSET :offset
    """)
    /**
     * The start bound tests the trip's start and the end bound tests its end, so a trip is kept
     * only if it lies wholly inside the range. A null bound removes that side of the check.
     * Comparisons use raw UTC timestamps, unlike the local-month queries.
     */
    suspend fun getFilteredTrips(offset: Int, limit: Int, filterVehicles: List<String>, filterUsers: List<String>, filterStartDate: Long?, filterEndDate: Long?): List<TripEntity>

    /**
     * With both dates null this is plain newest-first paging over all trips.
     */
    @Query("""
SELECT * FROM trips
WHERE 
  (:filterStartDate IS NULL OR tripStartTimestampUtc >= :filterStartDate)
  AND (:filterEndDate IS NULL OR tripEndTimestampUtc <= :filterEndDate)
ORDER BY tripStartTimestampUtc DESC 
LIMIT :limit OFFSET :offset
    """)
    suspend fun getFilteredByDatesTrips(offset: Int, limit: Int, filterStartDate: Long?, filterEndDate: Long?): List<TripEntity>

    /**
     * Same as getFilteredTrips without the user condition.
     */
    @Query("""
SELECT * FROM trips
WHERE 
  (vehicleId IN (:filterVehicles))
  AND (:filterStartDate IS NULL OR tripStartTimestampUtc >= :filterStartDate)
  AND (:filterEndDate IS NULL OR tripEndTimestampUtc <= :filterEndDate)
ORDER BY tripStartTimestampUtc DESC 
LIMIT :limit OFFSET :offset
    """)
    suspend fun getFilteredByVehiclesTrips(offset: Int, limit: Int, filterVehicles: List<String>, filterStartDate: Long?, filterEndDate: Long?): List<TripEntity>

    /**
     * Same as getFilteredTrips without the vehicle condition.
     */
    @Query("""
SELECT * FROM trips
WHERE
  (userId IN (:filterUsers))
  AND (:filterStartDate IS NULL OR tripStartTimestampUtc >= :filterStartDate)
  AND (:filterEndDate IS NULL OR tripEndTimestampUtc <= :filterEndDate)
ORDER BY tripStartTimestampUtc DESC 
LIMIT :limit OFFSET :offset
    """)
    suspend fun getFilteredByUsersTrips(offset: Int, limit: Int, filterUsers: List<String>, filterStartDate: Long?, filterEndDate: Long?): List<TripEntity>

    // --- MÉTODOS PARA ESTADÍSTICAS ---

    @Query("""
        SELECT * FROM trips 
        WHERE vehicleId = :vehicleId
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
        ORDER BY kilometers DESC, tripStartTimestampUtc ASC
        LIMIT 1
    """)
    /**
     * Ties in kilometers go to the earliest start. Returns null when the vehicle has no trip in
     * the range.
     */
    suspend fun getLongestTripInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): TripEntity?

    @Query("""
        SELECT * FROM trips
          WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
        ORDER BY kilometers ASC, tripStartTimestampUtc ASC
        LIMIT 1
    """)
    /**
     * Lowest kilometers wins, with the earliest start breaking ties. Returns null for an empty
     * range.
     */
    suspend fun getShortestTripInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): TripEntity?

    @Query("""
        SELECT * FROM trips
          WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
        ORDER BY tripScore DESC, tripStartTimestampUtc ASC
        LIMIT 1
    """)
    /**
     * Highest tripScore wins, with the earliest start breaking ties. Returns null when no trip
     * matches.
     */
    suspend fun getBestTripScoreInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): TripEntity?

    @Query("""
        SELECT * FROM trips
        WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
        ORDER BY tripScore ASC, tripStartTimestampUtc ASC
        LIMIT 1
    """)
    /**
     * Lowest tripScore wins, with the same earliest-start tie rule. Returns null when no trip
     * matches.
     */
    suspend fun getWorstTripScoreInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): TripEntity?

    @Query("""
        SELECT AVG(kilometers) 
        FROM trips 
        WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
    """)
    /**
     * AVG over zero rows yields NULL, hence the nullable Double, and no conversion to 0 happens
     * here.
     */
    suspend fun getAverageTripDistanceInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): Double?

    @Query("""
        SELECT SUM(kilometers) 
        FROM trips
        WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
    """)
    /**
     * SUM returns NULL, not 0, when no trip falls in the range.
     */
    suspend fun getTotalKilometersForLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): Float?

    @Query("""
        SELECT AVG(seconds) 
        FROM trips
        WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
    """)
    /**
     * Mean trip duration in the seconds column, null for a month without trips.
     */
    suspend fun getAverageTripTimeInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): Double?

    @Query("""
        SELECT SUM(seconds) 
        FROM trips
        WHERE vehicleId = :vehicleId 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp 
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
    """)
    /**
     * Total seconds for the month, null rather than 0 when nothing matches.
     */
    suspend fun getTotalSecondsForLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): Long?

    @Query("""
        DELETE FROM trips
        WHERE vehicleId = :vehicleId
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= :monthStartTimestamp
          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < :monthEndTimestamp
    """)
    /**
     * Uses the same local-month bounds as the statistics reads and returns the number of rows
     * removed, which is 0 when nothing matched.
     */
    suspend fun deleteTripsInLocalMonth(vehicleId: String, monthStartTimestamp: Long, monthEndTimestamp: Long): Int

    /**
     * The comparison is strictly greater, so a trip starting exactly at date is kept. It uses the
     * raw UTC start without the offset.
     */
    @Query("DELETE FROM trips WHERE tripStartTimestampUtc > :date")
    suspend fun deleteTripsAfter(date: Long)
}
