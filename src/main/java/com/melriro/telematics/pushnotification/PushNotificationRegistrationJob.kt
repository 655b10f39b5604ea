/*
 * Runs push token registration as a WorkManager job that retries after a network failure. schedule
 * enqueues a one-time job, and doWork blocks for the Firebase token and sends it together with the
 * device id. On success, doWork clears the c.i.t.GCM_TOKEN_INV preference. A NetworkException
 * makes the job return retry, so WorkManager runs it again under the backoff that schedule sets.
 */
package com.melriro.telematics.pushnotification

import android.content.Context

import androidx.preference.PreferenceManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.telematics.utils.NetworkException
import com.melriro.utility.log.Log

import java.util.concurrent.TimeUnit

class PushNotificationRegistrationJob(appContext: Context,
    workerParams: WorkerParameters) : Worker(appContext, workerParams) {
  private val pushNotificationManager = PushNotificationManager()

  override fun doWork(): Result {
    try {
      Log.d(TAG, "doWork(): sending registration to server")
      // The token is fetched and sent on this worker thread, so a failed registration reaches the
      // catch below before the flag is cleared.
      pushNotificationManager.sendRegistrationToServer(
          applicationContext,
          token = Tasks.await(FirebaseMessaging.getInstance().token),
          imei = ImsSmartphoneManager.getDeviceId(applicationContext)
      )

      // This line is reached only if the send did not throw, so the preference keeps its earlier
      // value after a failed registration.
      PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
          .putBoolean("c.i.t.GCM_TOKEN_INV", false)
          .apply()
    } catch (networkException: NetworkException) {
      networkException.printStackTrace()
      Log.e(
          TAG,
          "Push notification token not refreshed due to network error -- Rescheduling",
          networkException)

      return Result.retry()
    }

    return Result.success()
  }

  companion object {
    @JvmStatic
    fun cancel(appContext: Context) {
      WorkManager.getInstance(appContext).cancelAllWorkByTag(TAG)
    }

    @JvmStatic
    fun schedule(appContext: Context) {
      val constraints: Constraints = Constraints.Builder()
          .setRequiresDeviceIdle(false)
          .setRequiresCharging(false)
          .setRequiredNetworkType(NetworkType.CONNECTED)
          .build()

      // The first run waits at least 30 seconds and needs a connected network. Retry delays start
      // from 30000 ms and grow exponentially, roughly 30 s, then 60 s, then 120 s.
      val requestBuilder = OneTimeWorkRequest.Builder(
          PushNotificationRegistrationJob::class.java)
          .setConstraints(constraints)
          .setInitialDelay(30, TimeUnit.SECONDS)
          .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30 * 1000, TimeUnit.MILLISECONDS)
          .addTag(TAG)

      val request: OneTimeWorkRequest = requestBuilder.build()
      // Replace any pending registration work before enqueuing the new one
      WorkManager.getInstance(appContext).cancelAllWorkByTag(TAG)
      WorkManager.getInstance(appContext).enqueue(request)
    }

    /**
     * The same tag links schedule, cancel and the log output, so cancelAllWorkByTag reaches every
     * job enqueued by schedule.
     */
    const val TAG = "PushNotificationJob"
  }
}
