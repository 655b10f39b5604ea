/*
 * On every alarm broadcast, builds a new GpsTrigger on the application context, starts its GPS
 * updates and logs that the alarm fired.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.tinylog.Logger;

public class GPSTriggerAlarmReceiver extends BroadcastReceiver {
    GpsTrigger gpsTrigger;
    @Override
    public void onReceive(Context context, Intent intent) {
        gpsTrigger = new GpsTrigger(context.getApplicationContext());
        gpsTrigger.start();
        Logger.info("GPS Alarm has triggered.");
    }
}
