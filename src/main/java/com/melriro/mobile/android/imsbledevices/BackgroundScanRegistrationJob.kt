/*
 * Waits 20 seconds after a request before enabling background BLE monitoring for one device, and
 * only does so if the device is still associated at that point. start builds a one-time
 * WorkManager request that carries the name and MAC address as input data and sets no constraints.
 * It enqueues the request as unique work keyed by the MAC, so a repeated call for the same address
 * replaces the earlier job. doWork reads those inputs back, waits, reloads the associated devices
 * and passes the device to ImsBleManager if it is still listed.
 */
package com.melriro.mobile.android.imsbledevices

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.log.Log

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent

class BackgroundScanRegistrationJob(val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters), KoinComponent {

    override suspend fun doWork(): Result {
        // Missing inputs become empty strings, so a null MAC passed to start ends up here as
        // blank.
        val address = inputData.getString(KEY_ADDRESS) ?: ""
        val name = inputData.getString(KEY_NAME) ?: ""

        if (address.isBlank()) {
            Log.e(TAG, "Empty MAC, ignore")
            // Reported as success; the job simply ends with nothing to register.
            return Result.success()
        }
        Log.d(TAG, "startBackgroundMonitorForDevice delay 20000 $name ($address)")
        delay(20000L)
        Log.d(TAG, "resume startBackgroundMonitorForDevice $name ($address)")

        val associatedDevices = ImsDeviceManager.getInstance().loadDevices(applicationContext)
        // Checked again after the wait because the device may have been removed from the
        // associations in the meantime.
        if(associatedDevices.contains(address)) {
            Log.d(TAG, "enableBackgroundMonitorForDevice")
            ImsBleManager.enableBackgroundMonitorForDevice(applicationContext, address, name)
        } else Log.e(TAG, "Device $name ($address) not associated anymore, ignore")

        return Result.success()
    }

    companion object {
        private const val TAG = "BackgroundScanRegistrationJob"
        private const val KEY_ADDRESS = "KEY_ADDRESS"
        private const val KEY_NAME = "KEY_NAME"
        private const val ENQUE_WORK_JOB_PREFIX = "BG_SCAN_"

        @JvmStatic
        fun start(context: Context, macAddress: String?, deviceName: String?) {
            Log.d(TAG, "start $macAddress ($deviceName)")
            // Every constraint is switched off so the job can run in any device state.
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresDeviceIdle(false)
                .setRequiresStorageNotLow(false)
                .build()

            val inputData = workDataOf(KEY_NAME to deviceName, KEY_ADDRESS to macAddress)
            val work = OneTimeWorkRequestBuilder<BackgroundScanRegistrationJob>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag("$ENQUE_WORK_JOB_PREFIX$macAddress")
                .build()

            // REPLACE cancels a pending or running job with the same name. For example, two calls
            // for one MAC within the 20-second delay leave only the second call to register the
            // device.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "$ENQUE_WORK_JOB_PREFIX$macAddress",
                    ExistingWorkPolicy.REPLACE,
                    work
                )
        }
    }
}
