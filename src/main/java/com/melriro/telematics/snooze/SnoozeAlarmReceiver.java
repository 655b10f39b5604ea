/*
 * Handles the snooze alarm: each time it fires, it builds a new SnoozeAlarmManager and passes it
 * the shared SnoozeData, so the stored state decides whether the snooze starts, ends or is
 * rescheduled.
 */
package com.melriro.telematics.snooze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsatia.mobile.log.Log;

public class SnoozeAlarmReceiver extends BroadcastReceiver {

    private final static String TAG = "SnoozeAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received snooze alarm broadcast");
        SnoozeAlarmManager snoozeAlarmManager = new SnoozeAlarmManager(context);
        SnoozeData snoozeData = SnoozeData.getInstance(context);

        snoozeAlarmManager.setSnoozeAlarm(snoozeData);
    }
}
