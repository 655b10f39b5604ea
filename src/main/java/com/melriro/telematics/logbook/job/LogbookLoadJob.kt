/*
 * Schedules and runs a background job that refreshes a user's trip logbook and then fills the
 * messaging center with welcome, remote, 100 km and badge messages for each vehicle the user owns.
 * The companion's start() queues one uniquely named network-bound request, and WorkManager later
 * calls doWork() with the user id and trip limit. doWork() refreshes messages, pulls trip updates,
 * reads local trips, and then walks the vehicles through populateVehicle(). That method runs the
 * 100 km check, then yearly badges, then monthly badges, all sharing the injected repositories.
 * Only the local trip read decides success or retry.
 */
package com.melriro.telematics.logbook.job

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToYyMmDdUtc
import com.melriro.mobile.android.imsbledevices.wedge.upload.getYear
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusMonth
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusYear
import com.melriro.telematics.base.provider.makeRequest
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.messaging.repository.Message
import com.melriro.telematics.messaging.repository.MessageType
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.network.api.badges.BadgesRepository
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.network.api.badges.model.BadgeState
import com.melriro.telematics.network.api.logbook.LogbookRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Runs as a coroutine worker and takes its repositories from Koin, so they are resolved lazily on
 * first use inside doWork().
 */
class LogbookLoadJob constructor(
    val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters), KoinComponent {

    companion object {

        /**
         * Queues the job for one user and returns the id of the request it built; doWork() reads
         * userId and limit back from the input data.
         */
        @JvmStatic
        fun start(
            context: Context,
            userId: String,
            limit: Int
        ): UUID {
            Log.d("LogbookLoadJob", "start limit:" + limit)
            // Only a connected network is required; charging, battery, idle and storage limits are
            // all switched off explicitly.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresDeviceIdle(false)
                .setRequiresStorageNotLow(false)
                .build()

            // The keys here must match the ones doWork() reads; a missing limit falls back to 500
            // there.
            val data = Data.Builder().putAll(
                mapOf<String, Any?>(
                    KEY_USER_ID to userId,
                    KEY_LIMIT to limit
                )
            ).build()

            // Exponential backoff starts at 10 000 ms and applies each time doWork() returns
            // retry.
            val workRequest = OneTimeWorkRequest.Builder(LogbookLoadJob::class.java)
                .setInputData(data)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10000,
                    TimeUnit.MILLISECONDS
                )
                .setConstraints(constraints)
                .addTag(JOB_TAG)
                .build()

            // With KEEP, a call made while work under this name is still pending leaves the
            // existing work in place and drops the new request.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(JOB_TAG, ExistingWorkPolicy.KEEP, workRequest)
            return workRequest.id
        }

        /**
         * Serves both as the unique work name and as the tag on the request.
         */
        const val JOB_TAG = "load_logbook_job_"
        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_LIMIT = "KEY_LIMIT"
        private const val MESSAGING_CENTER_TAG = "MESSAGING_CENTER"
    }

    /**
     * Shared by every populate step; the same MessagesRepository both stores messages and answers
     * the duplicate checks.
     */
    private val logbookRepository: LogbookRepository by inject()
    private val messagesRepository: MessagesRepository by inject()
    private val badgesRepository: BadgesRepository by inject()

    private suspend fun checkVehiclesListChanged(userId: String) {
        messagesRepository.checkVehiclesListChanged(userId)
    }

    private val vehicleProvider: VehicleProvider by inject()

    private suspend fun populateMessagesFromFirebase() {
        Log.d("LogbookLoadJob", "populateMessagesFromFirebase")
        messagesRepository.updateNotificationsFromFirebase()
    }


    /**
     * Handles vehicles one after another, so one vehicle's network calls finish before the next
     * vehicle starts.
     */
    private suspend fun populateVehicles(vehicles: Array<Automobiles.Vehicle>) {
        vehicles.forEach { selectedVehicle: Automobiles.Vehicle ->
            populateVehicle(selectedVehicle)
        }
    }

    private suspend fun populateVehicle(selectedVehicle: Automobiles.Vehicle) {
        // The user id comes from the session here, not from the job's input data, so the owner
        // check uses whoever is logged in when the job runs.
        val userId = Session.getUserId(context)
        if (userId.isNullOrBlank()) {
            Log.e(MESSAGING_CENTER_TAG, "Unable to populate messages, userId: " + userId)
            return
        }
        // Messages are only produced for owned vehicles; for other vehicles nothing is stored and
        // no repository call is made.
        if (selectedVehicle.isOwner(userId)) {
            Log.d(
                MESSAGING_CENTER_TAG,
                "User " + userId + " is owner of " + describeVehicle(selectedVehicle) + ", populate messages"
            )
            // Runs the 100 km check first, then yearly badges, then monthly badges; each step
            // handles its own failures by logging, so one failing step does not stop the others.
            populate100KmMessage(selectedVehicle, userId)
            populateBadgesYearly(selectedVehicle)
            populateBadgesMonthly(selectedVehicle)
        } else {
            Log.d(
                MESSAGING_CENTER_TAG,
                "User " + userId + " is not owner of " + describeVehicle(selectedVehicle) + ", ignore"
            )
        }
    }

    private suspend fun populateMessagingCenterWelcome() {
        messagesRepository.storeWelcomeMessage()
    }

    /**
     * Stores a one-off message when the vehicle's trips first add up to 100 km, but only if that
     * trip ended after the app was installed.
     */
    private suspend fun populate100KmMessage(selectedVehicle: Automobiles.Vehicle, userId: String) {
        Log.d(MESSAGING_CENTER_TAG, "populate100KmMessage")
        // Once the policy inception date is more than a year past, the flag is cleared for good so
        // later runs return at the next check.
        if (Date().time > selectedVehicle.policyInceptionDate.plusYear()) {//more then 1 yr after policy start
            Log.d(
                MESSAGING_CENTER_TAG,
                "More then 1 year after policy start, ignore 100 km, " + describeVehicle(selectedVehicle)
            )
            messagesRepository.setShouldCalculate100km(selectedVehicle, userId, false)
            return
        }
        // This flag is cleared below only once the 100 km point has been found, so a vehicle still
        // below 100 km is checked again on every run.
        val shouldCalculate100km =
            messagesRepository.shouldCalculate100km(selectedVehicle, userId)
        if (!shouldCalculate100km) {
            Log.d(MESSAGING_CENTER_TAG, "Should not populate 100km")
            return
        }
        val enrollmentDateTimestampUtc = selectedVehicle.enrollmentDate
        Log.d(
            MESSAGING_CENTER_TAG,
            "selectedVehicle: " + describeVehicle(selectedVehicle) + " enrollmentDate:" + enrollmentDateTimestampUtc.formatToYyMmDdUtc() + " policyStartDate:" + selectedVehicle.policyStartDate.formatToYyMmDdUtc() + " policyInceptionDate:" + selectedVehicle.policyInceptionDate.formatToYyMmDdUtc()
        )
        val vehicleId = selectedVehicle.vehicleId
        // hasMessageOfType is true when no such message exists, so this returns early when a 100
        // km message is already stored for the vehicle.
        if (!hasMessageOfType(
                vehicleId,
                MessageType.RECORDED_100KM
            )
        ) return
        // Passes 0 and 500 with the vehicle id, so the distance sum only sees the trips this
        // single call returns.
        val logbookPageLocal = logbookRepository.getOldestTripsLocal(
            userId,
            0,
            500,
            vehicleId
        )
        if (logbookPageLocal.isSuccess) {
            var distanceSum = 0.0
            // Trips are re-sorted by end time, so the repository's order does not matter;
            // firstOrNull stops at the first trip that brings the running sum to 100 km or more.
            val firstTrip100Passed = logbookPageLocal
                .getOrThrow().items
                .sortedBy { it.trip.tripEndTimestampUtc }
                .firstOrNull {
                    // The sum is updated inside the predicate, e.g. trips of 40, 35 and 30 km give
                    // 40, 75 and then 105, so the third trip is returned.
                    distanceSum += it.trip.kilometers
                    distanceSum >= 100
                }
            if (firstTrip100Passed == null) {
                Log.d(
                    MESSAGING_CENTER_TAG,
                    "Vehicle:$vehicleId, 100 km not passed"
                )
            } else {
                val tripEndTimestampUtc = firstTrip100Passed.trip.tripEndTimestampUtc
                val appInstallationDate = messagesRepository.getAppInstallationDate()
                Log.d(
                    MESSAGING_CENTER_TAG, "Vehicle:" + describeVehicle(selectedVehicle) + ", 100 km passed:" +
                            tripEndTimestampUtc.formatToLocalDateTime()
                )
                Log.d(
                    MESSAGING_CENTER_TAG,
                    "App installation:" + appInstallationDate.formatToLocalDateTime()
                )
                // Both values are compared as plain numbers; a trip ending exactly at installation
                // time counts as after installation.
                if (tripEndTimestampUtc >= appInstallationDate) {
                    Log.d(
                        MESSAGING_CENTER_TAG,
                        "Vehicle:" + describeVehicle(selectedVehicle) + ", 100 km passed after app installation"
                    )
                    messagesRepository.store100kmMessage(selectedVehicle)
                } else {
                    Log.d(
                        MESSAGING_CENTER_TAG,
                        "Vehicle:" + describeVehicle(selectedVehicle) + ", 100 km passed before app installation"
                    )
                }
                // Cleared in both branches, so a 100 km point reached before installation is never
                // looked at again.
                messagesRepository.setShouldCalculate100km(selectedVehicle, userId, false)
            }
        } else {
            // On a failed read the flag is left as it is, so the next run tries again.
            val e: Throwable? = logbookPageLocal.exceptionOrNull()
            if (e != null) {
                Log.e(
                    MESSAGING_CENTER_TAG,
                    "Unable to get '100 km passed' for " + describeVehicle(selectedVehicle) + " info " + e
                )
            }
        }
    }

    // Returns true when no message of the given type is stored for the vehicle yet
    private suspend fun hasMessageOfType(vehicleId: String, messageType: MessageType): Boolean {
        // An empty message list also gives true, so a fresh install always passes this check.
        return messagesRepository.getMessages().none {
            it.type == messageType && it.vehicleId == vehicleId
        }
    }

    /**
     * Asks for monthly badges from the policy start until now and stores one message per badge
     * whose following month has ended since the app was installed.
     */
    private suspend fun populateBadgesMonthly(selectedVehicle: Automobiles.Vehicle) {
        val vehicleId = selectedVehicle.vehicleId
        val badgesResponse = badgesRepository.getBadgesMonthly(
            vehicleId,
            Date(
                selectedVehicle.policyStartDate
            ),
            Date()
        )
        if (badgesResponse.isSuccess) {
            val badges = badgesResponse.getOrThrow()
            Log.d(MESSAGING_CENTER_TAG, "getBadgesMonthly " + describeVehicle(selectedVehicle) + " " + badges)
            for (badge in badges) {
                // Read again for each badge; its value is the same across the loop.
                val appInstallationDate = messagesRepository.getAppInstallationDate()

                // A badge month qualifies when date plus one month lies between installation and
                // now, both ends included, so the current, unfinished month is skipped.
                if (badge.date.plusMonth() >= appInstallationDate && badge.date.plusMonth() <= Date().time) {
                    // Any state other than AWARDED is stored with level NEUTRAL; type, points,
                    // date and state are kept as they are.
                    val medal: BadgeLocal = if (badge.state != BadgeState.AWARDED) {
                        Log.d(MESSAGING_CENTER_TAG, "Monthly medal is PARTIAL, replace to NEUTRAL")
                        BadgeLocal(
                            badge.badgeType,
                            BadgeLevel.NEUTRAL,
                            badge.pointsAwarded,
                            badge.date,
                            badge.state
                        )
                    } else {
                        badge
                    }
                    // This method does no duplicate check of its own, so every qualifying badge is
                    // passed on each time the job runs.
                    messagesRepository.storeEarnedMonthlyMedal(medal, selectedVehicle)
                }
            }
        } else {
            val exception = badgesResponse.exceptionOrNull()
            if (exception != null) {
                Log.e(
                    MESSAGING_CENTER_TAG,
                    "Unable to getBadgesMonthly " + describeVehicle(selectedVehicle) + " " + exception
                )
            }
        }
    }

    /**
     * Stores yearly medal messages once the first policy year is over, at most once per policy
     * year and vehicle.
     */
    private suspend fun populateBadgesYearly(selectedVehicle: Automobiles.Vehicle) {
        val policyStartDateTimestampUtc = selectedVehicle.policyStartDate
        // Until a full year has passed since policy start, no yearly badge request is made.
        if (policyStartDateTimestampUtc.plusYear() > Date().time) {
            Log.d(
                MESSAGING_CENTER_TAG,
                "Policy year not finished yet, ignore " + describeVehicle(selectedVehicle)
            )
            return
        }
        // The duplicate check is keyed on the year of the policy start date.
        val policyYear = policyStartDateTimestampUtc.getYear()
        val messages = messagesRepository.getMessages()
        val filter: List<Message> = messages.filter {
            it.type == MessageType.EARNED_YEARLY_MEDAL && it.year == policyYear && it.vehicleId == selectedVehicle.vehicleId
        }
        if (filter.isNotEmpty()) {
            return
        }
        // Requested over the range from policy start until now.
        val badgesResponse = badgesRepository.getBadgesYearly(
            selectedVehicle.vehicleId,
            Date(
                policyStartDateTimestampUtc
            ),
            Date()
        )
        if (badgesResponse.isSuccess) {
            val badges = badgesResponse.getOrThrow()
            Log.d(
                MESSAGING_CENTER_TAG,
                "getBadgesYearly " + describeVehicle(selectedVehicle) + " " + badges
            )
            // Calendar year of the moment the job runs; the filter below keeps only badges dated
            // in the year before it.
            val currentYear = Date().time.getYear()
            val appInstallationDate = messagesRepository.getAppInstallationDate()

            Log.d(
                MESSAGING_CENTER_TAG,
                "App installation:" + appInstallationDate.formatToLocalDateTime()
            )

            // E.g. if the current year is Y, a badge counts only if it is AWARDED, dated in Y-1,
            // and its date plus one year falls after installation and before now.
            val awardedMedals = badges.filter {
                it.state == BadgeState.AWARDED &&
                        it.date.getYear() == currentYear - 1 &&
                        it.date.plusYear() > appInstallationDate &&
                        it.date.plusYear() < Date().time
            }
            if (awardedMedals.isEmpty()) {
                Log.d(
                    MESSAGING_CENTER_TAG,
                    "No awarded yearly medals yet " + describeVehicle(selectedVehicle)
                )
            } else {
                // Each remaining medal gets its own message.
                for (medal: BadgeLocal in awardedMedals) {
                    Log.d(
                        MESSAGING_CENTER_TAG,
                        "Yearly medal awarded " + medal.date.getYear() + ", populate message " + describeVehicle(
                            selectedVehicle
                        )
                    )
                    messagesRepository.storeEarnedYearlyMedal(medal, selectedVehicle)
                }
            }
        } else {
            val exception = badgesResponse.exceptionOrNull()
            if (exception != null) {
                Log.e(
                    MESSAGING_CENTER_TAG,
                    "Unable to getBadgesYearly " + describeVehicle(selectedVehicle) + " " + exception
                )
            }
        }
    }

    /**
     * Gives "name(id)" for log lines only.
     */
    private fun describeVehicle(selectedVehicle: Automobiles.Vehicle): String {
        return selectedVehicle.displayName + "(" + selectedVehicle.vehicleId + ")"
    }

    /**
     * Runs the messaging steps before the trip read, so they happen even when the trip read later
     * fails.
     */
    override suspend fun doWork(): Result {
        val now = System.currentTimeMillis()
        val userId = inputData.getString(KEY_USER_ID)
        // 500 is used when start() was never given a limit.
        val limit = inputData.getInt(KEY_LIMIT, 500)
        Log.d("LogbookLoadJob", "doWork userId:$userId limit:$limit")
        // A missing user id ends the work as failed, so backoff and retry do not apply.
        if (userId == null) {
            Log.e("LogbookLoadJob", "Unable to run, user is null")
            return Result.failure()
        }
        populateMessagingCenterWelcome()
        populateMessagesFromFirebase()
        checkVehiclesListChanged(userId)
        // When a trip is already stored, only updates after it are fetched; with nothing stored
        // this step is skipped and only the local read below happens.
        val entity = logbookRepository.lastStoredTrip(null)
        if (entity != null) {
            Log.d("LogbookLoadJob", "last stored trip: $entity, loading updates...")
            logbookRepository.loadLastUpdates(userId, entity, null)
        }
        // Only this call's result decides the final outcome; vehicle loading and message steps
        // never turn the work into a retry.
        val logbookLocal = logbookRepository.getOldestTripsLocal(userId, 0, limit, null)
        if (logbookLocal.isSuccess) {
            Log.d(
                "LogbookLoadJob",
                "Loaded " + logbookLocal.getOrThrow().items.size + " trips in " + (System.currentTimeMillis() - now) + " ms"
            )
            // Uses the vehicle list already held by the Automobiles singleton; it is loaded from
            // the network only when that list is null.
            val vehicles = Automobiles.getInstance().vehicles
            if (vehicles != null) {
                populateVehicles(vehicles)
            } else {
                Log.d(MESSAGING_CENTER_TAG, "Vehicles is empty, loading...")
                // Wraps the observer-based provider call into a result that this coroutine can
                // check.
                val loadVehicles = makeRequest<Automobiles> { observer ->
                    vehicleProvider.getVehicles(userId, observer)
                }
                if (loadVehicles.isSuccess) {
                    loadVehicles.getOrThrow()
                    Log.d("LogbookLoadJob", "Vehicles loaded")
                    // The loaded vehicles are read back from the singleton rather than from the
                    // request result, so messages are only produced if the provider has filled it.
                    val loadedVehicles = Automobiles.getInstance().vehicles
                    if (loadedVehicles != null) {
                        populateVehicles(loadedVehicles)
                    }
                }
                loadVehicles.exceptionOrNull()?.let { e ->
                    Log.e("LogbookLoadJob", "Unable to load vehicles $e")
                }
            }
        }
        // Logs the trip read error; vehicle and badge failures were logged inside their own steps.
        logbookLocal.exceptionOrNull()?.let { e ->
            Log.e("LogbookLoadJob", "Unable to load logbook $e")
        }
        // Retry hands the work back to WorkManager under the exponential backoff set in start().
        return if (logbookLocal.isSuccess) Result.success() else Result.retry()
    }


}
