/*
 * Schedules and runs a background job that decides whether this device is the user's primary
 * device for data collection. The companion's start methods enqueue one network-constrained work
 * request that carries the device id. WorkManager later calls doWork, which first runs the
 * association request and then reads the device list to see whether this device is active. If it
 * is not, and mobile data collection is enabled, doWork asks the server to activate it and reads
 * the list again. The outcome is stored in Session, and push registration is scheduled only when
 * the device ends up primary.
 */
package com.melriro.telematics.devices

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.devices.DeviceRequest
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.pushnotification.PushNotificationRegistrationJob
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

class PrimaryDeviceWork(appContext: Context, params: WorkerParameters) : Worker(appContext, params) {
    companion object {
        const val WORK_ID = "primarydevice"

        const val KEY_DEVICE_ID = "device_id"

        @JvmStatic
        fun start(appContext: Context, deviceId: String) {
            Log.d("PrimaryDeviceWork", "start for $deviceId")

            // Immediate starts still wait a fixed five seconds before the first run.
            startDelayed(appContext, deviceId, 5, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun startDelayed(appContext: Context, deviceId: String, delay: Long, unit: TimeUnit) {
            Log.d("PrimaryDeviceWork", "startDelayed for $deviceId delay:$delay")

            // check association and check for primary first
            // if this is not the primary then activate for data collection
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            // The device id travels as work input data, and doWork reads it back under the same
            // key.
            val wrkInputData = Data.Builder().put(KEY_DEVICE_ID, deviceId).build()

            val request = OneTimeWorkRequest.Builder(PrimaryDeviceWork::class.java)
                .setConstraints(constraints)
                .setInputData(wrkInputData)
                .setInitialDelay(delay, unit)
                .addTag(WORK_ID)
                .build()

            // Cancelling by tag before enqueuing leaves only the newest request pending, so
            // repeated calls restart the delay instead of queuing several runs.
            WorkManager.getInstance(appContext).cancelAllWorkByTag(WORK_ID)
            WorkManager.getInstance(appContext).enqueue(request)
        }
    }

    /**
     * Returns true only when the user's device list holds an entry whose identifier equals
     * deviceId and that is active for data collection. For example, with device A active and
     * device B inactive, asking for B gives false, and an empty list also gives false.
     */
    private fun checkIsPrimary(userId: String, deviceId: String): Boolean {
        Log.d("PrimaryDeviceWork", "checkIsPrimary")

        val deviceRequest = DeviceRequest.Builder().setUserId(userId).build(applicationContext) as DeviceRequest

        val devices = deviceRequest.getAllDevices(applicationContext).toList()
        val active = devices.filter { device ->
            device.activeForDataCollection
        }

        Log.d("PrimaryDeviceWork", "getAllDevices count:${devices.size} active: $active")

        return if (devices.isEmpty()) {
            false
        } else {
            devices.any { device ->
                (device.identifier == deviceId) && device.activeForDataCollection
            }
        }
    }

    /**
     * Sends the activation action for this user and device and returns the status code from
     * runPrimaryDeviceRequest, which doWork compares with HTTP 200.
     */
    private fun activeForDataCollection(userId: String, deviceId: String): Int {
        val deviceRequest = (DeviceRequest.Builder().setUserId(userId) as DeviceRequest.Builder)
            .setDeviceId(deviceId).build(applicationContext)

        return deviceRequest.runPrimaryDeviceRequest(
            applicationContext,
            DeviceRequest.Action.ACTIVATE_FOR_DATA_COLLECTION
        )
    }

    override fun doWork(): Result {
        val deviceId = inputData.getString(KEY_DEVICE_ID)
        val userId = Session.getUserId(applicationContext)

        // A missing device id or missing logged-in user ends the work with failure, so WorkManager
        // does not retry it.
        if ((deviceId == null) || (userId == null)) {
            Log.e("PrimaryDeviceWork", "Unable to start work, deviceId: $deviceId, userId:$userId")

            return Result.failure()
        }

        Log.d("PrimaryDeviceWork", "doWork for deviceId:$deviceId userId: $userId")

        try {
            // always check association as this will check if the current device is tied to the user
            val deviceRequest = (DeviceRequest.Builder().setUserId(userId) as DeviceRequest.Builder)
                .setDeviceId(deviceId).build(applicationContext)

            Log.d("PrimaryDeviceWork", "runPrimaryDeviceRequest CHECK_FOR_ASSOCIATION")
            val result =
                deviceRequest.runPrimaryDeviceRequest(applicationContext, DeviceRequest.Action.CHECK_FOR_ASSOCIATION)
            Log.d("PrimaryDeviceWork", "runPrimaryDeviceRequest result: $result")
        } catch (e: Exception) {
            Log.e("PrimaryDeviceWork", "runPrimaryDeviceRequest CHECK_FOR_ASSOCIATION error:$e")

            return Result.retry()
        }

        try {
            // check for primary, this will tell us whether this device is the primary device
            var isDevicePrimary = checkIsPrimary(userId, deviceId)

            Log.d("PrimaryDeviceWork", "isDevicePrimary: $isDevicePrimary")

            // Activation is attempted only when the device is not already primary and mobile data
            // collection is enabled; otherwise the first answer is kept.
            if (!isDevicePrimary && AppConfig.getInstance(applicationContext).isMobileDataCollectionEnabled) {
                Log.d("PrimaryDeviceWork", "not primary device, runPrimaryDeviceRequest ACTIVATE_FOR_DATA_COLLECTION")
                // if not primary then activate for data collection, then check is primary now
                val result = activeForDataCollection(userId, deviceId)
                Log.d("PrimaryDeviceWork", "runPrimaryDeviceRequest ACTIVATE_FOR_DATA_COLLECTION result: $result")

                // Only an HTTP 200 leads to a second read of the device list; any other code
                // retries the whole job, including the association step.
                if (result == HttpURLConnection.HTTP_OK) {
                    isDevicePrimary = checkIsPrimary(userId, deviceId)
                    Log.d("PrimaryDeviceWork", "isDevicePrimary now: $isDevicePrimary")
                } else {
                    return Result.retry()
                }
            }
            // Session gets the final value whether true or false, so a device that is not primary
            // is recorded as such too.
            Session.setIsPrimaryDevice(applicationContext, isDevicePrimary)
            Session.updateTripRecording(applicationContext, isDevicePrimary)

            // this device is now associated
            if (isDevicePrimary) {
                Log.d("PrimaryDeviceWork", "Is primary device, push registration")

                // Push registration also needs the config flag, so a primary device with push
                // disabled schedules nothing.
                if (AppConfig.getInstance(applicationContext).isPushNotificationEnabled) {
                    PushNotificationRegistrationJob.schedule(applicationContext)
                }
            } else {
                Log.d("PrimaryDeviceWork", "Not primary device, do not register push")
            }
        } catch (e: Exception) {
            Log.e("PrimaryDeviceWork", "doWork error:$e")
            return Result.retry()
        }

        return Result.success()
    }
}
