/*
 * Uploads the files in one directory as a WorkManager background job. `start` enqueues one unique
 * one-time request that carries the directory, with a network constraint and exponential backoff.
 * WorkManager then calls `doWork`. It waits briefly on trip-writing work, checks `tgt` and the
 * session, confirms or claims primary-device status, and then repeats `SimpleUploader` passes.
 * `uploadFiles` turns the listener callback into a suspending result, and `handleResult` removes
 * the matching pending trips from the logbook.
 */
package com.melriro.telematics.uploadservice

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
import androidx.work.workDataOf
import com.norsatia.mobile.log.Log
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.devices.DeviceRequest
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.uploader.UploadConfiguration
import com.melriro.uploader.Uploader
import com.melriro.uploader.UploaderFactory
import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadJob(val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters), KoinComponent {

    companion object {

        /**
         * This is the unique work name and the tag. Because `enqueueUniqueWork` keys on this name,
         * only one chain of upload jobs exists at a time.
         */
        const val JOB_ID = "trip_upload_job"

        @JvmStatic
        fun start(context: Context, directory: String,restart:Boolean) {
            Log.d("UploadJob", "start upload job restart:$restart")
            // The directory travels as input data under "DIR". `doWork` reads it back and uses an
            // empty string if it is missing.
            val data: Data = workDataOf("DIR" to directory)
            val networkService = NetworkServiceManager(context)
            // In Wi-Fi-only mode the job waits for an unmetered network; otherwise any connected
            // network will do.
            val constraints =
                Constraints.Builder().setRequiredNetworkType(if (networkService.useWifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED)
                    .build()
            // Each `Result.retry` waits longer, starting at 10 seconds and doubling on each retry.
            val workRequest = OneTimeWorkRequest.Builder(UploadJob::class.java)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .addTag(JOB_ID).build()
            // `restart` uses REPLACE, which cancels any queued or running upload. Otherwise
            // APPEND_OR_REPLACE chains this request after the existing one, or starts fresh if
            // that one failed or was cancelled.
            WorkManager.getInstance(context).enqueueUniqueWork(JOB_ID, if (restart) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest)
        }
    }

    private val logbookRepository: LogbookRepository by inject()
    private val sessionProvider: SessionProvider by inject()

    /**
     * Returns true only when the user's device list has an entry whose identifier equals
     * `deviceId` and which is active for data collection. An empty list, no match or an inactive
     * match give false. Exceptions propagate to `doWork`, which then uses the stored flag.
     */
    private fun isDevicePrimary(userId: String, deviceId: String): Boolean {
        Log.d("UploadJob", "checkIsPrimary")
        val deviceRequest = DeviceRequest.Builder().setUserId(userId).build(applicationContext) as DeviceRequest
        val devices = deviceRequest.getAllDevices(applicationContext)
        val  deviceList = devices.toList()
        val count = deviceList.size
        val active = deviceList.filter { it.activeForDataCollection }
        Log.d("UploadJob", "getAllDevices count:$count active: $active")
        if (deviceList.isNotEmpty())
        {
            deviceList.forEach {
                if (it.identifier == deviceId) {
                    if (it.activeForDataCollection)
                        return true
                }
            }
        }
        return false
    }

    /**
     * When all files are deleted, every pending trip is cleared. A single deleted file clears one
     * pending trip, keyed by its file name. A failed deletion is only logged.
     */
    private suspend fun handleResult(result: SimpleUploader.FilesDeleteResultType) {
        when (result) {
            SimpleUploader.FilesDeleteResultType.AllFilesDeleted -> {
                Log.d("UploadJob", "AllFilesDeleted")
                logbookRepository.deletePendingTripsAsync()
            }
            is SimpleUploader.FilesDeleteResultType.FileDeleted -> {
                val fileName = result.fileName
                // if the deleted file is a trip file, remove its pending trip
                if (fileName.endsWith("_3.csv")) {
                    Log.d("UploadJob", "Deleting Pending Trip $fileName")
                    logbookRepository.deletePendingTripByIdAsync(fileName)
                }
            }
            is SimpleUploader.FilesDeleteResultType.FileNotDeleted -> {
                Log.d("UploadJob", "File ${result.fileName} not deleted ${result.error}")
            }
        }
    }
    /**
     * Suspends until `onJobFinished` resumes the continuation with the delete result paired with
     * the reschedule flag. The `isActive` check keeps a callback that arrives after cancellation
     * or completion from resuming it again.
     */
    private suspend fun uploadFiles(uploadDirectory:String, uploader: Uploader): Pair<SimpleUploader.FilesDeleteResultType, Boolean>
    {
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { Log.e("UploadJob", "Cancelled!") }
            val uploadListener = object : UploadJobListener {
                override fun onJobStarted() {
                    Log.d("UploadJob", "Upload file started")
                }

                override fun onJobFinished(result: SimpleUploader.FilesDeleteResultType, reschedule: Boolean) {
                    Log.d("UploadJob", "Upload file finished, result: $result reschedule: $reschedule")
                    if (continuation.isActive) {
                        continuation.resume(result to reschedule)
                    } else {
                        Log.e("UploadJob","Continuation is not active! isCompleted:${continuation.isCompleted} isCancelled:${continuation.isCancelled}")
                    }
                }

            }
            SimpleUploader(context, File(uploadDirectory), uploader, uploadListener).startUploading()
        }

    }
    override suspend fun doWork(): Result
    {
        // If any work tagged "tag_trip_write_job" is unfinished, the job waits 10 seconds once and
        // then continues whether or not that work has finished.
        val jobs = WorkManager.getInstance(context).getWorkInfosByTag("tag_trip_write_job").get()
        jobs.filter { !it.state.isFinished }.let { notFinished ->
            if(notFinished.isNotEmpty())
            {
                Log.e("UploadJob","WriteTripFileJob not finished, pause 10000 sec..")
                delay(10_000)
            }
        }
        val uploadUrl = AppConfig.getInstance(context).mobileGatewayUrl
        val uploadDirectory: String = inputData.getString("DIR") ?: ""
        val tgt: String = GrantingTicketManager.getTGTid(context)
        val deviceId: String = ImsSmartphoneManager.getDeviceId(context)
        val userId = Session.getUserId(context)

        Log.d("UploadJob",
            "doWork runAttemptCount:${runAttemptCount} uploadUrl:$uploadUrl, uploadDirectory:$uploadDirectory, tgt isBlank: ${tgt.isBlank()}, deviceId: $deviceId, userId: $userId")
        // `runAttemptCount` starts at 0 and rises with each retry, so counts 0 to 3 run and the
        // run with count 4 fails for good.
        if (runAttemptCount >= 4) {
            Log.e("UploadJob","runAttemptCount > 4")
            return Result.failure()
        }
        // Without `tgt` no upload configuration can be built, so the job retries and lets the
        // backoff pass first.
        if (tgt.isBlank()) {
            Log.e("UploadJob","trip_upload_job retrying: TGT is EMPTY")
            return Result.retry()
        }
        val uploadConfig = UploadConfiguration(tgt,deviceId,userId,uploadUrl)
        val uploader = Uploader(context, UploaderFactory(),uploadConfig)

        var error: Exception? = null
        try {
            val deviceRequest = (DeviceRequest.Builder().setUserId(userId) as DeviceRequest.Builder).setDeviceId(deviceId).build(applicationContext)
            Log.d("UploadJob","CHECK_FOR_ASSOCIATION")
            var sessionStarted = false
            var wait = 0
            // Polls for a session. Each pass without a `userId` waits 5 seconds. `wait` runs from
            // 1 to 6, so there are up to six waits, about 30 seconds, before the job returns
            // retry.
            do {
                if (sessionProvider.userId != null)
                {
                    Log.d("UploadJob","Session started, continue..")
                    // The association result is only logged and does not change the flow.
                    val result = deviceRequest.runPrimaryDeviceRequest(applicationContext, DeviceRequest.Action.CHECK_FOR_ASSOCIATION)
                    Log.d("UploadJob","CHECK_FOR_ASSOCIATION result: $result")
                    sessionStarted = true
                    break
                }
                wait++
                Log.e("UploadJob","Session not started yet, $wait waiting...")
                delay(5_000)
            } while (wait <= 5)
            if (!sessionStarted)
            {
                Log.e("UploadJob","Result retry")
                return Result.retry()
            }
        } catch (ex: Exception) {
            error = ex
        }
        if (error != null) {
            Log.e("UploadJob","CHECK_FOR_ASSOCIATION error:$error")
        }
        var isPrimary = false
        try {
            // `userId!!` throws if there is no user id. That exception is caught below like any
            // other, and the last stored primary flag is used.
            isPrimary = isDevicePrimary(userId!!, deviceId)
        } catch (ex: Exception) {
            Log.e("UploadJob","Unable to get primary device status, use last known $ex")
            isPrimary = Session.getIsPrimaryDevice(context)
        }
        Log.d("UploadJob","isDevicePrimary: $isPrimary")
        // Claims primary status only when mobile data collection is enabled. A non-OK response
        // returns retry, while an exception is only logged and the upload proceeds.
        if (!isPrimary && AppConfig.getInstance(context).isMobileDataCollectionEnabled) {
            Log.d("UploadJob","not primary, set to primary")
            val deviceRequest = (DeviceRequest.Builder().setUserId(userId) as DeviceRequest.Builder).setDeviceId(deviceId).build(applicationContext)
            try {
                val responseCode = deviceRequest.runPrimaryDeviceRequest(applicationContext, DeviceRequest.Action.ACTIVATE_FOR_DATA_COLLECTION)
                Log.d("UploadJob","runPrimaryDeviceRequest responseCode: $responseCode");
                if (responseCode != HttpURLConnection.HTTP_OK)
                {
                    Log.e("UploadJob","Unable to set primary device, retry");
                    return Result.retry();
                }
                // Stored so that a later run can fall back to it when the device list cannot be
                // fetched.
                Session.setIsPrimaryDevice(applicationContext,true)
            } catch (ex: Exception) {
                error = ex;
                Log.e("UploadJob","Unable to set primary device error: $error")
            }
        }
        // Repeats upload passes until one reports `AllFilesDeleted`. Each pass waits 10 seconds. A
        // `FileNotDeleted` result adds 2 more seconds and counts as a failure, and the fifth
        // failure ends the loop. `FileDeleted` passes do not count.
        var failedTries = 0
        var reschedule = false
        do {
            Log.d("UploadJob","Uploading in Loop.. failed tries: $failedTries")
            val (result, shouldReschedule) = uploadFiles(uploadDirectory,uploader)
            reschedule = shouldReschedule
            handleResult(result)
            delay(10_000)
            if (result is SimpleUploader.FilesDeleteResultType.FileNotDeleted)
            {
                if(++failedTries >= 5)
                {
                    Log.d("UploadJob","Cancel loop at $failedTries")
                    break
                }
                delay(2_000)
            }
        } while (result !is SimpleUploader.FilesDeleteResultType.AllFilesDeleted)

        // Only the last pass's reschedule flag is used. Retry goes back through the backoff and
        // the attempt limit, while success ends the unique work.
        return if (reschedule) {
            Log.d("UploadJob","Result retry")
            Result.retry()
        } else {
            Log.d("UploadJob","Result success")
            Result.success()
        }
    }
}
