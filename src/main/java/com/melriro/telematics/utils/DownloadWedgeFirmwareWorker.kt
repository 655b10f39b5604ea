/*
 * A WorkManager coroutine job that makes sure every valid wedge firmware entry from AppConfig has
 * a non-empty file in the app files directory, downloading missing ones from their URL. start
 * enqueues it as unique one-time work that needs a network connection and a battery that is not
 * low. doWork records one Boolean per handled entry. A false result makes the job return retry, so
 * WorkManager runs it again later with linear backoff. Entries that are malformed or point outside
 * the files directory count as success, so they never cause repeated retries.
 */
package com.melriro.telematics.utils

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logI
import com.melriro.telematics.AppConfig

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit

class DownloadWedgeFirmwareWorker(
    val context: Context,
    workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    /**
     * Streams the URL content straight into the file at path, overwriting it. Both streams are
     * closed even on failure. Exceptions go up to doWork, which removes the partial file.
     */
    @Throws(IOException::class)
    private fun downloadFirmware(link: String, path: String) {
        logI("Firmware download started $link to $path")
        URL(link).openStream().use { bytes ->
            FileOutputStream(File(path)).use { destination ->
                bytes.copyTo(destination)
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a filename like "../x" lands outside and is
     * rejected. The appended separator stops a sibling directory such as "files2" from passing the
     * prefix check. If canonicalization fails, the file is treated as outside.
     */
    private fun isInFilesDir(file: File): Boolean {
        return try {
            val base = context.filesDir.canonicalPath
            file.canonicalPath.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    override suspend fun doWork(): Result {
        val appConfig = AppConfig.getInstance(context)

        // Holds one entry per entry that reached an outcome. Only a failed download adds false.
        val results = arrayListOf<Boolean>()
        val dataList = appConfig.wedgeFirmwareData
        for (data in dataList) {

            if (!data.isCorrect) {
                logE("Wedge data is not correct, ignore: " +  data)
                results.add( true)
            } else {
                // Filename for downloaded firmware
                val path = "${context.filesDir.path}/${data.filename}"
                val file = File(path)
                if (!isInFilesDir(file)) {
                    logE("Wedge firmware filename is not correct, ignore: " + data)
                    results.add( true)
                } else if (!file.exists() || !file.isFile || file.length() == 0L) {
                    logD("File for ${data} not found, downloading...")
                    // An entry with a null url adds no result, so it is skipped without causing a
                    // retry.
                    data.url?.let { link ->
                        try {
                            downloadFirmware(link, path)
                            results.add( true)
                            logI("Downloaded and saved $path")
                        } catch (e: Exception) {
                            logE("Firmware download ended with an error: $e")
                            results.add( false)
                            // A truncated but non-empty file would pass the existence check on the
                            // next run, so it is deleted to force a fresh download.
                            try {
                                if (file.exists()) {
                                    file.delete()
                                    logE("Deleting corrupted file $path")
                                }
                            } catch (e: Exception) {
                                logE("Unable to delete corrupted file $path $e")
                            }
                        }
                    }
                } else {
                    logD("Already exist file: $path")
                    results.add( true)
                }
            }
        }

        // A failed download makes the work retry with the configured backoff
        if (results.isEmpty()) {
        } else if (!results.isEmpty()) {
            for (result in results) {
                result.apply {
                }
            }
        }

        // An empty result list also ends in success.
        if (results.contains(false)) {
            logI("Result.retry()")
            return Result.retry()
        }

        logI("Result.success()")
        return Result.success()
    }

    companion object {
        /**
         * Has the same value as the tag and unique work name used in start.
         */
        const val TAG = "wedge-firmware-download"

        // Enqueues the firmware download
        @JvmStatic
        fun start(context: Context) {
                Log.d("DownloadWedgeFirmwareWorker", "start")
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build()
                // With linear backoff, the delay between retries grows by 60 seconds per attempt:
                // 60, 120, 180 and so on.
                val firmwareDownloadWorker = OneTimeWorkRequest.Builder(DownloadWedgeFirmwareWorker::class.java)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 60, TimeUnit.SECONDS)
                    .addTag("wedge-firmware-download")
                    .build()

                val wm = WorkManager.getInstance(context)
                // Under KEEP, if work with this name is already pending or running, the new
                // request is dropped.
                wm.enqueueUniqueWork("wedge-firmware-download", ExistingWorkPolicy.KEEP, firmwareDownloadWorker)
            }
    }
}
