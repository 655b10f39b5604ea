package com.melriro.mobile.android.imsbledevices

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.sdk.wedge.R
import kotlinx.coroutines.CompletableDeferred

/**
 * A class designed to keep the connection to the wedge in the background.
 *
 * it works as follows:
 * 1- reads the mac address from the input data
 * 2- Checks if there is an associated device with the given mac address
 * 3- attempts to connect to the device as a foreground worker
 * 4- keeps running until the connection is reported as lost
 */
class ImsBleConnectionWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(
        appContext,
        params
    ) {

    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override suspend fun doWork(): Result {
        // A missing key becomes an empty string, which is still looked up; with no matching device
        // the worker ends before going foreground.
        val macData = inputData.getString("macData") ?: ""

        Log.i(TAG, "$TAG: Starting to connect")

        // Returning success rather than failure keeps WorkManager from retrying when no device is
        // associated.
        val device =
            ImsBleManager.getAssociatedDevice(macData)?.bluetoothDevice ?: return Result.success()

        // The first disconnect report completes the wait; later complete calls on an already
        // completed deferred have no effect.
        val connectionStatus = CompletableDeferred<Unit>()

        // The worker is promoted to foreground before connecting, so it already runs as a
        // foreground service during the long wait.
        setForeground(createForegroundInfo("Connecting to wedge"))

        ImsBleManager.connectToDeviceInBackground(
            applicationContext,
            device,
            object : ImsBleManager.BleConnectionListener {
                override fun onConnected(imsBleDevice: ImsBleDevice) {
                    // do nothing
                }

                override fun alreadyConnected() {
                    // do nothing
                }

                override fun onConnectionUpdated(connected: Boolean, msg: String) {
                    // Every status update, connected or not, replaces the notification text; the
                    // async form is used because this callback cannot suspend.
                    this@ImsBleConnectionWorker.setForegroundAsync(createForegroundInfo(msg))

                    if (!connected) {
                        // Only a lost connection ends the worker; connected updates keep it
                        // waiting.
                        connectionStatus.complete(Unit)
                    }
                }
            })

        // suspends until the connection is reported as lost or the worker is cancelled.
        connectionStatus.await()

        return Result.success()
    }

    fun createForegroundInfo(progress: String): ForegroundInfo {
        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)

        ensureNotificationChannel(applicationContext)

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle("ImsBleConnection")
            .setTicker("ImsBleConnection")
            .setContentText(progress)
            .setSmallIcon(R.drawable.ic_wedge_icon_black_24dp)
            .setOngoing(true)
            // Add the cancel action to the notification which can
            // be used to cancel the worker
            .addAction(android.R.drawable.ic_delete, "cancel", intent)
            .build()


        // The same id on every call makes each update replace one notification instead of adding
        // another.
        return ForegroundInfo("123".toInt(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun ensureNotificationChannel(context: Context) {
        // Recreating a channel with an existing ID does not duplicate it, so calling this on every
        // update is harmless.
        val channel = NotificationChannel(
            CHANNEL_ID,
            TAG_CHANNEL,
            NotificationManager.IMPORTANCE_MIN
        )
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(channel)
    }

    companion object {
        private const val TAG = "ImsBleConnectionWorker"
        private const val CHANNEL_ID = "ImsBleConnectionWorker"
        private const val TAG_CHANNEL = "Ble Connection Worker"

        /**
         * The key must match the "macData" key read in doWork.
         */
        fun createOneTimeUploadRequest(mac: String) =
            OneTimeWorkRequestBuilder<ImsBleConnectionWorker>()
                .setInputData(workDataOf("macData" to mac))
                .build()
    }
}
