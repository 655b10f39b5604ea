/*
 * Drives a snooze of trip detection through its life cycle, using the state stored in SnoozeData.
 * setSnoozeAlarm is the entry point: it compares the stored start time and duration with the
 * current time and then ends the snooze, starts it now, or sets a wakeup alarm for the next start
 * or end. The alarm fires SnoozeAlarmReceiver, which calls setSnoozeAlarm again, so each alarm
 * moves the state one step forward. Starting stops trip detection and sends a local broadcast.
 * Ending resets the stored data, starts trip detection again if allowed and cancels any pending
 * alarm.
 */
package com.melriro.telematics.snooze;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.tripdetection.TripManager;

public class SnoozeAlarmManager {

    /**
     * Lookup and creation both pair this code with an Intent for SnoozeAlarmReceiver, so they
     * resolve to the same PendingIntent, and setting a new alarm with it replaces the one already
     * pending.
     */
    public static final int SNOOZE_REQUEST_CODE = 45235;
    /**
     * Local broadcast action sent once a snooze starts; SnoozeScheduledFragment listens for it to
     * switch pages.
     */
    public static final String SNOOZE_STARTED_BROADCAST = "c.i.t.s.SnoozeStarted";
    private static final String TAG = "SnoozeAlarmManager";
    private Context context;
    /**
     * Set only by setSnoozeAlarm; startSnooze and endCurrentSnooze read it, so they must not run
     * before that call.
     */
    private SnoozeData snoozeData;

    public SnoozeAlarmManager(Context context) {
        this.context = context;
    }

    public void endSnooze(SnoozeData snozeData) {
        Log.d(TAG, "endSnooze snoozeData:" + snozeData);
        endSnooze(snozeData, true);
    }

    /**
     * Returns with no change on null. Otherwise the stored snooze is zeroed first, then trip
     * detection is started again and TripManager is given a zero start and duration, and last the
     * pending alarm is cancelled so the receiver is not called for it.
     */
    public void endSnooze(SnoozeData snoozeData, boolean finishSnooze) {
        if(snoozeData == null) {
            return;
        }
        Log.d(TAG, "Ending snooze " + snoozeData + " showNotification:" + finishSnooze);
        snoozeData.resetSnooze();

        TripManager.getInstance(context).startTripDetectionifAllowed(context);
        TripManager.getInstance(context).scheduleSnooze(context,0,0);
        cancelSnoozeAlarm();
    }

    /**
     * Cancels only when a matching PendingIntent already exists, because looking it up with
     * FLAG_NO_CREATE avoids creating one just to cancel it.
     */
    private void cancelSnoozeAlarm() {
        PendingIntent existing = getExistingPendingIntent(context);
        Log.d(TAG, "Cancelling snooze alarm existing:" + existing);
        if (existing != null) {
            cancelAlarm(context, existing);
        } else {
            Log.d(TAG, "No active pending intents, ignore");
        }
    }

    private void endCurrentSnooze() {
        Log.d(TAG, "endSnooze(no arg)");
        endSnooze(snoozeData, true);

    }

    /**
     * With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent exists, and
     * callers read that null as no alarm pending.
     */
    private PendingIntent getExistingPendingIntent(Context appContext) {
        Intent intent = new Intent(appContext, SnoozeAlarmReceiver.class);

        return PendingIntent.getBroadcast(appContext, SNOOZE_REQUEST_CODE, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    @NonNull
    private PendingIntent getOrCreatePendingIntent(@NonNull Context appContext) {
        PendingIntent intent = getExistingPendingIntent(appContext);
        if (intent != null) {
            Log.d(TAG, "Found existing pending intent: " + intent);
        } else {
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code, and
            // FLAG_IMMUTABLE stops the system from filling in the intent.
            intent = PendingIntent.getBroadcast(appContext, SNOOZE_REQUEST_CODE,
                    new Intent(appContext, SnoozeAlarmReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Log.d(TAG, "Create new pending intent " + intent);
        }

        return intent;
    }

    /**
     * Takes an absolute wall-clock time in epoch seconds, not a delay. It is multiplied by 1000
     * for RTC_WAKEUP, so 1700000000 becomes 1700000000000 ms. A failure to get the service or set
     * the alarm is only logged.
     */
    private void scheduleSnoozeAlarm(long alarmInSeconds) {
        Log.d(TAG, "scheduleSnoozeAlarm: " + alarmInSeconds);
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmInSeconds * 1000, getOrCreatePendingIntent(context));
        } catch (Exception exception) {
            Log.e(TAG, "Cannot scheduleSnoozeAlarm " + exception);
        }
    }

    /**
     * A stored start of zero stands for an immediate snooze, so the current time is used instead.
     * Clearing the scheduled flag keeps a later setSnoozeAlarm call out of the scheduled branch,
     * so the next alarm is judged only on the start time and duration.
     */
    private void startSnooze() {
        Log.d(TAG, "startSnooze");
        TripManager.getInstance(context).stopTripDetection(context);

        // All the timestamps are in seconds so we need to convert them to milliseconds to keep consistency in all the
        // calculations
        long startTimeInMiliseconds = snoozeData.getStartTimeStamp() != 0 ? snoozeData.getStartTimeStamp() * 1000 : System.currentTimeMillis();
        long durationinMiliseconds = snoozeData.getDuration()* 1000;

        TripManager.getInstance(context).scheduleSnooze(context,startTimeInMiliseconds,durationinMiliseconds);

        snoozeData.setActive(true);
        snoozeData.setScheduled(false);

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SNOOZE_STARTED_BROADCAST));

    }

