/*
 * Runs as a WorkManager job that takes an impact id from its input data, loads the matching crash
 * row from CrashDb and deletes it, then reports success or failure to WorkManager. The companion
 * builds the matching one-time request, which needs a connected network and backs off
 * exponentially. It also builds the per-impact unique work name, which UploadCheckerWorker uses to
 * enqueue and replace these jobs.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.Crash
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.CrashDao
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.CrashDb
import java.util.concurrent.TimeUnit

class TelemetryUploadWorker(
    appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {

    override fun doWork(): Result {
        // A missing key yields the default -1, so -1 means "no id". A stored impact id of -1 would
        // also take the failure branch.
        val impactId = inputData.getInt(CRASH_DATA_KEY, -1)

        return if (impactId == -1) {
            Log.e(TELEMETRY_UPLOAD_WORKER_TAG, "No impact Id defined")
            Result.failure()
        } else {
            uploadCrashByImpactId(impactId)
        }
    }

    private fun uploadCrashByImpactId(impactId: Int): Result {
        val crashDao = CrashDb.getCrashDB(applicationContext).crashDao()
        val crashObject = crashDao.getCrashByImpactId(impactId)
        val crashJourneyId = crashObject.journeyId

        // The row is read before this check, so the lookup runs even when the job then fails.
        // runAttemptCount starts at 0, so with MAX_TRIES of 8, attempts 0 to 7 delete the row, and
        // attempt 8 or later fails without touching the table.
        return if (runAttemptCount < MAX_TRIES) {
            deleteCrashData(crashJourneyId, crashDao, crashObject)
        } else {
            Log.e(TELEMETRY_UPLOAD_WORKER_TAG, "Failed to delete crashData: $crashJourneyId")
            Result.failure()
        }
    }

    private fun deleteCrashData(
        crashJourneyId: Int,
        crashDao: CrashDao,
        crashObject: Crash
    ): Result {
        Log.d(
            TELEMETRY_UPLOAD_WORKER_TAG,
            "Attempting to delete crashData: $crashJourneyId Attempt: $runAttemptCount"
        )

        // Any exception from the delete is logged and returned as failure, which WorkManager does
        // not retry.
        return try {
            crashDao.delete(crashObject)
            Result.success()
        } catch (e: Exception) {
            Log.e(
                TELEMETRY_UPLOAD_WORKER_TAG,
                "Unable to delete crash from DB: JourneyId $crashJourneyId"
            )
            Result.failure()
        }
    }

    companion object {
        const val TELEMETRY_UPLOAD_WORKER_TAG = "TelemetryUploadWorker"
        private const val CRASH_DATA_KEY = "CrashData"
        const val MAX_TRIES = 8

        fun createOneTimeUploadRequest(crashId: Int): OneTimeWorkRequest {
            val data = Data.Builder().apply {
                putInt(CRASH_DATA_KEY, crashId)
            }.build()

            val constraints = Constraints.Builder().apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }.build()

            // The 2-minute exponential backoff only applies when a run asks for a retry. The
            // network constraint holds the job until a connection exists.
            return OneTimeWorkRequestBuilder<TelemetryUploadWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    2,
                    TimeUnit.MINUTES
                )
                .build()
        }

        /**
         * For impact 42 this gives "TelemetryUploadWorker-42", so each impact has its own unique
         * work chain.
         */
        fun generateUniqueWorkNameForImpact(impactId: Int): String =
            "$TELEMETRY_UPLOAD_WORKER_TAG-$impactId"
    }
}
