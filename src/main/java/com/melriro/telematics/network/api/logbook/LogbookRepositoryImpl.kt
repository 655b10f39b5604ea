/*
 * Keeps a local trip logbook in step with a remote logbook API and answers queries from it. Remote
 * calls go through networkRequester.makeApiCall, and one of four handle*Response helpers turns
 * each Response into a Result, with LogbookRepositoryError values as failures. Pages fetched from
 * the server are written into logbookDao newest-first, sometimes after clearing the stored rows
 * they replace. Local reads pick a DAO query by which filters are set and wrap the rows with
 * buildPage. Monthly statistics turn a YearMonth into a pair of epoch-millisecond bounds and pass
 * it to aggregate DAO queries, mapping a null result to zero or null.
 */
package com.melriro.telematics.network.api.logbook

import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.NetworkRequester
import com.melriro.telematics.network.Response
import com.melriro.telematics.network.api.badges.model.formatToYyMmDdLocal
import com.melriro.telematics.network.api.logbook.model.EditTripLocal
import com.melriro.telematics.network.api.logbook.model.EditTripRemote
import com.melriro.telematics.network.api.logbook.model.LogbookPage
import com.melriro.telematics.network.api.logbook.model.LogbookPageRemote
import com.melriro.telematics.network.api.logbook.model.PendingTripEntity
import com.melriro.telematics.network.api.logbook.model.Trip
import com.melriro.telematics.network.api.logbook.model.TripDetailsLocal
import com.melriro.telematics.network.api.logbook.model.TripDetailsRemote
import com.melriro.telematics.network.api.logbook.model.TripEntity
import com.melriro.telematics.network.api.logbook.model.TripItem
import com.melriro.telematics.network.api.logbook.model.TripRemote
import com.melriro.telematics.network.api.logbook.model.toEntity
import com.melriro.telematics.network.api.logbook.model.toLocal
import com.melriro.telematics.network.api.logbook.model.toLogbookPage
import com.melriro.telematics.network.api.logbook.model.toTrip
import com.melriro.telematics.network.api.logbook.model.toTripItem
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import kotlin.math.roundToLong

/**
 * Combines the DAO, the API and the requester that wraps API calls. Every remote method first
 * builds its call inside makeApiCall, then maps the Response. Only the page-returning remote
 * methods write to the database; trip details, driver changes and getTripsByVehicleAndDate leave
 * it untouched.
 */
