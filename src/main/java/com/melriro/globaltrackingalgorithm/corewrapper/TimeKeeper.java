package com.melriro.globaltrackingalgorithm.corewrapper;

import android.os.SystemClock;

/**
 * Static holder of the {@link TimeTracker} that trip detection and recording read. By default it
 * is the system clock: wall time from System.currentTimeMillis and time since boot from
 * SystemClock.elapsedRealtime.
 */
public final class TimeKeeper {

    private static final TimeTracker SYSTEM_CLOCK = new TimeTracker() {
        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };

    private static volatile TimeTracker timeTracker = SYSTEM_CLOCK;

    private TimeKeeper() {
    }

    public static TimeTracker getTimeTracker() {
        return timeTracker;
    }

    /**
     * Replaces the clock; null restores the system clock.
     */
    public static void setTimeTracker(TimeTracker tracker) {
        timeTracker = tracker != null ? tracker : SYSTEM_CLOCK;
    }
}
