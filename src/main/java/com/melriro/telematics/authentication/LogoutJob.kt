/*
 * Clears a user's cached data on logout and asks the server to delete a ticket granting ticket by
 * POSTing it to a logout URL. NetworkAction sends the POST directly; if that throws and retry is
 * on, it enqueues a LogoutJob through scheduleJob, which passes the ticket and URL along as input
 * data. The worker first wipes the local repositories, then repeats the POST with retry off, so a
 * failure inside the worker does not enqueue another job.
 */
package com.melriro.telematics.authentication

import android.content.Context
import android.util.Pair

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.melriro.telematics.getStarted.StartBonusManager
import com.melriro.telematics.network.NetworkingHelper
import com.melriro.telematics.network.api.invitations.InvitationRepository
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.wedge.WedgesRepository
import com.melriro.utility.log.Log

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val TAG = "LogoutJob"
private const val JOB_TAG = "logout_job"
/**
 * Input data keys written by scheduleJob and read back in doWork; both sides must use the same
 * strings.
 */
private const val TGT_INPUT = "TGT"
private const val LOGOUT_URL_INPUT = "URL"
/**
 * Form field name under which the ticket is posted to the logout URL.
 */
private const val TGT_PARAMETER_NAME = "ticketGrantingTicketId"

class LogoutJob(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params), KoinComponent {
    private val logbookRepository: LogbookRepository by inject()
    private val startBonusManager: StartBonusManager by inject()
    private val vehiclesRepository: VehiclesRepository by inject()
    private val wedgesRepository: WedgesRepository by inject()
    private val invitationRepository: InvitationRepository by inject()

    /**
     * All five clears share one try, so an exception from one skips the clears after it; the
     * failure is only logged, and the logout request below still runs.
     */
    override suspend fun doWork(): Result {
        try {
            logbookRepository.deleteAll()
            startBonusManager.clearCaches()
            vehiclesRepository.clearCaches()
            wedgesRepository.cleanDb()
            invitationRepository.cleanCache()

            Log.d(TAG, "Logbook database clean")
        } catch (e: Exception) {
            Log.e(TAG, "Unable to clean logbook database $e")
        }

        val tgt = inputData.getString(TGT_INPUT)
        val logoutUrl = inputData.getString(LOGOUT_URL_INPUT)

        // Missing input ends the work as failed, and WorkManager does not rerun a failed request.
        if (tgt != null && logoutUrl != null) {
            val parameters = Pair(TGT_PARAMETER_NAME, tgt)

            return try {
                NetworkAction(applicationContext).blockingExecute(false, tgt, logoutUrl)
                Log.d(TAG, "success")
                Result.success()
            } catch (e: IOException) {
                Log.e(TAG, "failure")
                Result.failure()
            }
        } else {
            Log.d(TAG, "tgt or url is null")

            return Result.failure()
        }
    }

    companion object {
        /**
         * Unique work under JOB_TAG with REPLACE means a newer logout request replaces a pending
         * one instead of both running. The work waits until a network connection is available.
         */
        fun scheduleJob(context: Context, tgt: String, url: String) {
            Log.d(
                TAG,
                "scheduleJob tgt is not empty:" + (tgt.isNotEmpty()) + " url:" + url
            )
            // Setup constraints
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Build the WorkRequest
            val workRequest = OneTimeWorkRequestBuilder<LogoutJob>()
                .setInputData(workDataOf(TGT_INPUT to tgt, LOGOUT_URL_INPUT to url))
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .addTag(JOB_TAG)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(JOB_TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }
    }

    class NetworkAction(val context: Context) {

        /**
         * Overload used outside the worker; it turns retry on, so a failed request falls back to a
         * scheduled LogoutJob.
         */
        @Throws(IOException::class)
        fun blockingExecute(tgt: String, url: String) {
            blockingExecute(true, tgt, url)
        }

        @Throws(IOException::class)
        fun blockingExecute(retry: Boolean, tgt: String, url: String) {
            val parameters = arrayOf(Pair(TGT_PARAMETER_NAME, tgt))
            // Stays null if opening fails, so finally skips disconnect.
            var connection: HttpURLConnection? = null
            try {
                // Create an instrumented HttpURLConnection
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                // Stored before postRequest runs so that the finally block can still disconnect
                // the opened connection if posting throws.
                connection = urlConnection
                // Execute POST method to delete the ticket granting ticket
                connection = NetworkingHelper.postRequest(urlConnection, parameters, context)
                // Server output or error is ignored in this case
                val status = connection?.responseCode
                Log.d(
                    TAG,
                    "Response code $status for request ${connection!!.url}"
                )
                Log.v(TAG, "TGT deletion request status $status")
            } catch (e: Exception) {
                // schedule a job to try it later
                if (retry) LogoutJob.Companion.scheduleJob(
                    context,
                    tgt,
                    url
                )
            } finally {
                // Runs after both success and failure, releasing whichever connection was last
                // assigned.
                connection?.disconnect()
            }
        }
    }
}