internal class LogbookRepositoryImpl(
    private val logbookDao: LogbookDao,
    private val api: LogbookApi,
    private val networkRequester: NetworkRequester,
) : LogbookRepository {
    companion object {
        /**
         * Returns midnight of day 1 of the month and midnight of day 1 of the next month, so the
         * second value is an exclusive end. plusMonths(1) on December moves to January of the
         * following year, so the range never wraps back to the same year.
         */
        fun getMonthTimestamps(month: YearMonth): Pair<Long, Long> {
            // The device's current zone decides where each local midnight falls. The same
            // YearMonth therefore gives different millisecond bounds on devices set to different
            // zones.
            val zoneId = ZoneId.systemDefault()
            val startOfMonth = month.atDay(1).atStartOfDay(zoneId).toInstant().toEpochMilli()
            val startOfNextMonth = month.plusMonths(1).atDay(1).atStartOfDay(zoneId).toInstant().toEpochMilli()
            return startOfMonth to startOfNextMonth
        }
    }

    //region Private methods
    private fun buildPage(offset: Int, tripsStored: List<com.melriro.telematics.network.api.logbook.model.TripEntity>, limit: Int): Result<LogbookPage> {
        // total is the size of this slice, not a count of every matching stored trip. Callers
        // cannot use it to find out how many pages exist.
        return Result.success(
            LogbookPage(
                offset = offset,
                limit = limit,
                total = tripsStored.size,
                items = tripsStored.map { it.toTripItem() },
            )
        )
    }

    /**
     * Local midnight of the current day in epoch milliseconds, which deleteLastDay passes as its
     * cut-off.
     */
    private fun startOfTodayMillis(): Long {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    /**
     * Used only for list responses. SuccessNoBody becomes an empty list, not an error. 401 and 403
     * map to AuthError, and any other API code maps to ServerError carrying the code, error body
     * and error text.
     */
    private fun handleTripsResponse(response: Response<List<TripRemote>>): Result<List<Trip>> {
        return when (response) {
            is Response.Success -> Result.success(response.body.map { it.toTrip() })
            is Response.SuccessNoBody -> Result.success(emptyList())
            is Response.ApiError -> {
                // Both unauthorized and forbidden are collapsed into one AuthError, so callers
                // cannot tell them apart.
                if (response.code == 401 || response.code == 403) {
                    Result.failure(LogbookRepositoryError.AuthError)
                } else {
                    Result.failure(LogbookRepositoryError.ServerError(code = response.code, apiErrorBody = response.errorBody, errorText = response.errorInfo))
                }
            }
            is Response.NetworkError -> Result.failure(LogbookRepositoryError.NetworkError(error = response.error))
            is Response.UnknownError -> {
                Log.e(
                    "LogbookRepository",
                    "handleResponse $response"
                )
                Result.failure(LogbookRepositoryError.UnknownError)
            }
        }
    }

    /**
     * Same mapping as handleTripsResponse, but for one page. A bodiless success yields an empty
     * page, so callers that insert its items write nothing.
     */
    private fun handlePageResponse(response: Response<LogbookPageRemote>): Result<LogbookPage> {
        return when (response) {
            is Response.Success -> Result.success(response.body.toLogbookPage())
            is Response.ApiError -> {
                if (response.code == 401 || response.code == 403) {
                    Result.failure(LogbookRepositoryError.AuthError)
                } else {
                    Result.failure(LogbookRepositoryError.ServerError(code = response.code, apiErrorBody = response.errorBody, errorText = response.errorInfo))
                }
            }
            is Response.NetworkError ->
                Result.failure(LogbookRepositoryError.NetworkError(error = response.error))
            is Response.SuccessNoBody -> {
                // offset and limit are 0 here, not the values that were requested.
                Result.success(LogbookPage(offset = 0, limit = 0, total = 0, items = emptyList()))
            }
            is Response.UnknownError -> {
                Log.e(
                    "LogbookRepository",
                    "handleResponse $response"
                )
                Result.failure(LogbookRepositoryError.UnknownError)
            }
        }
    }

    /**
     * A details object is required, so a bodiless success is logged and reported as UnknownError,
     * exactly like an unknown response.
     */
    private fun handleTripDetailsResponse(response: Response<TripDetailsRemote>): Result<TripDetailsLocal> {
        return when (response) {
            is Response.Success -> Result.success(response.body.toLocal())
            is Response.ApiError -> {
                if (response.code == 401 || response.code == 403) {
                    Result.failure(LogbookRepositoryError.AuthError)
                } else {
                    Result.failure(LogbookRepositoryError.ServerError(code = response.code, apiErrorBody = response.errorBody, errorText = response.errorInfo))
                }
            }
            is Response.NetworkError -> Result.failure(LogbookRepositoryError.NetworkError(error = response.error))
            is Response.SuccessNoBody, is Response.UnknownError -> {
                Log.e(
                    "LogbookRepository",
                    "handleResponse $response"
                )
                Result.failure(LogbookRepositoryError.UnknownError)
            }
        }
    }

    /**
     * Mirrors handleTripDetailsResponse: SuccessNoBody is a failure because the edited trip is
     * expected back.
     */
    private fun handleEditTripResponse(response: Response<EditTripRemote>): Result<EditTripLocal> {
        return when (response) {
            is Response.Success -> Result.success(response.body.toLocal())
            is Response.ApiError -> {
                if (response.code == 401 || response.code == 403) {
                    Result.failure(LogbookRepositoryError.AuthError)
                } else {
                    Result.failure(LogbookRepositoryError.ServerError(code = response.code, apiErrorBody = response.errorBody, errorText = response.errorInfo))
                }
            }
            is Response.NetworkError -> Result.failure(LogbookRepositoryError.NetworkError(error = response.error))
            is Response.SuccessNoBody, is Response.UnknownError -> {
                Log.e(
                    "LogbookRepository",
                    "handleResponse $response"
                )
                Result.failure(LogbookRepositoryError.UnknownError)
            }
        }
    }

    /**
     * Loads the latest trips from the server and stores them in the database.
     */
    private suspend fun loadLastTripsRemote(userId: String, limit: Int): Result<LogbookPage> {
        val fromMillis = System.currentTimeMillis()
        // Asks for the newest trips of the user, with no vehicle filter and no offset.
        val response = networkRequester.makeApiCall {
            api.getTrips(
                userId = userId,
                vehicleId = null,
                limit = limit
            )
        }
        val result = handlePageResponse(response)
        // Stores the items newest-first by start time. No stored rows are deleted first, so trips
        // that were removed on the server stay in the database.
        result.getOrNull()?.let { page ->
            logbookDao.insert(*page.items
                .sortedByDescending { it.trip.tripStartTimestampUtc }
                .map { it.trip.toEntity() }
                .toTypedArray())
        }
        // A failure is only logged. The Result is still returned, but getAllTripsLocal ignores it
        // and reads whatever is stored.
        result.exceptionOrNull()?.let {
            Log.e(
                "LogbookRepository",
                "loadLastTripsRemote failed $it"
            )
        }
        return result
    }
    //endregion

    override suspend fun changeTripDriver(
        tripId: String,
        userId: String,
        driverId: String
    ): Result<EditTripLocal> {
        // Sends the caller's id as myUserId and the new driver as newUserId. The local trip row is
        // not updated here, so stored data shows the old driver until a later refresh stores the
        // trip again.
        val response = networkRequester.makeApiCall {
            api.changeTripDriver(
                myUserId = userId,
                tripId = tripId,
                newUserId = driverId
            )
        }
        return handleEditTripResponse(response)
    }

    override suspend fun deleteAll() {
        Log.d("LogbookRepository", "deleteAll")
        // Clears both the trip table and the pending-trip table.
        logbookDao.deleteAll()
        logbookDao.deleteAllPending()
    }

    override suspend fun deleteLastDay() {
        Log.d("LogbookRepository", "deleteLastDay")
        // Removes stored trips past today's local midnight, so the next refresh can bring today's
        // trips back.
        logbookDao.deleteTripsAfter(startOfTodayMillis())
    }

    /**
     * Non-suspending variant, callable from plain code. deletePendingTripByIdAsync below is the
     * suspending counterpart.
     */
    override fun deletePendingTripById(tripId: String) {
        Log.d("LogbookRepository", "deletePendingTripById $tripId")
        logbookDao.deletePendingTripById(tripId)
    }

    override suspend fun deletePendingTripByIdAsync(tripId: String) {
        Log.d("LogbookRepository", "deletePendingTripByIdAsync $tripId")
        logbookDao.deletePendingTripByIdAsync(tripId)
    }

    override suspend fun deletePendingTripsAsync() {
        Log.d("LogbookRepository", "deletePendingTripsAsync")
        logbookDao.deleteAllPendingAsync()
    }

    override suspend fun getAllTripsLocal(
        myUser: String,
        offset: Int,
        limit: Int,
        update: Boolean,
        updateFast: Boolean,
        filterVehicles: List<String>?,
        filterUsers: List<String>?,
        filterStartDate: Long?,
        filterEndDate: Long?
    ): Result<LogbookPage> {
        val nowMillis = System.currentTimeMillis()
        // The stored row count decides whether, and how much, to fetch from the server before
        // reading.
        val tripsCount = logbookDao.getTripsCount()
        // update takes priority over updateFast. Example: update=false, updateFast=true and
        // tripsCount=0 skips the first two branches and fetches 500. If neither flag is set and
        // rows exist, no network call is made.
        if (updateFast && !update && tripsCount > 0) {
            // The returned Result is dropped, so a network failure does not stop the local read
            // below.
            loadLastTripsRemote(myUser, limit = 10)
        } else if (update) {
            loadLastTripsRemote(myUser, limit = 50)
        } else if (tripsCount == 0) {
            Log.d("LogbookRepository", "No trips found in database, loading 500..")
            loadLastTripsRemote(myUser, limit = 500)
        }

        // Only all-null filters take the unfiltered path. An empty list is not null, so passing
        // emptyList() goes to the else branch.
        val tripsStored = if (listOf(filterVehicles, filterUsers, filterStartDate, filterEndDate).all { it == null }) {
            logbookDao.getTripsFromNewest(offset, limit)
        } else {
            // The combined query runs only when both user and vehicle lists are non-empty.
            // Otherwise users win over vehicles, and with neither list the date-only query runs,
            // even when both dates are null.
            if (filterUsers.isNullOrEmpty() || filterVehicles.isNullOrEmpty()) {
                if (!filterUsers.isNullOrEmpty()) {
                    logbookDao.getFilteredByUsersTrips(
                        offset,
                        limit,
                        filterUsers,
                        filterStartDate,
                        filterEndDate
                    )
                } else if (!filterVehicles.isNullOrEmpty()) {
                    logbookDao.getFilteredByVehiclesTrips(
                        offset,
                        limit,
                        filterVehicles,
                        filterStartDate,
                        filterEndDate
                    )
                } else {
                    logbookDao.getFilteredByDatesTrips(
                        offset,
                        limit,
                        filterStartDate,
                        filterEndDate
                    )
                }
            } else {
                logbookDao.getFilteredTrips(
                    offset,
                    limit,
                    filterVehicles,
                    filterUsers,
                    filterStartDate,
                    filterEndDate
                )
            }
        }

        // An empty slice is reported as TripsNotFound rather than as an empty page. Reading past
        // the last stored trip therefore looks like a failure.
        return if (tripsStored.isNotEmpty()) {
            buildPage(offset, tripsStored, limit)
        } else {
            Result.failure(LogbookRepositoryError.TripsNotFound)
        }
    }

    override suspend fun getAllTripsRemote(
        userId: String,
        page: Int,
        limit: Int,
        filterVehicles: List<String>?,
        filterUsers: List<String>?,
        filterStartDate: Long?,
        filterEndDate: Long?
    ): Result<LogbookPage> {
        val fromMillis = System.currentTimeMillis()
        val response = networkRequester.makeApiCall {
            // page is sent as the server offset. Null date filters stay null, and set ones are
            // formatted as local day strings.
            api.getTripsRemote(
                userId = userId,
                offset = page,
                limit = limit,
                vehiclesId = filterVehicles,
                driversId = filterUsers,
                startDate = filterStartDate?.formatToYyMmDdLocal(),
                endDate =  filterEndDate?.formatToYyMmDdLocal()
            )
        }
        val result = handlePageResponse(response)
        result.getOrNull()?.let { logbookPage ->
            try {
                // Clears the stored window at the same offset and limit, selected with the same
                // filters, before the server page is inserted. The server receives
                // page as its offset, so both sides use the same offset value.
                val tripsToDelete = when {
                    // Uses the same filter priority as getAllTripsLocal, so the rows deleted are
                    // the stored window this server page replaces.
                    !filterUsers.isNullOrEmpty() && !filterVehicles.isNullOrEmpty() ->
                        logbookDao.getFilteredTrips(page, limit, filterVehicles, filterUsers, filterStartDate, filterEndDate)
                    !filterUsers.isNullOrEmpty() ->
                        logbookDao.getFilteredByUsersTrips(page, limit, filterUsers, filterStartDate, filterEndDate)
                    !filterVehicles.isNullOrEmpty() ->
                        logbookDao.getFilteredByVehiclesTrips(page, limit, filterVehicles, filterStartDate, filterEndDate)
                    filterStartDate != null || filterEndDate != null ->
                        logbookDao.getFilteredByDatesTrips(page, limit, filterStartDate, filterEndDate)
                    else -> logbookDao.getTripsFromNewest(page, limit)
                }
                logbookDao.delete(*tripsToDelete.toTypedArray())
            } catch (e: Exception) {
                Log.e(
                    "LogbookRepository",
                    "Cannot delete stored trips $e"
                )
            }

            // Stores the server page newest-first by start timestamp.
            logbookDao.insert(*logbookPage.items
                .sortedByDescending { it.trip.tripStartTimestampUtc }
                .map { it.trip.toEntity() }
                .toTypedArray())
        }
        result.exceptionOrNull()?.let {
            Log.e(
                "LogbookRepository",
                "Unable to load remote filtered trips $it"
            )
        }
        return result
    }

    override suspend fun getAmountOfRecordedTrips(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): Int {
        // userId is not part of the query. Only the vehicle and the local-month window are used.
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        return logbookDao.getTripsCountForLocalMonth(vehicleId, startOfMonth, startOfNextMonth)
    }

    override suspend fun getAverageDistanceOfTrip(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): Double {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        // A null average from the DAO, as for a month with no matching trips, becomes 0.0.
        return logbookDao.getAverageTripDistanceInLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        ) ?: 0.0
    }

    override suspend fun getAverageTimeOfTrip(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): Long {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        // roundToLong rounds to the nearest whole number, with halves going up (12.5 becomes 13).
        // It throws if the average is NaN.
        return logbookDao.getAverageTripTimeInLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        )?.roundToLong() ?: 0L
    }

    override suspend fun getBestTripScore(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): TripItem? {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        // Returns null when the DAO finds no trip in the window.
        return logbookDao.getBestTripScoreInLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        )?.toTripItem()
    }

    override suspend fun getLongestTrip(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): TripItem? {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        return logbookDao.getLongestTripInLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        )?.toTripItem()
    }

    /**
     * Reads only stored trips, without any network refresh.
     */
    override suspend fun getOldestTripsLocal(
        userId: String,
        offset: Int,
        limit: Int,
        vehicleId: String?
    ): Result<LogbookPage> {
        val nowMillis = System.currentTimeMillis()
        // A null vehicleId reads across all vehicles, oldest first.
        val tripsStored = if (vehicleId == null) {
            logbookDao.getTripsFromOldest(offset, limit)
        } else {
            logbookDao.getTripsFromOldestByVehicle(vehicleId, offset, limit)
        }

        return if (tripsStored.isNotEmpty()) {
            buildPage(offset, tripsStored, limit)
        } else {
            // This path reports NoStoredTrips, while the newest-first read reports TripsNotFound.
            Result.failure(LogbookRepositoryError.NoStoredTrips)
        }
    }

    override suspend fun getPendingTrips(): List<TripItem> {
        // Pending trips are converted to the same TripItem type as stored trips.
        return logbookDao.getPendingTrips().map { it.toTripItem() }
    }

    override suspend fun getShortestTrip(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): TripItem? {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        return logbookDao.getShortestTripInLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        )?.toTripItem()
    }

    override suspend fun getTotalDrivenKm(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): Float {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        // A null sum from the DAO becomes 0.0f, so a month with no data reads as zero kilometres.
        return logbookDao.getTotalKilometersForLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        ) ?: 0.0f
    }

    override suspend fun getTotalSeconds(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): Long {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        return logbookDao.getTotalSecondsForLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        ) ?: 0L
    }

    override suspend fun getTripDetails(
        vehicleId: String,
        tripId: String
    ): Result<TripDetailsLocal> {
        // Details are fetched from the server each time and never cached locally.
        val response = networkRequester.makeApiCall {
            api.getTripDetails(
                vehicleId = vehicleId,
                tripId = tripId
            )
        }
        return handleTripDetailsResponse(response)
    }

    override suspend fun getTripsByDateRemote(
        userId: String,
        vehicleId: String,
        startDate: Long,
        endDate: Long,
        limit: Int?
    ): Result<LogbookPage> {
        // The range sent to the server is whole local days, but the delete below uses the raw
        // millisecond bounds. Example: a startDate at 14:00 sends that whole day to the server,
        // but only stored trips from 14:00 onward are deleted before the insert.
        val fromMillis = System.currentTimeMillis()
        val response = networkRequester.makeApiCall {
            api.getTripsByDate(
                userId = userId,
                vehicleId = vehicleId,
                startDate = startDate.formatToYyMmDdLocal(),
                endDate = endDate.formatToYyMmDdLocal(),
                limit = limit
            )
        }
        val result = handlePageResponse(response)
        result.getOrNull()?.let { page ->
            try {
                // Clears the stored trips for the vehicle in the window before the fresh page is
                // inserted, so trips removed on the server disappear locally. A failed delete is
                // only logged.
                logbookDao.deleteTripsInLocalMonth(vehicleId, startDate, endDate)
            } catch (e: Exception) {
                Log.e(
                    "LogbookRepository",
                    "Cannot delete stored trips $e"
                )
            }

            // Inserts the page newest-first, as the other remote loaders do.
            logbookDao.insert(*page.items
                .sortedByDescending { it.trip.tripStartTimestampUtc }
                .map { it.trip.toEntity() }
                .toTypedArray())
        }
        result.exceptionOrNull()?.let {
            Log.e(
                "LogbookRepository",
                "Unable to getTripsByDate:$it"
            )
        }
        return result
    }

    override suspend fun getTripsByVehicleAndDate(
        vehicleId: String,
        userId: String,
        startDate: String,
        endDate: String
    ): Result<List<Trip>> {
        // The date strings are passed to the API unchanged. The result is not stored, and it comes
        // back as a plain list through handleTripsResponse.
        val response = networkRequester.makeApiCall {
            api.getTripsByVehicleAndDate(
                vehicleId = vehicleId,
                startDate = startDate,
                endDate = endDate,
                userId = userId
            )
        }
        return handleTripsResponse(response = response)
    }

    override suspend fun getWorstTripScore(
        userId: String,
        vehicleId: String,
        month: YearMonth
    ): TripItem? {
        val (startOfMonth, startOfNextMonth) = getMonthTimestamps(month)
        return logbookDao.getWorstTripScoreInLocalMonth(
            vehicleId,
            startOfMonth,
            startOfNextMonth
        )?.toTripItem()
    }

    override suspend fun lastStoredTrip(vehicleId: String?): TripEntity? {
        return if (vehicleId != null) {
            // Asks for a one-row slice of the newest trips, optionally for one vehicle, and
            // returns null when the table is empty.
            logbookDao.getTripsFromNewestByVehicle(vehicleId, 0, 1).firstOrNull()
        } else {
            logbookDao.getTripsFromNewest(0, 1).firstOrNull()
        }
    }

    override suspend fun loadLastUpdates(
        userId: String,
        lastTrip: TripEntity,
        vehicleId: String?
    ): Result<LogbookPage> {
        // Starts from the local day on which the last stored trip ended. Trips already stored from
        // that day come back again and are inserted without any prior delete.
        val startDate = lastTrip.tripEndTimestampUtc.formatToYyMmDdLocal()
        val endDate = Date().time.formatToYyMmDdLocal()
        // Covers the range from that day to today with at most 100 trips. A longer gap fills in
        // only part of the trips in one call.
        val response = networkRequester.makeApiCall {
            api.getTripsByDate(
                userId = userId,
                vehicleId = vehicleId,
                startDate = startDate,
                endDate = endDate,
                limit = 100
            )
        }
        val result = handlePageResponse(response)
        result.getOrNull()?.let { page ->
            logbookDao.insert(*page.items
                .sortedByDescending { it.trip.tripStartTimestampUtc }
                .map { it.trip.toEntity() }
                .toTypedArray())
        }
        result.exceptionOrNull()?.let {
            Log.e(
                "LogbookRepository",
                "Unable to load last trips $it"
            )
        }
        return result
    }

    override suspend fun oldestStoredTrip(userId: String?): TripEntity? {
        val nowMillis = System.currentTimeMillis()
        // Filters by user, whereas lastStoredTrip filters by vehicle. A null userId takes the
        // oldest trip of all.
        return if (userId != null) {
            logbookDao.getTripsFromOldestByUser(userId, 0, 1).firstOrNull()
        } else {
            logbookDao.getTripsFromOldest(0, 1).firstOrNull()
        }
    }

    override suspend fun savePendingTrip(
        tripId: String,
        kilometers: Float,
        vehicleId: String,
        userId: String,
        tripStartTimestampUtc: Long,
        tripEndTimestampUtc: Long,
        timeZoneOffsetMillis: Long
    ): PendingTripEntity {
        // Builds the pending row from the arguments unchanged.
        val entity = PendingTripEntity(
            tripId = tripId,
            kilometers = kilometers,
            vehicleId = vehicleId,
            userId = userId,
            tripStartTimestampUtc = tripStartTimestampUtc,
            tripEndTimestampUtc = tripEndTimestampUtc,
            timeZoneOffsetMillis = timeZoneOffsetMillis
        )
        Log.d("LogbookRepository", "savePendingTrip $entity")
        logbookDao.insertPendingTrip(entity)
        // Returns the same entity that was written, so the caller holds exactly what was stored.
        return entity
    }
}
