/*
 * Base for monitors that hold a BroadcastReceiver and a MonitorCallbacks listener. It can switch a
 * manifest-declared receiver class on or off through PackageManager, and that setting persists
 * across restarts until it is changed again.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melriro.globaltrackingalgorithm.locomotion.monitor.MonitorCallbacks;

public abstract class BroadcastReceiverMonitor {
    protected BroadcastReceiver mReceiver;

    protected MonitorCallbacks mMonitorCallbacks;

    /**
     * Set a listener to send events to
     *
     * @param callbacks A valid implementation of the MonitorCallbacks interface.
     */
    public void setListener(MonitorCallbacks callbacks) {
        mMonitorCallbacks = callbacks;
    }

    /**
     * Returns the listener currently set.
     * @return The current listener, may be null.
     */
    public MonitorCallbacks getListener() {
        return mMonitorCallbacks;
    }
    /**
     * Marks the component enabled. DONT_KILL_APP keeps the running process alive while the package
     * state changes.
     */
    public void enableReceiver(Context context, Class<?> cls)
    {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
    }
    /**
     * Mirror of enableReceiver. Once disabled, the system stops delivering broadcasts to that
     * receiver class until it is enabled again.
     */
    public void disableReceiver(Context context, Class<?> cls)
    {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        );
    }

}
