/*
 * Reacts to system battery broadcasts by switching trip detection. On the low-battery action it
 * stops detection unless a trip has already started; on the battery-okay action it restarts
 * detection where allowed and re-enables device detection.
 */
package com.melriro.telematics.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melriro.mobile.devices.BatteryStatus;
import com.melriro.telematics.tripdetection.TripManager;
import com.melriro.utility.log.Log;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private static final String TAG = "BatteryLevelReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.Debug(TAG, "Battery broadcast received");
        // Intents with no action are ignored. The action is matched against the platform's low and
        // okay constants, and any other action does nothing.
        if (intent != null && intent.getAction() != null) {
            TripManager tripManager = TripManager.getInstance(context);

            if (Intent.ACTION_BATTERY_LOW.matches(intent.getAction())) {
                Log.Debug(TAG, "Low battery broadcast received, actual level "
                        + BatteryStatus.getBatteryStatus(context).formatBatteryLevel());
                if (!tripManager.isTripStarted(context)) {
                    tripManager.stopTripDetection(context);
                }
            } else if (Intent.ACTION_BATTERY_OKAY.matches(intent.getAction())) {
                Log.Debug(TAG, "Battery broadcast received, OK");
                tripManager.startTripDetectionifAllowed(context);
                tripManager.enableDeviceDetection(context);
            }
        }
    }
}
