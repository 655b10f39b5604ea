/*
 * Writes a trip's records to a text file in a WorkManager job and then schedules the upload. start
 * caches the Trip in a process-wide map keyed by trip ID, because only the ID, the file path and
 * the upload directory travel in the work input. doWork looks the trip up again, and writeTripFile
 * adds a missing 820 record, writes one line per record and drops the trip from the cache. doWork
 * then saves the trip as pending and starts UploadJob. The cache lives only in memory, so a job
 * that runs after a process restart finds no trip and fails.
 */
package com.melriro.telematics.uploadservice

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.norsatia.mobile.log.Log
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord
import com.melriro.globaltrackingalgorithm.persistance.Trip
import com.melriro.globaltrackingalgorithm.provider.Recordable
import com.melriro.mobile.trips.TripUtils
import com.melriro.telematics.debug.TelematicsLogManager
import com.melriro.telematics.network.api.logbook.LogbookRepository
import java.io.FileWriter
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WriteTripFileJob(
    val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context,workerParameters), KoinComponent {

    private val logbookRepository: LogbookRepository by inject()

    companion object {

        const val JOB_TAG = "tag_trip_write_job"
        // It is synchronized because start and the workers can reach it from different threads.
        // Entries are removed only in writeTripFile's finally block.
        private val pendingTrips = Collections.synchronizedMap(mutableMapOf<String, Trip>())

        private const val KEY_TRIP_ID = "KEY_TRIP_ID"
        private const val KEY_FILE_PATH = "KEY_FILE_PATH"
        private const val KEY_UPLOAD_DIR = "DIR"

        @JvmStatic
        fun start(context: Context, trip: Trip, filePath: String, directory: String) {

            Log.d("WriteTripFileJob", "start ${TripUtils.getTripInfo(trip)} filePath:$filePath directory:$directory")
            pendingTrips[trip.tripId] = trip;

            // Every constraint is switched off, so the job can run regardless of network,
            // charging, battery, idle or storage state.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresDeviceIdle(false)
                .setRequiresStorageNotLow(false)
                .build()

            val data = workDataOf(
                KEY_TRIP_ID to trip.tripId,
                KEY_FILE_PATH to filePath,
                KEY_UPLOAD_DIR to directory
            )

            val work = OneTimeWorkRequestBuilder<WriteTripFileJob>()
                .setInputData(data)
                .setConstraints(constraints)
                .addTag(JOB_TAG)
                .build()

            val workManager = WorkManager.getInstance(context)
            // The work is unique per trip ID. With APPEND_OR_REPLACE, a second request for the
            // same trip runs after one that is still pending, or replaces that chain if it already
            // failed or was cancelled.
            workManager.enqueueUniqueWork(
                "trip_write_job_${trip.tripId}",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                work
            )
        }
    }

    /**
     * Builds one comma-separated line ending in the platform line separator, with Locale.US so
     * numbers keep ASCII digits. For example, type 5, time 1000 and payload 'abc' give
     * '5,1000,abc', a null payload gives '5,1000', and time 0 gives '5,abc'.
     */
    private fun formatRecord(recordable: Recordable): String {
        return if (recordable.payload == null) {
            String.format(Locale.US, "%d,%d%n", recordable.recordType, recordable.timestamp)}
        else {
            if (recordable.timestamp != 0L) {
                String.format(
                    Locale.US,
                    "%d,%d,%s%n",
                    recordable.recordType,
                    recordable.timestamp,
                    recordable.payload
                )}
            else {
                // A timestamp of 0 is left out
                String.format(
                    Locale.US,
                    "%d,%s%n",
                    recordable.recordType,
                    recordable.payload
                )
            }
        }
    }

    private fun writeTripFile(trip: Trip, filePath: String): Result {
        Log.d("WriteTripFileJob", "writeTripFile "+TripUtils.getTripInfo(trip))

        val startTime = System.currentTimeMillis()

        // Make sure the trip has an 820 record, adding one from the vehicleId if missing
        if (trip.records.none { it.recordType == 820 }) {
            val vehicleId = trip.vehicleId
            Log.e("WriteTripFileJob", "No 820 record found, vehicleId: $vehicleId")

            if(vehicleId.isNullOrBlank()) {
                Log.e("WriteTripFileJob", "Trip file without 820 record, vehicleId is unknown")
            }
            else {

                Log.e("WriteTripFileJob", "Adding vehicleId $vehicleId to trip and sort")
                // It is dated one millisecond before the trip start, so it is older than any
                // record stamped at or after the start.
                val t = trip.tripStatTime - 1
                trip.addRecord(StringRecord(820, vehicleId, t))
                try {
                    trip.sort() // re-sort
                } catch (e: Exception) {
                    // A failed sort is only logged, and the file is still written in the current
                    // record order.
                    Log.e("WriteTripFileJob", "Unable to sort trip records $e")
                }
            }
        }
        // Write trip file
        return try {
            // FileWriter truncates any existing file at this path, so a rerun for the same trip
            // rewrites the file rather than appending to it. A blank line follows the last record.
            FileWriter(filePath).use { writer ->
                val builder = StringBuilder()
                trip.records.forEach {
                    builder.append(formatRecord(it))
                }
                writer.append(builder.toString())
                writer.append("\n")
                writer.flush()
            }
            Log.d("WriteTripFileJob", "writeTripFile ${trip.tripId} success in "+(System.currentTimeMillis()-startTime)+" ms")
            Result.success()
        } catch (ex: Exception) {
            Log.e("WriteTripFileJob", "Error when write trip file $ex")
            TelematicsLogManager.logCapturedException(context, "Write trip file", ex)
            Result.failure()
        } finally {
            // This runs on success and on failure alike, so the cached trip is released after a
            // single write attempt.
            pendingTrips.remove(trip.tripId)
        }
    }

    override suspend fun doWork(): Result {
        val tripId = inputData.getString(KEY_TRIP_ID)?: ""
        val trip = pendingTrips[tripId]
        val filePath = inputData.getString(KEY_FILE_PATH)
        val uploadDirectory = inputData.getString(KEY_UPLOAD_DIR)?: ""

        Log.d(
            "WriteTripFileJob",
            "doWork tripId:$tripId cached trip:${trip?.let { TripUtils.getTripInfo(it) }}, uploadDirectory: $uploadDirectory, filePath:$filePath"
        )

        // A missing path, or a trip ID not in the cache, ends the job as failure before anything
        // is saved or scheduled.
        if (trip == null || filePath == null) {
            Log.e("WriteTripFileJob", "Cannot write, trip file is empty, return Failure")
            return Result.failure()
        }

        val result =  writeTripFile(trip,filePath)
        Log.d("WriteTripFileJob", "Starting upload trip files")
        // Saving and scheduling happen even when the write failed, while the job still returns the
        // write result. The distance is passed divided by 1000, and the offset is the default
        // zone's offset at trip start, in milliseconds.
        logbookRepository.savePendingTrip(
            trip.tripId,
            (trip.distance / 1000).toFloat(),
            trip.vehicleId?: "",
            trip.userId?: "",
            trip.tripStatTime,
            trip.tripEndTime,
            TimeZone.getDefault().getOffset(trip.tripStatTime).toLong()
        )
        UploadJob.start(context, uploadDirectory, false)
        Log.d("WriteTripFileJob", "End result: $result, UploadJob scheduled")
        return result
    }
}
