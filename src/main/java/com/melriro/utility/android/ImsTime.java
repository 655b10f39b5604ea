/*
 * Provides the wall clock and the time since boot through a replaceable TimeTracker. The default
 * tracker is created the first time it is needed, and setInstance can swap in another, such as a
 * fixed clock.
 */
package com.melriro.utility.android;

import android.os.SystemClock;

/**
 * @noinspection WeakerAccess, unused
 */
public class ImsTime
{
    private static TimeTracker tracker;

    private ImsTime()
    {
    }

    private static TimeTracker getTracker()
    {
        // Created lazily, so it also comes back after setInstance(null).
        if (tracker == null)
        {
            tracker = new TimeTracker()
            {
                @Override
                public long getCurrentTimeMillis()
                {
                    // Wall-clock time, which can jump when the user or network changes the clock.
                    return System.currentTimeMillis();
                }

                @Override
                public long getElapsedRealtime()
                {
                    // Time in milliseconds since boot, including deep sleep; it never goes
                    // backwards.
                    return SystemClock.elapsedRealtime();
                }
            };
        }

        return tracker;
    }

    public static void setInstance(TimeTracker newTracker)
    {
        tracker = newTracker;
    }

    public static long currentTimeMillis()
    {
        return getTracker().getCurrentTimeMillis();
    }

    public static long elapsedRealtime()
    {
        return getTracker().getElapsedRealtime();
    }

    public interface TimeTracker
    {
        long getCurrentTimeMillis();
        long getElapsedRealtime();
    }
}