    /**
     * AlarmManager.cancel drops the alarm and PendingIntent.cancel invalidates the intent, so a
     * later FLAG_NO_CREATE lookup returns null. In the fallback the alarm is set Long.MAX_VALUE ms
     * after boot on the non-waking clock.
     */
    public void cancelAlarm(@NonNull Context appContext, @NonNull PendingIntent existingPendingIntent) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Log.d(TAG, "cancelAlarm " + existingPendingIntent);
            try {
                alarmManager.cancel(existingPendingIntent);
                existingPendingIntent.cancel();
            } catch (Exception e) {
                Log.e(TAG, "Cannot cancel pending intent " + e);
                try {   //Attempt to cancel by replacing with something never needed
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME, Long.MAX_VALUE, existingPendingIntent);
                } catch (Exception ex) {
                    Log.e(TAG, "Cannot set alarm " + ex);
                }
            }
        }
    }

    /**
     * Example with start 1000 s and duration 600 s. At 1700 the end 1600 has passed, so the snooze
     * ends. At 900 with the scheduled flag set, an alarm is set for 1000. When it fires at 1000
     * the snooze is not yet active, because the start must be strictly before now, so the
     * scheduled branch starts it with an alarm at 1600. At 1300 it is active, so it starts again
     * with an alarm at 1300 + 300 = 1600. Any other state ends the snooze.
     */
    public void setSnoozeAlarm(SnoozeData snoozeData) {
        Log.d(TAG, "setSnoozeAlarm");
        this.snoozeData = snoozeData;

        // A sum of zero means a reset snooze; it skips this check and falls through to the other
        // branches.
        if (this.snoozeData.getStartTimeStamp() + this.snoozeData.getDuration() != 0 &&
                this.snoozeData.getStartTimeStamp() + this.snoozeData.getDuration() < this.snoozeData.getCurrentTimeInSeconds()) {
            Log.d(TAG, "Snooze start time plus duration is before current time.");
            endCurrentSnooze();
        } else if (this.snoozeData.isSnoozeActive()) {
            if (this.snoozeData.getRemainingTime() <= 0) {
                endCurrentSnooze();
            } else {
                Log.d(TAG, String.format("Snooze ending too soon. Rescheduled for %d seconds from now",
                        this.snoozeData.getRemainingTime()));
                startSnooze();
                // Now plus remaining equals start plus duration whenever remaining is positive, so
                // the alarm lands on the snooze end.
                scheduleSnoozeAlarm(this.snoozeData.getCurrentTimeInSeconds() + this.snoozeData.getRemainingTime());
            }
        } else if (this.snoozeData.isSnoozeScheduled()) {
            if (this.snoozeData.getStartTimeStamp() <= this.snoozeData.getCurrentTimeInSeconds()) {
                Log.d(TAG, String.format("Starting snooze. New alarm scheduled for %d seconds from now",
                        this.snoozeData.getRemainingTime()));
                startSnooze();
                // If the end is exactly now, remaining is 0 and the alarm is set for the current
                // second.
                scheduleSnoozeAlarm(this.snoozeData.getCurrentTimeInSeconds() + this.snoozeData.getRemainingTime());
            } else {
                Log.d(TAG, String.format("Snooze starting too soon. Rescheduled for %d seconds from now",
                        this.snoozeData.getStartTimeStamp() - this.snoozeData.getCurrentTimeInSeconds()));
                // The start timestamp is already absolute epoch seconds, so it is passed as is.
                scheduleSnoozeAlarm(this.snoozeData.getStartTimeStamp());
            }
        } else {
            endSnooze(this.snoozeData, false);
        }
    }
}
