/*
 * Declares the logbook data contract as suspend calls: trip lists and pages from remote or stored
 * sources, a driver change, pending-trip storage and per-month statistics. Paging calls take an
 * offset plus a size or limit and return a LogbookPage inside a Result, so failures come back as
 * values rather than being thrown. Stored-trip lookups, pending-trip calls and statistics return
 * plain or nullable values instead.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.network.api.logbook.model.EditTripLocal
import com.melriro.telematics.network.api.logbook.model.LogbookPage
import com.melriro.telematics.network.api.logbook.model.PendingTripEntity
import com.melriro.telematics.network.api.logbook.model.Trip
import com.melriro.telematics.network.api.logbook.model.TripDetailsLocal
import com.melriro.telematics.network.api.logbook.model.TripEntity
import com.melriro.telematics.network.api.logbook.model.TripItem
import java.time.YearMonth

interface LogbookRepository {

    /**
     * The date range is passed as strings here, unlike the Long bounds taken by the other ranged
     * queries.
     */
    suspend fun getTripsByVehicleAndDate(
        vehicleId: String,
        userId: String,
        startDate: String,
        endDate: String,
    ): Result<List<Trip>>

    suspend fun getTripDetails(
        vehicleId: String,
        tripId: String,
    ): Result<TripDetailsLocal>

    /**
     * Every filter defaults to null, so a caller may pass only the user and paging values.
     */
    suspend fun getAllTripsRemote(
        userId: String,
        offset: Int,
        pageSize: Int,
        vehiclesIds: List<String>? = null,
        driversIds: List<String>? = null,
        startTime: Long? = null,
        endTime: Long? = null,
    ): Result<LogbookPage>

    suspend fun changeTripDriver(
        tripId: String,
        myUserId: String,
        newUserId: String,
    ): Result<EditTripLocal>

    /**
     * limit is nullable but has no default, so each caller must pass it explicitly, even as null.
     */
    suspend fun getTripsByDateRemote(
        userId: String,
        vehicleId: String,
        startDate: Long,
        endDate: Long,
        limit: Int?,
    ): Result<LogbookPage>

    /**
     * Both update flags default to false, and the filters follow the same null defaults as
     * getAllTripsRemote.
     */
    suspend fun getAllTripsLocal(
        myUser: String,
        offset: Int,
        limit: Int,
        update: Boolean = false,
        updateFast: Boolean = false,
        filterVehicles: List<String>? = null,
        filterUsers: List<String>? = null,
        filterStartDate: Long? = null,
        filterEndDate: Long? = null,
    ): Result<LogbookPage>

    suspend fun getOldestTripsLocal(
        userId: String,
        offset: Int,
        limit: Int,
        vehicleId: String?,
    ): Result<LogbookPage>

    /**
     * Needs a non-null TripEntity, so a null from lastStoredTrip must be handled before this call.
     */
    suspend fun loadLastUpdates(userId: String, lastTrip: TripEntity, vehicleId: String?): Result<LogbookPage>

    suspend fun lastStoredTrip(vehicleId: String?): TripEntity?

    suspend fun oldestStoredTrip(userId: String?): TripEntity?

    suspend fun deleteLastDay()

    suspend fun deleteAll()

    suspend fun savePendingTrip(
        tripId: String,
        kilometers: Float,
        vehicleId: String,
        userId: String,
        tripStartTimestampUtc: Long,
        tripEndTimestampUtc: Long,
        timeZoneOffsetMillis: Long,
    ): PendingTripEntity

    suspend fun getPendingTrips(): List<TripItem>

    suspend fun deletePendingTripByIdAsync(tripId: String)

    suspend fun deletePendingTripsAsync()

    /**
     * Each statistic is scoped by user, vehicle and calendar month and returns a bare value, not a
     * Result.
     */
    suspend fun getTotalDrivenKm(userId: String, vehicleId: String, month: YearMonth): Float

    suspend fun getTotalSeconds(userId: String, vehicleId: String, month: YearMonth): Long

    /**
     * This query and the three after it return a nullable TripItem, so callers must handle a month
     * with no matching trip.
     */
    suspend fun getShortestTrip(userId: String, vehicleId: String, month: YearMonth): TripItem?

    suspend fun getLongestTrip(userId: String, vehicleId: String, month: YearMonth): TripItem?

    suspend fun getBestTripScore(userId: String, vehicleId: String, month: YearMonth): TripItem?

    suspend fun getWorstTripScore(userId: String, vehicleId: String, month: YearMonth): TripItem?

    suspend fun getAverageDistanceOfTrip(userId: String, vehicleId: String, month: YearMonth): Double

    suspend fun getAverageTimeOfTrip(userId: String, vehicleId: String, month: YearMonth): Long

    suspend fun getAmountOfRecordedTrips(userId: String, vehicleId: String, month: YearMonth): Int

    /**
     * The only member that is not suspend; deletePendingTripByIdAsync takes the same argument as a
     * suspend call.
     */
    fun deletePendingTripById(tripId: String)
}
