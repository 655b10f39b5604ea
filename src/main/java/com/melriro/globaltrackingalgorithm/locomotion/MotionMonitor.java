/*
 * Merges a list of Monitor objects into one wakeUp event. start makes this object the listener of
 * each monitor, starts each one and enables MotionReceiver. Any onMotionDetected callback is
 * forwarded as wakeUp, with its event count, to the event detector, which is DriveManager once it
 * has registered itself. stop stops each monitor, clears its listener and disables the receiver
 * component.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melriro.globaltrackingalgorithm.locomotion.monitor.MonitorCallbacks;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.util.List;

public class MotionMonitor implements MonitorCallbacks {
    private static final String TAG = "MotionMonitor";

    private final List<Monitor> monitors;
    private EventDetector eventDetector;

    /**
     * Leaves eventDetector null; motion callbacks are dropped until setEventDetector is called.
     */
    public MotionMonitor(final Context context, final List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public MotionMonitor(final Context context,
                         final List<Monitor> monitors,
                         EventDetector eventDetector) {
        this.eventDetector = eventDetector;
        this.monitors = monitors;
    }


    public List<Monitor> getMonitors() {
        return monitors;
    }

    @Override
    public void onMotionDetected(Monitor monitor, int listOfEvents) {
        Log.i(TAG, "Motion detected, waking up");
        if (eventDetector != null) {
            // The int becomes args[0]; DriveManager reads it as an Integer and forwards it to the
            // start detector.
            eventDetector.onEventDetected(DriveManager.Event.wakeUp, listOfEvents);
        }
    }

    public void setEventDetector(EventDetector eventDetector) {
        this.eventDetector = eventDetector;
    }

    public void start(Context context, long startedAt) {
        Log.d(TAG, "start " + startedAt);
        // A null or empty list starts no monitors, but the receiver component is still enabled.
        if (monitors != null && monitors.size() > 0) {
            for (int i = 0; i < monitors.size(); i++) {
                monitors.get(i).setListener(this);
                monitors.get(i).start(context);
            }
        }
        ComponentName receiver = new ComponentName(context, MotionReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP stops the platform from killing the app process when the component state
        // changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void stop(Context context, long stoppedAt) {
        Log.d(TAG, "stop " + stoppedAt);
        for (Monitor monitor : monitors) {
            monitor.stop(context);
            // Clearing the listener after stop means a stopped monitor has no callback left to
            // reach this object.
            monitor.setListener(null);
        }
        ComponentName receiver = new ComponentName(context, MotionReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
