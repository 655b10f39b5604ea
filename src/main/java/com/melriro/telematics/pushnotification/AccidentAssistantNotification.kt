/*
 * Builds and posts the accident assistant notification, which opens TelematicsActivity when tapped
 * and passes an extra that marks the click. showAccidentAssistant first records several preference
 * flags and stores the fixed notification id, then posts the notification under that id.
 */
package com.melriro.telematics.pushnotification

import android.app.Notification
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.utility.android.ImsPreferences

class AccidentAssistantNotification(title: String?, contentText: String,
    iconResourceId: Int) : IMSNotification(title, contentText, iconResourceId) {

  private fun createTelematicsIntent(context: Context): Intent {
    val telematicsIntent = Intent(context, TelematicsActivity::class.java)
    telematicsIntent.putExtra("accidentNotifierNotificationClicked", true)
    // CLEAR_TASK together with NEW_TASK discards the task's existing activities, so
    // TelematicsActivity starts at the root of the task.
    telematicsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

    return telematicsIntent
  }

  override fun getNotification(context: Context, channelID: String?): Notification {
    return getBuilder(context, createTelematicsIntent(context), channelID).build()
  }

  fun showAccidentAssistant(context: Context, channelID: String?) {
    ImsPreferences.putBoolean(context, "accidentNotifierNotifShown", true)
    ImsPreferences.putBoolean(context, "neverShowDriveDotAgain",
        false)
    ImsPreferences.putBoolean(context, "shouldShowMobileDataPopup", true)
    ImsPreferences.putBoolean(context, "RemindMeLaterClicked", false)
    val notificationManagerCompat = NotificationManagerCompat.from(context)
    ImsPreferences.putInt(context, "accidentAssistantNotificationId",
        ACCIDENT_ASSISTANT_NOTIFICATION_ID)
    // Because the id is fixed at 203, a repeat call replaces the shown notification instead of
    // adding a second one.
    notificationManagerCompat.notify(ACCIDENT_ASSISTANT_NOTIFICATION_ID,
        getNotification(context, channelID))
  }

  companion object {
    const val ACCIDENT_ASSISTANT_NOTIFICATION_ID = 203
  }
}
