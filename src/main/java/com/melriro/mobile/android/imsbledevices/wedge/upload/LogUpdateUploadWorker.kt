/*
 * A WorkManager worker that reads a LogUpdate row ID from its input data, loads that row from
 * LogUpdateDb and deletes it. createOneTimeUploadRequest stores the ID under the same
 * "LogUpdateData" key that doWork reads, and requires a connected network before the worker runs.
 * generateUniqueWorkNameForLog gives one name per ID, for enqueuing unique work.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.norsatia.mobile.log.Log
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.LogUpdateDb

import java.util.concurrent.TimeUnit

class LogUpdateUploadWorker(appContext: Context, params: WorkerParameters) : Worker(appContext, params) {

    companion object {
        /**
         * processLogUpdate returns failure once runAttemptCount, which starts at 0, reaches this
         * value.
         */
        const val MAX_TRIES = 8
        const val LOGUPDATE_WORKER_TAG = "LogUpdateUploadWorker"

        fun createOneTimeUploadRequest(logUpdateID: Long): OneTimeWorkRequest {
            val inputData = workDataOf("LogUpdateData" to logUpdateID)
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            return OneTimeWorkRequest.Builder(LogUpdateUploadWorker::class.java)
                .setInputData(inputData)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.MINUTES)
                .build()
        }

        fun generateUniqueWorkNameForLog(logID: Long): String {
            return "LogUpload-$logID"
        }
    }

    override fun doWork(): Result {
        // -1 is the default when the key is absent, so a missing ID fails here.
        val logUpdateID = inputData.getLong("LogUpdateData", -1L)

        return if (logUpdateID > -1) {
            processLogUpdate(logUpdateID)
        } else {
            Log.e(LOGUPDATE_WORKER_TAG, "No fnolID defined")
            Result.failure()
        }
    }

    private fun processLogUpdate(logUpdateID: Long): Result {
        val logUpdateDao = LogUpdateDb.getLogUpdateDB(applicationContext).logUpdateDao()
        val logUpdate = logUpdateDao.getLogUpdateByID(logUpdateID)

        // The row is already loaded before this cap is checked.
        if (runAttemptCount >= MAX_TRIES) {
            Log.e(LOGUPDATE_WORKER_TAG, "Failed to upload LogUpdateData: $logUpdateID")
            return Result.failure()
        }

        try {
            logUpdateDao.delete(logUpdate)
            Log.d(LOGUPDATE_WORKER_TAG, "LogUpdateData: $logUpdateID deleted")
            return Result.success()
        } catch (e: java.lang.Exception) {
            Log.e(LOGUPDATE_WORKER_TAG, "Failed to delete LogUpdateData: $logUpdateID")
            return Result.failure()
        }
    }
}
