/*
 * Tracks whether the screen is on and reports it as a screen-state value, 1 for on and 0 for off.
 * startUpdates registers a receiver for the screen-on and screen-off broadcasts on the application
 * context. It then reports the current state at once by passing a synthesized intent to the same
 * handler. stopUpdates unregisters the receiver and drops it.
 */
package com.melriro.distracteddriverrecognition.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.value.DistractedDriverIntValue;
import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;

import org.tinylog.Logger;

public class ScreenStateDetector extends DistractedDriverDetector {

    /**
     * Application context, or null when the detector was built without one.
     */
    private Context appContext;
    private BroadcastReceiver screenReceiver;

    /**
     * A null context is accepted here; startUpdates then neither registers a receiver nor reads
     * the current state.
     */
    public ScreenStateDetector(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Actions other than screen on and screen off are ignored, and nothing is sent when no
     * listener is attached.
     */
    protected void handleReceiver(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.d("DDR", "Screen ON");
            if (mListener != null) {
                mListener.onNewValue(new DistractedDriverIntValue(1, DistractedDriverValue.SCREEN_STATE));
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.d("DDR", "Screen OFF");
            if (mListener != null) {
                mListener.onNewValue(new DistractedDriverIntValue(0, DistractedDriverValue.SCREEN_STATE));
            }
        }
    }

    @Override
    public boolean startUpdates() {

            if(appContext != null) {

                // Created lazily and reused until stopUpdates clears it.
                if(screenReceiver == null) {
                    screenReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            handleReceiver(context, intent);
                        }
                    };
                }

                // One filter carries both actions, so a single receiver sees every on and off
                // transition.
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                // Any registration failure is only logged, and the current state is still reported
                // below.
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        appContext.registerReceiver(screenReceiver, filter, android.content.Context.RECEIVER_EXPORTED);
                    }
                    else {
                        appContext.registerReceiver(screenReceiver, filter);
                    }
                } catch (Exception e) {
                    Logger.info(e, "Receiver already registered.");
                }
            }

        if (appContext == null) {
            return true;
        }

        // Report the current screen state immediately
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        Intent i = new Intent();
        // The synthesized intent goes through handleReceiver, so the initial report has the same
        // form as one triggered by a real broadcast.
        if(pm.isScreenOn()) {
            i.setAction(Intent.ACTION_SCREEN_ON);
        }
        else {
            i.setAction(Intent.ACTION_SCREEN_OFF);
        }

        handleReceiver(appContext, i);

        return true;
    }

    @Override
    public boolean stopUpdates() {

        if(appContext != null && screenReceiver != null) {
            try {
                appContext.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                Logger.info(e, "Receiver error when unregister.");
            }
            // Cleared even if unregistering failed, so the next start registers a new receiver.
            screenReceiver = null;
        }
        return true;
    }

}
