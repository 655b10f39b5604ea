/*
 * The phone's clock under the start command (test code, not part of the app). A phone has one clock that moves
 * on: here Robolectric's paused clock, which `wait` moves (uptime and elapsed realtime), set at the start to this
 * machine's wall time so that it is the wall clock as well. The app's own classes read it wherever they read the
 * time (StartApp runs with DeviceRunner): System.currentTimeMillis and nanoTime through Robolectric's shadowed
 * System clock, Calendar.getInstance and java.time's now() through DeviceClockInterceptor. Alarms that come due
 * fire (Robolectric's alarm manager schedules them on the main looper; its trigger times are elapsed realtime,
 * which here is the wall time as well). WorkManager and the stand-in portal's session limit read currentTimeMillis().
 * The app's java.util.Timer tasks that are due after a delay wait on this clock too, as on a phone, then run on their
 * timer's thread.
 */
package com.melriro.telematics.start;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public final class DeviceClock {
    private static volatile boolean started;

    private DeviceClock() {
    }

    /** The phone's clock starts at this machine's wall time; alarms fire when they come due. */
    public static void start() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowAlarmManager.setAutoSchedule(true);
        started = true;
    }

    /** The phone's wall clock: the moved clock once started, this machine's otherwise (the tests). */
    public static long currentTimeMillis() {
        return started ? SystemClock.uptimeMillis() : System.currentTimeMillis();
    }

    /** The app's timer.schedule(task, delay): the task goes to its timer when the phone's clock reaches its time. */
    public static void schedule(Timer timer, TimerTask task, long delay) {
        if (!started || delay <= 0) {
            timer.schedule(task, delay);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                timer.schedule(task, 0);
            } catch (IllegalStateException cancelled) {
                // the task or its timer was cancelled meanwhile: it does not run
            }
        }, delay);
    }

    // ----- what DeviceClockInterceptor hands the app's classes in place of the JDK's own clock readers

    public static Calendar getInstance() {
        return now(Calendar.getInstance());
    }

    public static Calendar getInstance(TimeZone zone) {
        return now(Calendar.getInstance(zone));
    }

    public static Calendar getInstance(Locale locale) {
        return now(Calendar.getInstance(locale));
    }

    public static Calendar getInstance(TimeZone zone, Locale locale) {
        return now(Calendar.getInstance(zone, locale));
    }

    private static Calendar now(Calendar calendar) {
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar;
    }

    /** The clock java.time's now() reads, in the given zone. */
    public static Clock clock(ZoneId zone) {
        return Clock.fixed(Instant.ofEpochMilli(currentTimeMillis()), zone);
    }

    /** The clock java.time's now() reads, in the default zone. */
    public static Clock clock() {
        return clock(ZoneId.systemDefault());
    }
}
