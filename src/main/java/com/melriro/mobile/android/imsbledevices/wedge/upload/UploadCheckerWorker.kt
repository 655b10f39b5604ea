package com.melriro.mobile.android.imsbledevices.wedge.upload

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.Crash
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.CrashDb
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.LogUpdateDb
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/**
 * This [Worker] is responsible for initiating periodic retry attempts, via a
 * [PeriodicWorkRequest], to upload queued crash and log update data.
 */
class UploadCheckerWorker(
    appContext: Context,
    params: WorkerParameters
) : Worker(appContext, params) {

    /**
     * Always returns success, whatever happens to each enqueued upload, so the periodic schedule
     * continues.
     */
    override fun doWork(): Result {
        val crashes: List<Crash> = CrashDb.getCrashDB(applicationContext)
            .crashDao().getAllCrashes()

        for (crash: Crash in crashes) {
            Log.d(
                UPLOAD_CHECKER_WORKER_TAG,
                "Stored in the DB crashes: ${crash.impactId}"
            )

            // Each crash is checked by its own unique work name, so one busy crash does not block
            // the others.
            if (shouldEnqueueUpload(TelemetryUploadWorker.generateUniqueWorkNameForImpact(crash.impactId))) {
                enqueueCrashUpload(crash.impactId)
            }
        }

        val logUpdates: List<LogUpdatePojo> = LogUpdateDb.getLogUpdateDB(applicationContext)
            .logUpdateDao().getAllLogUpdates()

        for (logUpdate: LogUpdatePojo in logUpdates) {
            val uniqueId = LogUpdateUploadWorker.generateUniqueWorkNameForLog(logUpdate.id)
            if (shouldEnqueueUpload(uniqueId)) {
                enqueueLogUpdateUpload(logUpdate.id)
            }
        }

        return Result.success()
    }

    /**
     * Return a boolean indicating whether or not we should proceed with an upload,
     * judged by the last worker found for [workTag]:
     *
     * - No workers are found, or the last one is neither running nor enqueued
     *
     * - The last one is running or enqueued and has a run attempt count > 1
     */
    private fun shouldEnqueueUpload(workTag: String): Boolean {
        // This blocks on the worker thread until the work state is read. A failed lookup gives
        // null, which skips every check and enqueues the upload.
        val workers: List<WorkInfo>? = try {
            WorkManager.getInstance(applicationContext)
                .getWorkInfosForUniqueWork(workTag).get()
        } catch (e: ExecutionException) {
            null
        } catch (e: InterruptedException) {
            null
        }

        if (workers != null) {
            try {
                var isActive = false
                var isRetrying = false
                // Both flags are overwritten on every pass, so only the last WorkInfo in the list
                // decides the result.
                for (workInfo in workers) {
                    val state = workInfo.state
                    isActive = state == WorkInfo.State.RUNNING ||
                        state == WorkInfo.State.ENQUEUED
                    // A count above 1 means the active work has already run at least twice. It is
                    // then replaced instead of being left to continue.
                    isRetrying = isActive && workInfo.runAttemptCount > 1
                }
                if (isActive) {
                    return isRetrying
                }
            } catch (e: ExecutionException) {
                // Falls through to enqueue the upload
            } catch (e: InterruptedException) {
                // Falls through to enqueue the upload
            }
        }
        // Reached when nothing is active or the lookup threw, so the upload is enqueued.
        return true
    }

    private fun enqueueCrashUpload(impactId: Int) {
        Log.d(
            UPLOAD_CHECKER_WORKER_TAG,
            "Upload crashes from queue using ${TelemetryUploadWorker.TELEMETRY_UPLOAD_WORKER_TAG}: " +
                "crash with impactId: $impactId"
        )

        val otws = TelemetryUploadWorker.createOneTimeUploadRequest(impactId)
        // REPLACE cancels any existing work under this name before the new request starts.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            TelemetryUploadWorker.generateUniqueWorkNameForImpact(impactId),
            ExistingWorkPolicy.REPLACE,
            otws
        )
    }

    private fun enqueueLogUpdateUpload(logId: Long) {
        val otws = LogUpdateUploadWorker.createOneTimeUploadRequest(logId)
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            LogUpdateUploadWorker.generateUniqueWorkNameForLog(logId),
            ExistingWorkPolicy.REPLACE,
            otws
        )
    }

    companion object {
        const val UPLOAD_CHECKER_WORKER_TAG = "UploadCheckerWorker"

        /**
         * Checks every 8 hours, and only while a network connection is available.
         */
        fun createPeriodicUploadCheckRequest(): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return PeriodicWorkRequestBuilder<UploadCheckerWorker>(
                8,
                TimeUnit.HOURS
            )
                .setConstraints(constraints)
                .build()
        }
    }
}
