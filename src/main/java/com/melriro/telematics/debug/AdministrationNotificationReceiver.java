/*
 * Receives the broadcasts fired by the persistent administration notification's buttons and turns
 * each one into a call on the TripManager singleton: start, stop or wake up. The action strings
 * and the notification id declared here are shared with PersistentAdministrationNotification,
 * which builds the PendingIntents that carry them.
 */
package com.melriro.telematics.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melriro.telematics.tripdetection.TripManager;

public class AdministrationNotificationReceiver extends BroadcastReceiver {

    public static final String INTENT_TRIP_START = "com.melriro.telematics.INTENT_TRIP_START";
    public static final String INTENT_TRIP_STOP = "com.melriro.telematics.INTENT_TRIP_STOP";
    public static final String INTENT_TRIP_WAKE_UP = "com.melriro.telematics.INTENT_TRIP_WAKE_UP";

    public static final int NOTIFICATION_START_STOP_ID = 35953;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        // A null intent or one without an action is dropped. Any action that matches none of the
        // three constants also falls through with no effect.
        if (action == null || action.isEmpty()) {
            return;
        }
        if (action.compareTo(INTENT_TRIP_START) == 0) {
            TripManager.getInstance(context).startTrip(context, "Manually");
        } else if (action.compareTo(INTENT_TRIP_STOP) == 0) {
            TripManager.getInstance(context).stopTrip(context, "Manually");
        } else if (action.compareTo(INTENT_TRIP_WAKE_UP) == 0) {
            TripManager.getInstance(context).wakeUp(context);
        }
    }
}
