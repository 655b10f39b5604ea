/*
 * Handles the broadcast that its log message ties to a reboot. It re-arms the snooze alarm from
 * the saved SnoozeData, turns device detection back on, starts trip detection through TripManager,
 * and then asks Session for the user profile.
 */
package com.melriro.telematics.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norsatia.mobile.log.Log
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.snooze.SnoozeAlarmManager
import com.melriro.telematics.snooze.SnoozeData
import com.melriro.telematics.tripdetection.TripManager

class BootCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("BootCompleteReceiver", "onReceive after reboot ${intent}")
        SnoozeAlarmManager(context).setSnoozeAlarm(SnoozeData.getInstance(context))
        // Device detection is enabled before trip detection is started.
        TripManager.getInstance(context).enableDeviceDetection(context)
        TripManager.getInstance(context).startTripDetectionifAllowed(context)
        Session.getInstance().getUserProfile(context)
    }

    companion object
}
