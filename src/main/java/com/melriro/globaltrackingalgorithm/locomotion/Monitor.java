package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;

import com.melriro.globaltrackingalgorithm.locomotion.monitor.MonitorCallbacks;

/**
 * An interface to be implemented by any object monitoring state of the device (e.g. movement).
 *
 */
public interface Monitor {
    /**
     * Values for getMonitorType(). MotionMonitor calls setListener(this) then start(context) on
     * start, and stop(context) then setListener(null) on stop. A monitor must cope with a null
     * listener after stop.
     */
    public static final String TYPE_GOOGLE_API = "GoogleApi";
    public static final String TYPE_AWARENESS = "Awareness";
    public static final String TYPE_BLUETOOTH = "Bluetooth";
    public static final String TYPE_CONNECTIVITY = "Connectivity";
    public static final String TYPE_GEOFENCE = "Geofence";

    /**
     * Get monitor's type
     *
     * @return returns monitor type, e.g. {@link Monitor#TYPE_BLUETOOTH} or {@link Monitor#TYPE_CONNECTIVITY}
     */
    String getMonitorType();

    /**
     * Get monitor's listener
     *
     * @return returns {@link MonitorCallbacks} instance
     */
    MonitorCallbacks getListener();

    /**
     * Set monitor's listener
     *
     * @param listener {@link MonitorCallbacks} instance
     */
    void setListener(MonitorCallbacks listener);

    /**
     * Fetch intent actions to be filter
     */
    String[] getIntentFilterActions();

    /**
     * Start monitor
     */
    void start(Context context);

    /**
     * Stop monitor
     */
    void stop(Context context);
}
