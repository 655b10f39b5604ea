/*
 * Runs as a WorkManager job that replaces one on-device model file when the update service flags a
 * newer version. createOneTimeUpdateRequest queues the job with a 1-based model number. doWork
 * resolves that number in ModelManager.models, queries TFModelUpdateService for the current device
 * and app, and writes the decoded model to a private file. It then updates the shared model entry
 * and ModelManager.lastUpdate. A missing model number, model or device fails for good, while other
 * errors retry until three runs are used.
 */
package com.melriro.mobile.android.processing.workers

import android.content.Context
import android.util.Base64

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.norsatia.mobile.log.Log
import com.norsatia.mobile.utility.ImsAppUtils
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.upload.RetrofitClient
import com.melriro.mobile.android.imsbledevices.wedge.upload.TFModelUpdateService
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Mobile
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.mobile.android.processing.ModelManager

import java.util.concurrent.TimeUnit

class ModelUpdateWorker(private val appContext: Context, params: WorkerParameters) : Worker(appContext, params)
{
    companion object
    {
        const val MODELUPDATE_WORKER_TAG = "AFNOLConfigUpdateWorker"
        const val MAX_TRIES = 3

        // The job starts only while a network is connected, and retries back off exponentially
        // from 2 minutes, so the second run waits about 2 minutes and the third about 4.
        fun createOneTimeUpdateRequest(modelNumber: Int): OneTimeWorkRequest
        {
            val inputData = workDataOf(
                "ModelNumber" to modelNumber
            )
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            return OneTimeWorkRequestBuilder<ModelUpdateWorker>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.MINUTES)
                .build()
        }
    }

    override fun doWork(): Result
    {
        // runAttemptCount starts at 0, so runs 0 to 2 do the work and a fourth run, reached after
        // three retries, ends in failure.
        if (runAttemptCount >= MAX_TRIES)
        {
            Log.e(MODELUPDATE_WORKER_TAG, "Failed to update aFNOL model data")
            return Result.failure()
        }
        val modelNumber = inputData.getInt("ModelNumber", -1)
        if (modelNumber == -1)
        {
            return Result.failure()
        }
        val modelInfo = try
        {
            // Number 1 reads index 0, while 0 or a number past the list size throws and becomes a
            // permanent failure.
            ModelManager.models[modelNumber - 1]
        }
        catch (e: Exception)
        {
            Log.e(MODELUPDATE_WORKER_TAG, "Model does not exist for model number: $modelNumber")
            return Result.failure()
        }
        val uploadUrl = FNOLManager.uploadUrl
        // With no upload URL the service, call and response all stay null, so the status check
        // fails and the job retries instead of failing.
        val service = if (uploadUrl != null)
        {
            RetrofitClient.getClient(uploadUrl).create(TFModelUpdateService::class.java)
        }
        else
        {
            null
        }
        val device = DataEnrichment.currentDevice ?: run {
            Log.e(MODELUPDATE_WORKER_TAG, "Current Device is null")
            return Result.failure()
        }

        try
        {
            val appName = ImsAppUtils.getAppName(appContext)
            val appVersion = ImsAppUtils.getVersionNameAndCode(appContext)
            val mobile = Mobile(app = appName, appVersion = appVersion)
            val call = service?.getLatest(device.deviceType, device.identifier, mobile.platform, mobile.platformVersion, mobile.app, mobile.appVersion, "${modelInfo.name}_model", "", modelInfo.version, "false")

            val response = call?.execute()
            if (response?.code() == 200)
            {
                // A 200 reply without an update still counts as success.
                if (response.body()?.modelUpdateNeeded == true)
                {
                    val decodedModel = Base64.decode(response.body()?.model, 0)
                    decodedModel?.let {
                        // The path and version change only after the write succeeds, so a failed
                        // write leaves the entry as it was and goes to the retry path.
                        val fileOutputStream = applicationContext.openFileOutput(modelInfo.name, Context.MODE_PRIVATE)
                        fileOutputStream.use { stream -> stream.write(it) }
                        modelInfo.path = modelInfo.name
                        // If the reply has no modelVersion, the old version is kept even though
                        // the file was replaced.
                        modelInfo.version = response.body()?.modelVersion ?: modelInfo.version
                        ModelManager.lastUpdate = System.currentTimeMillis()
                        fileOutputStream.close()
                    }
                }
                Log.d(MODELUPDATE_WORKER_TAG, "FNOL models: Finished updating Model ${modelInfo.name}")
                FNOLUIHelper.addDebugNotification("Finished updating Model ${modelInfo.name}")
                return Result.success()
            }
            else
            {
                Log.e(MODELUPDATE_WORKER_TAG, "FNOL models :Error updating Model ${modelInfo.name}")
                FNOLUIHelper.addDebugNotification("ERROR updating Model ${modelInfo.name}")
                return Result.retry()
            }
        }
        catch (e: Exception)
        {
            Log.e(MODELUPDATE_WORKER_TAG, e.localizedMessage)
            FNOLUIHelper.addDebugNotification("FNOL models :ERROR updating Model ${modelInfo.name} ${e.localizedMessage}")
            // Network errors and a malformed Base64 payload, which makes decode throw, also end
            // here and retry.
            return Result.retry()
        }
    }
}
