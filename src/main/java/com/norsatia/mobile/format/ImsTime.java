/*
 * Serves wall-clock and elapsed time through a swappable TimeTracker. The static methods fetch the
 * tracker on each call, building a default on first use that reads System.currentTimeMillis and
 * SystemClock.elapsedRealtime.
 */
package com.norsatia.mobile.format;

import android.os.SystemClock;

/**
 * Provides the current time through a replaceable time source.
 */
public class ImsTime {
    private ImsTime() { }
    private static TimeTracker getTracker() {
        if (instance == null) {
            instance = new TimeTracker() {
                @Override
                public long getCurrentTimeMillis() {
                    return System.currentTimeMillis();
                }

                @Override
                public long getElapsedRealtime() {
                    return SystemClock.elapsedRealtime();
                }
            };
        }
        return instance;
    }
    public interface TimeTracker {
        long getCurrentTimeMillis();
        long getElapsedRealtime();
    }

    public static long currentTimeMillis() {
        return getTracker().getCurrentTimeMillis();
    }

    public static long elapsedRealtime() {
        return getTracker().getElapsedRealtime();
    }

    /**
     * A replacement takes effect on the next call, and passing null makes the next call rebuild
     * the default tracker.
     */
    public static void setInstance(TimeTracker instance) {
        ImsTime.instance = instance;
    }

    private static TimeTracker instance;
}
