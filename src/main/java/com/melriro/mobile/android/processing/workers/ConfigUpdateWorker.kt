/*
 * Fetches a configuration for the current device from a remote service and keeps whichever of it
 * and the already known config has the higher version. doWork reads the device from DataEnrichment
 * and builds a Retrofit call from FNOLManager.uploadUrl and stored app preferences. It runs that
 * call synchronously, then compares the config versions as semantic versions. The chosen config
 * gets a fresh lastUpdate, is applied through DataEnrichment.applyConfig and is written to the
 * cache database by saveConfig. Non-200 responses, empty bodies and exceptions ask WorkManager to
 * retry, up to the attempt limit checked at the start.
 */
package com.melriro.mobile.android.processing.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.upload.AFNOLConfigurationService
import com.melriro.mobile.android.imsbledevices.wedge.upload.RetrofitClient
import com.melriro.mobile.android.processing.FNOLConfigPOJO
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.mobile.android.processing.cache.CacheDb
import com.vdurmont.semver4j.Semver
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfigUpdateWorker(appContext: Context, params: WorkerParameters):
    Worker(appContext, params) {

    companion object {
        const val CONFIGUPDATE_WORKER_TAG = "AFNOLConfigUpdateWorker"
        const val MAX_TRIES = 3
        const val APP_NAME = "appName"
        const val APP_VERSION = "appVersion"
        const val TENANT_NAME = "tenantName"
        const val CUSTOMER_ID = "afnolCustomerId"



        /**
         * The request only runs while a network is connected, and retries wait exponentially
         * longer starting at 2 minutes, so 2, 4 and then 8 minutes.
         */
        fun createOneTimeUpdateRequest(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequestBuilder<ConfigUpdateWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.MINUTES)
                .build()

        }
    }

    /**
     * The delete and insert run in order on a background coroutine that doWork does not wait for,
     * so success can be reported before the rows are written.
     */
    private fun saveConfig(c: FNOLConfigPOJO) {
        CoroutineScope(Dispatchers.Default).launch {
            CacheDb.getCacheDB(applicationContext).cacheDao().deleteConfigsFor(c.deviceID)
            CacheDb.getCacheDB(applicationContext).cacheDao().insertConfig(c)
        }
    }

    override fun doWork(): Result {

        // runAttemptCount is 0 on the first run and grows with each retry, so with MAX_TRIES 3 the
        // fourth run fails without fetching.
        if (runAttemptCount >= MAX_TRIES) {
            Log.e(CONFIGUPDATE_WORKER_TAG, "Failed to update aFNOL config data")
            return Result.failure()
        }

        val url = FNOLManager.uploadUrl
        // A null uploadUrl leaves apiService null. The response then stays null, its code is not
        // 200, and the run retries.
        val apiService = url?.let { RetrofitClient.getClient(it).create(AFNOLConfigurationService::class.java) }

        val currentDevice = DataEnrichment.currentDevice;

        // A missing device ends the work as failure immediately, with no retry.
        if (currentDevice != null) {

            val version = ImsPreferences.getString(applicationContext, APP_VERSION)
            val name = ImsPreferences.getString(applicationContext, APP_NAME)
            logD(version)
            logD(name)
        }else {
            Log.e(CONFIGUPDATE_WORKER_TAG, "Current Device is Null")
            return Result.failure()
        }

        // Only builds the call; execute below sends it on the worker thread. The tenant name falls
        // back to an empty string when it is not stored.
        val service = apiService?.getConfig(
            currentDevice.deviceType, currentDevice.identifier,"A", "1",
            ImsPreferences.getString(applicationContext, APP_NAME),
            ImsPreferences.getString(applicationContext, APP_VERSION),
            "1",
            ImsPreferences.getString(applicationContext, TENANT_NAME, "")
        );

        return try {
            val response = service?.execute();

            if (response?.code() != 200) {

                val msg = "FNOL GET Config NOT OK ${response?.code()}"
                FNOLUIHelper.addDebugNotification(msg)
                Log.d(CONFIGUPDATE_WORKER_TAG, msg)
                Result.retry()
            } else {
                if (response.body() != null) {

                    val knownConfig = DataEnrichment.knownConfigs[currentDevice.identifier]
                    // With no known config the comparison is against 0.0.0. A version string
                    // Semver cannot parse throws, and the catch below turns that into a retry.
                    val knownVersion = Semver(knownConfig?.configVersion ?: "0.0.0")
                    val newConfig = response.body()!!
                    val newVersion = Semver(newConfig.configVersion)
                    // With a known 1.2.0, a received 1.3.0 is applied and saved. A received 1.2.0
                    // or lower only refreshes the known config's lastUpdate and saves it again.
                    if (newVersion.isGreaterThan(knownVersion)) {
                        newConfig.deviceID = currentDevice.identifier
                        newConfig.lastUpdate = System.currentTimeMillis()
                        DataEnrichment.applyConfig(currentDevice.identifier, newConfig)
                        saveConfig(newConfig)
                    } else if (knownConfig != null) {
                        knownConfig.lastUpdate = System.currentTimeMillis()
                        DataEnrichment.applyConfig(currentDevice.identifier, knownConfig)
                        saveConfig(knownConfig)
                    }
                    FNOLUIHelper.addDebugNotification("received Config ${newConfig.configVersion} Threshold:${newConfig.crashThreshold}")
                    Log.d(CONFIGUPDATE_WORKER_TAG, "FNOL Got Config " + response.body())
                } else {
                    Log.e(CONFIGUPDATE_WORKER_TAG, "Body is empty")
                    return Result.retry()
                }
                // Success is returned even when neither branch ran, which happens when there is no
                // known config and the received version is not above 0.0.0.
                Result.success()
            }
        } catch (e: Exception) {
            // Any exception, including a network failure inside execute, leads to a retry under
            // the backoff set in createOneTimeUpdateRequest.
            FNOLUIHelper.addDebugNotification(e.localizedMessage ?: e.message ?: e.toString())
            Log.e(CONFIGUPDATE_WORKER_TAG, "FNOL GET Config ${e.localizedMessage}")
            Result.retry()
        }
    }
}
