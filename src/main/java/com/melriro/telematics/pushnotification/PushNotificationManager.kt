/*
 * Registers the device's push token with the server through PushNotificationRequest. One overload
 * takes the token directly and sends it on the calling thread, so its NetworkException reaches the
 * caller. The other asks FirebaseMessaging for the token and sends it from an IO coroutine once
 * the task completes; its failures are only logged.
 */
package com.melriro.telematics.pushnotification

import android.content.Context

import com.norsatia.mobile.log.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.melriro.telematics.utils.NetworkException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PushNotificationManager {

  @Throws(NetworkException::class)
  fun sendRegistrationToServer(context: Context?, imei: String?) {
    Log.d("PushNotificationManager", "sendRegistrationToServer(): Sending token to server ")
    FirebaseMessaging.getInstance().token.addOnCompleteListener {
      onTokenComplete(context, imei, it)
    }
  }

  @Throws(NetworkException::class)
  fun sendRegistrationToServer(context: Context?, token: String?, imei: String?) {
    Log.d("PushNotificationManager", "Sending token to server $token")
    PushNotificationRequest().createPushNotificationToken(context, token, imei)
  }

  private fun onTokenComplete(context: Context?, imei: String?, task: Task<String>) {
    if (!task.isSuccessful) {
      Log.e("PushNotificationManager", "Push notification token not refreshed",
          task.exception)
      task.exception?.printStackTrace()
    } else {
      val shortToken = task.result
      Log.d("PushNotificationManager", "sendRegistrationToServer(): Push token: $shortToken")
      // GlobalScope ties this coroutine to no lifecycle, and any exception is caught and logged
      // here, so callers of the token-less overload never learn whether registration succeeded.
      GlobalScope.launch(Dispatchers.IO) {
        try {
          PushNotificationRequest().createPushNotificationToken(context, task.result, imei)
        } catch (e: Exception) {
          Log.e("PushNotificationManager",
              "Unable to register Push notifications $e")
        }
      }
    }
  }

  companion object
}
