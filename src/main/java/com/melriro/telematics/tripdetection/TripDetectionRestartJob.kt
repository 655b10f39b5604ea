/*
 * Waits 20 seconds in a one-shot WorkManager job, then checks whether any associated Bluetooth
 * device is connected and, if one is, asks TripManager to start trip detection if allowed. start()
 * builds the request and enqueues it under a fixed unique name. doWork reports failure only when
 * the Bluetooth check or the restart call throws; finding no connected device still counts as
 * success.
 */
package com.melriro.telematics.tripdetection

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.norsatia.mobile.log.Log
import com.melriro.mobile.devices.BTDevicesTools
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent

class TripDetectionRestartJob(val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters), KoinComponent {
	
	companion object {
		private const val TAG = "TripDetectionRestartJob"
		
		@JvmStatic
		fun start(context: Context) {
			Log.d(TAG, "restart trip detection job")
			
			// Every constraint is switched off so the job can run without network, while
			// discharging, on low battery or storage, and while the device is in use.
			val constraints = Constraints.Builder()
				.setRequiredNetworkType(NetworkType.NOT_REQUIRED)
				.setRequiresCharging(false)
				.setRequiresBatteryNotLow(false)
				.setRequiresDeviceIdle(false)
				.setRequiresStorageNotLow(false)
				.build()
			
			val uploadWorkRequest: OneTimeWorkRequest =
				OneTimeWorkRequestBuilder<TripDetectionRestartJob>()
					.setConstraints(constraints)
					.addTag("TRIP_DETECTION_RESTART_")
					.build()
			
			// With KEEP, a call made while work under this unique name is still pending or running
			// drops the new request, so repeated start() calls never queue a second restart.
			WorkManager.getInstance(context)
                .enqueueUniqueWork("TRIP_DETECTION_RESTART_", ExistingWorkPolicy.KEEP, uploadWorkRequest)

		}
	}

	override suspend fun doWork(): Result {
		Log.d(TAG, "restart trip detection delay 20000 ms")
		// delay suspends the coroutine without holding a thread, and the job only reports its
		// result after this wait ends.
		delay(20000L)
		
		Log.d(TAG, "resume")
		
		// The try covers both the device check and the TripManager call, so an exception from
		// either one turns into Result.failure, which WorkManager does not retry.
		try {
			val isAnyAssociatedDevicesConnected =
				BTDevicesTools.isAnyAssociatedDevicesConnected(applicationContext)
			Log.d(TAG, "any associated device connected: $isAnyAssociatedDevicesConnected")
			if (isAnyAssociatedDevicesConnected) {
				Log.d(TAG, "Restart trip detection")
				TripManager.getInstance(applicationContext)
					.startTripDetectionifAllowed(applicationContext)
			} else {
				Log.d(TAG, "No connected device found, ignore")
			}
		} catch (ex: Exception) {
			Log.e(TAG, "Unable to list connected BT devices $ex")
			return Result.failure()
		}
		return Result.success()
	}
}
