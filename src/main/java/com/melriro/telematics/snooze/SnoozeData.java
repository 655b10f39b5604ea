/*
 * Holds the single snooze definition: a scheduled flag plus a start time and duration in epoch
 * seconds. It is cached in one process-wide instance and persisted in the default
 * SharedPreferences. Values are loaded once, when the instance is first built. Each setter updates
 * the cached field at once and writes the preference with apply, which writes in the background.
 * isSnoozeActive and getRemainingTime work from the start, the duration and the current clock, not
 * from a stored value.
 */
package com.melriro.telematics.snooze;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norsatia.mobile.log.Log;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class SnoozeData {

    public static final String SCHEDULED_KEY = "snooze scheduled";
    public static final String STARTTIMESTAMP_KEY = "snooze startTimestamp";
    public static final String DURATION_KEY = "snooze duration";
    public static final String ACTIVE_KEY = "snooze active";
    /**
     * Created lazily and never replaced, so later getInstance calls ignore the context they are
     * given.
     */
    private static SnoozeData instance;
    private Context context;
    private boolean scheduled;
    private long startTimestamp;
    private long duration;

    /**
     * Reads with the caller's context but keeps only its application context, so the long-lived
     * instance does not hold an activity.
     */
    private SnoozeData(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.scheduled = prefs.getBoolean(SCHEDULED_KEY, false);
        this.startTimestamp = prefs.getLong(STARTTIMESTAMP_KEY, 0);
        this.duration = prefs.getLong(DURATION_KEY, 0);
        this.context = context.getApplicationContext();
    }

    public static SnoozeData getInstance(Context context) {
        if (instance == null) {
            instance = new SnoozeData(context);
        }
        return instance;
    }

    /**
     * Integer division truncates, so 1999 ms gives 1 s.
     */
    public long getCurrentTimeInSeconds() {
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    public long getDuration() {
        return duration;
    }

    public Date getEndTime() throws ParseException {
        return new Date((startTimestamp + duration) * 1000);
    }

    /**
     * Clamped at zero: with start 1000 and duration 600, now 1300 gives 300 and now 1700 gives 0.
     */
    public long getRemainingTime() {
        long currentTime = getCurrentTimeInSeconds();
        if (startTimestamp + duration < currentTime)
            return 0;
        else
            return (startTimestamp + duration - currentTime);
    }

    public Date getStartTime() throws ParseException {
        return new Date(startTimestamp * 1000);
    }

    public long getStartTimeStamp() {
        return this.startTimestamp;
    }

    /**
     * Both bounds are strict: with start 1000 and duration 600 this is true only from 1001 to
     * 1599, so the exact start second counts as not active.
     */
    public boolean isSnoozeActive() {
        boolean result = (startTimestamp < getCurrentTimeInSeconds() && getCurrentTimeInSeconds() < (startTimestamp + duration));
        Log.d("SnoozeData", "isSnoozeActive = " + result);
        return result;
    }

    public boolean isSnoozeScheduled() {
        return scheduled;
    }

    /**
     * With start, duration and the scheduled flag all cleared, a later setSnoozeAlarm takes its
     * last branch and ends the snooze.
     */
    public void resetSnooze() {
        Log.d("SnoozeData", "reset Snooze");
        setStartTimestamp(0);
        setDuration(0);
        setScheduled(false);
        setActive(false);
    }

    /**
     * The times must be epoch seconds to compare with getCurrentTimeInSeconds.
     */
    public void scheduleSnooze(long startTimestampInSeconds, long durationInSeconds) {
        Log.d("SnoozeData", "scheduleSnooze startTimestampInSeconds = " + startTimestampInSeconds + " durationInSeconds = " + durationInSeconds);

        setStartTimestamp(startTimestampInSeconds);
        setDuration(durationInSeconds);
        setScheduled(true);
        setActive(false);
    }

    public void setActive(boolean active) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.remove(ACTIVE_KEY).apply();
    }

    public void setDuration(long snooze_duration) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        this.duration = snooze_duration;
        prefsEditor.putLong(DURATION_KEY, snooze_duration).apply();
    }

    public void setScheduled(boolean snoozeSchedule) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        this.scheduled = snoozeSchedule;
        prefsEditor.putBoolean(SCHEDULED_KEY, snoozeSchedule).apply();
    }

    public void setStartTimestamp(long snooze_startTimeStamp) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        this.startTimestamp = snooze_startTimeStamp;
        prefsEditor.putLong(STARTTIMESTAMP_KEY, snooze_startTimeStamp).apply();
    }

    /**
     * Lists only the three cached fields.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("SnoozeData{");
        str.append("scheduled=");
        str.append(scheduled);
        str.append(", startTimestamp=");
        str.append(startTimestamp);
        str.append(", duration=");
        str.append(duration);
        str.append("}");
        return str.toString();
    }
}
