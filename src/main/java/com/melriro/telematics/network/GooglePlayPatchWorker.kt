/*
 * Schedules and runs a one-time background job that asks Google Play services to install or update
 * the device's security provider. start enqueues the job under a single unique name. WorkManager
 * later calls doWork, which returns success only if installIfNeeded completes without throwing.
 */
package com.melriro.telematics.network

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norsatia.mobile.log.Log
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

class GooglePlayPatchWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        private const val TAG = "GooglePlayPatchWorker"

        @JvmStatic
        fun start(context: Context) {
            Log.d(TAG, "start GooglePlayPatchWorker")
            // The job waits until an unmetered network, such as Wi-Fi, is available.
            val constraints = Constraints.Builder().setRequiredNetworkType(
                NetworkType.UNMETERED
            ).build()

            val updateTask = OneTimeWorkRequest.Builder(GooglePlayPatchWorker::class.java)
                .setConstraints(constraints)
                .addTag("google_play_update")
                .build()

            // APPEND_OR_REPLACE queues this request after any pending work with the same name. If
            // that chain failed or was cancelled, it starts a new chain.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "google_play_update", ExistingWorkPolicy.APPEND_OR_REPLACE,
                updateTask
            )
        }
    }

    override fun doWork(): Result {

        try {
            ProviderInstaller.installIfNeeded(appContext)
        } catch (e: GooglePlayServicesRepairableException) {
            Log.e(TAG, "GooglePlayServicesRepairableException $e")
            // A repairable error posts a system notification so the user can fix Play services.
            // The job still fails.
            GoogleApiAvailability.getInstance()
                .showErrorNotification(appContext, e.connectionStatusCode)
            return Result.failure()
        } catch (e: Exception) {
            Log.e(TAG, "Exception $e")
            return Result.failure()
        }

        Log.d(TAG, "GooglePlayServices up-to-date")
        return Result.success()

    }
}
