/*
 * Logs the action of every broadcast it gets. MotionMonitor enables this component when monitoring
 * starts and disables it on stop.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.tinylog.Logger;

public class MotionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("Generic Motion receiver event " + intent.getAction());
    }
}
