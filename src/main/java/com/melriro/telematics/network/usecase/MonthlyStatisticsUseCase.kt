/*
 * Builds driving statistics for one month per vehicle and keeps a per-month flag in
 * SharedPreferences that says whether the statistics still need calculating.
 * getAllMonthlyStatistics runs getMonthlyStatistics concurrently for each vehicle and merges the
 * results into one Result. For each vehicle, the badge request must succeed before trips are
 * fetched, and the trip fetch must succeed before the logbook aggregates are queried. Any failure
 * stops the chain and comes back as a logged failed Result. The flag reads true for a month until
 * setDoNotCalculateStatistics stores false for it.
 */
package com.melriro.telematics.network.usecase

import android.content.SharedPreferences
import android.os.Parcelable
import androidx.core.content.edit
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.api.badges.BadgesRepository
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.logbook.LogbookRepositoryImpl
import com.melriro.telematics.network.api.logbook.model.TripItem
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import java.time.Instant
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.parcelize.Parcelize

/**
 * Class that obtains all the necessary statistical information per month
 */
class MonthlyStatisticsUseCase(
    private val logbookRepository: LogbookRepository,
    private val badgesRepository: BadgesRepository,
    private val vehiclesRepository: VehiclesRepository,
    private val preferences: SharedPreferences,
) {

    companion object

    /**
     * Parcelable, so it can be put in a Bundle. The trip and badge fields are nullable, and
     * monthlyBadge is null when no returned badge falls inside the month.
     */
    @Parcelize
    data class MonthlyStatistics(
        val userId: String,
        val vehicleId: String,
        val vehicleName: String,
        val month: YearMonth,
        val totalKm: Float,
        val totalSeconds: Long,
        val amountOfTrips: Int,
        val longestTrip: TripItem?,
        val shortestTrip: TripItem?,
        val bestTrip: TripItem?,
        val worstTrip: TripItem?,
        val averageTime: Long,
        val averageDistance: Double,
        val monthlyBadge: BadgeLocal?,
            ) : Parcelable {

        /**
         * Prints only the identifiers, totals and badge. The four trip items and the two averages
         * are left out.
         */
        override fun toString(): String =
            "MonthlyStatistics(month=$month, vehicleName='$vehicleName', vehicleId='$vehicleId', userId='$userId', totalKm=$totalKm, totalSeconds=$totalSeconds, amountOfTrips=$amountOfTrips, monthlyBadge=$monthlyBadge)"
    }

    /**
     * Helpers to chain Result values; a failure is passed through unchanged.
     */
    inline fun <T, R> Result<T>.mapResult(transform: (T) -> R): Result<R> =
        this.fold(
            onSuccess = { Result.success(transform(it)) }, onFailure = { Result.failure(it) }
                )

    /**
     * Unlike mapResult, the transform returns its own Result, so a failure it produces is passed
     * on directly rather than nested. Because the function is inline, the transform body may call
     * suspend functions when the caller suspends.
     */
    inline fun <T, R> Result<T>.flatMapResult(transform: (T) -> Result<R>): Result<R> =
        this.fold(
            onSuccess = { transform(it) }, onFailure = { Result.failure(it) }
                )

    /**
     * Converts epoch milliseconds to a date in the given zone and compares its YearMonth. An
     * instant late on the last day of a month in UTC can therefore count as the next month in a
     * zone ahead of UTC.
     */
    private fun isInMonth(month: YearMonth, timestamp: Long, zoneId: ZoneId = ZoneId.systemDefault()): Boolean = month == ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), zoneId).let(YearMonth::from)


    /**
     * Function to calculate all the statistics of a month for all the vehicles
     */
    suspend fun getAllMonthlyStatistics(
        userId: String,
        vehicleIds: List<String>,
        month: YearMonth,
                                       ): Result<List<MonthlyStatistics>> = coroutineScope {
        // Starts one async child per vehicle inside coroutineScope. awaitAll returns results in
        // the same order as vehicleIds, and an empty list gives a success with an empty list.
        vehicleIds.map { vehicleId ->
            async { getMonthlyStatistics(userId, vehicleId, month) }
        }.awaitAll().let { results ->
            // The first failed vehicle fails the whole result
            val failure = results.firstOrNull { it.isFailure }
            if (failure != null) {
                // exceptionOrNull on a failed Result is not null, so the fallback exception is
                // only there to satisfy the type.
                Result.failure(failure.exceptionOrNull() ?: Exception("Unable to get monthly statistics"))
            } else {
                // getOrThrow cannot throw here, because every result was checked for failure
                // above.
                Result.success(results.map { it.getOrThrow() })
            }
        }
    }

    /**
     * Function to calculate all the statistics of a month for a vehicle
     */
    suspend fun getMonthlyStatistics(
        userId: String,
        vehicleId: String,
        month: YearMonth,
                                    ): Result<MonthlyStatistics> {
        Log.d("MonthlyStatisticsUseCase", "getMonthlyStatistics user:$userId vehicle:$vehicleId month:$month")

        // Get Vehicle Name
        val vehicleName = vehiclesRepository.getVehicle(vehicleId)?.displayName.orEmpty()

        // Month timestamps
        val (start, end) = LogbookRepositoryImpl.getMonthTimestamps(month)


        // The badge window is built from the same start and end millis as the trip request. If the
        // badge call fails, no logbook call is made. onFailure only logs and returns the Result
        // unchanged.
        return badgesRepository.getBadgesMonthly(vehicleId, Date(start), Date(end)).flatMapResult { badges ->
            //Get monthly badge
            val monthlyBadge = badges.firstOrNull {
                // Takes the first badge whose date falls in the month in the device's default
                // zone. This excludes any badge in the window that lies outside the month.
                isInMonth(
                    month,
                    it.date
                         )
            }

            // get Trips
            logbookRepository.getTripsByDateRemote(userId, vehicleId, start, end, 1000).flatMapResult { _ ->

                //Cache trips
                val totalKm = logbookRepository.getTotalDrivenKm(userId, vehicleId, month)
                // The trip list from the remote fetch is discarded. Only its success matters, and
                // each figure here comes from a separate month query on the repository.
                val totalSeconds = logbookRepository.getTotalSeconds(userId, vehicleId, month)
                val amountOfTrips = logbookRepository.getAmountOfRecordedTrips(userId, vehicleId, month)

                //Trips
                val longestTrip = logbookRepository.getLongestTrip(userId, vehicleId, month)
                val shortestTrip = logbookRepository.getShortestTrip(userId, vehicleId, month)
                val bestTrip = logbookRepository.getBestTripScore(userId, vehicleId, month)
                val worstTrip = logbookRepository.getWorstTripScore(userId, vehicleId, month)

                // averageTime is a Long like totalSeconds, while averageDistance is a Double,
                // unlike the Float totalKm.
                val averageTime = logbookRepository.getAverageTimeOfTrip(userId, vehicleId, month)
                val averageDistance = logbookRepository.getAverageDistanceOfTrip(userId, vehicleId, month)

                // Main monthly statistics
                Result.success(
                    MonthlyStatistics(userId,
                                      vehicleId,
                                      vehicleName,
                                      month,
                                      totalKm,
                                      totalSeconds,
                                      amountOfTrips,
                                      longestTrip,
                                      shortestTrip,
                                      bestTrip,
                                      worstTrip,
                                      averageTime,
                                      averageDistance,
                                      monthlyBadge,
                                     )
                              )
            }
        }.onFailure { Log.e("MonthlyStatisticsUseCase", "onFailure $it") }
    }


    /**
     * Indicator that determines when to recalculate statistics
     */
    fun setDoNotCalculateStatistics(month: YearMonth) {
        Log.d("MonthlyStatisticsUseCase", "setDoNotCalculateStatistics($month)")
        // The key combines a fixed prefix with the month's yyyy-MM text, so marking one month
        // leaves every other month's flag untouched.
        preferences.edit { putBoolean("SHOULD_CALCULATE_STATISTICS_4.2_$month", false) }
    }

    /**
     * Returns the default true when no key has been stored for the month.
     */
    fun shouldCalculateStatistics(month: YearMonth) = preferences.getBoolean("SHOULD_CALCULATE_STATISTICS_4.2_$month", true)

}
