/*
 * Decides that a trip has ended by scoring consecutive non-vehicle activity recognition readings
 * and emitting notDriving once the score reaches EVENT_GOAL. On foot, walking or running readings
 * add far more than still or tilting ones. A repeat of the same type after a gap of more than 30 s
 * is multiplied by the elapsed time, and an IN_VEHICLE reading resets the score to 0. A
 * four-minute fallback timer restarts on each reading that is not UNKNOWN; if it expires, the
 * score is pushed past the goal so isDriving turns false. start() and stop() reset all state and
 * request or cancel recognition through one cached PendingIntent.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.util.List;

public class StopActivityDetector extends ActivityDetector {
    public static final String INTENT_ACTION = "c.i.gta.activityRecognitionUpdatesStopDetector";
    /**
     * 1000 × 60 × 4 = 240000 ms, i.e. four minutes without a restarting reading.
     */
    protected static final long TIME_OUT = 1000L * 60 * 4 * 1;
    private PendingIntent activityRecognitionPendingIntent;
    protected static final int EVENT_GOAL = 24;
    @VisibleForTesting
    protected static final int walkingEventWeight = EVENT_GOAL - 2;
    @VisibleForTesting
    protected static final int otherEventWeight = 1;
    @VisibleForTesting
    protected int countOfConsecutiveNonAutomotiveActivities;
    /**
     * The previous reading and its time feed the same-type and time-gap check in
     * weightedIncreaseBasedOnTime.
     */
    protected DetectedActivity mLastDetectedActivity;
    protected long mLastDetectedActivityTime;


    public StopActivityDetector(Context context, GTACallbacks gtaCallbacks, DetectorListener mDetectorListener, ActivityRecognitionManager activityRecognition, LocationServicesWrapper locationServices) {
        super(gtaCallbacks, mDetectorListener, activityRecognition);
        mLocationServices = locationServices;
    }

    private boolean hasReachedEventGoal() {
        return countOfConsecutiveNonAutomotiveActivities >= EVENT_GOAL;
    }

    @Override
    public String detectorType() {
        return "StopActivityDetector";
    }

    protected PendingIntent getActivityRecognitionPendingIntent(Context context) {
        if (activityRecognitionPendingIntent != null) return activityRecognitionPendingIntent;
        Intent intent = new Intent(INTENT_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setPackage(context.getPackageName());

        activityRecognitionPendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
        return activityRecognitionPendingIntent;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        return new IntentFilter(INTENT_ACTION);
    }

    @Override
    protected void handleActivityRecognition(Context context, @NonNull DetectedActivity mostProbableActivity, List<DetectedActivity> probableActivities) {
        if (mostProbableActivity != null) {
            // This value is sent with the notDriving event. On foot, walking and running readings
            // get their confidence plus 20 (70 becomes 90). Still and tilting readings get a fixed
            // 20, and UNKNOWN gets 0. IN_VEHICLE and unlisted types keep the raw confidence.
            confidence = mostProbableActivity.getConfidence();
            switch (mostProbableActivity.getType()) {
                case DetectedActivity.IN_VEHICLE:
                    countOfConsecutiveNonAutomotiveActivities = 0;
                    break;
                case DetectedActivity.ON_FOOT:
                    // ON_FOOT, WALKING and RUNNING are distinct types, so alternating between them
                    // never gets the time multiplier.
                    countOfConsecutiveNonAutomotiveActivities += weightedIncreaseBasedOnTime(walkingEventWeight, TimeKeeper.getTimeTracker().currentTimeMillis() - mLastDetectedActivityTime, mostProbableActivity, mLastDetectedActivity);
                    confidence = mostProbableActivity.getConfidence() + 20;
                    break;
                case DetectedActivity.STILL:
                    countOfConsecutiveNonAutomotiveActivities += weightedIncreaseBasedOnTime(otherEventWeight, TimeKeeper.getTimeTracker().currentTimeMillis() - mLastDetectedActivityTime, mostProbableActivity, mLastDetectedActivity);
                    confidence = 20;
                    break;
                case DetectedActivity.UNKNOWN:
                    confidence = 0;
                    break;
                case DetectedActivity.TILTING:
                    countOfConsecutiveNonAutomotiveActivities += weightedIncreaseBasedOnTime(otherEventWeight, TimeKeeper.getTimeTracker().currentTimeMillis() - mLastDetectedActivityTime, mostProbableActivity, mLastDetectedActivity);
                    confidence = 20;
                    break;
                case DetectedActivity.WALKING:
                case DetectedActivity.RUNNING:
                    countOfConsecutiveNonAutomotiveActivities += weightedIncreaseBasedOnTime(walkingEventWeight, TimeKeeper.getTimeTracker().currentTimeMillis() - mLastDetectedActivityTime, mostProbableActivity, mLastDetectedActivity);
                    confidence = mostProbableActivity.getConfidence() + 20;
                    break;
                default:
                    break;
            }
            // an unknown activity does not restart the fallback timer
            if (mostProbableActivity.getType() != DetectedActivity.UNKNOWN)
                startFallbackTimer(DriveManager.Event.notDriving, TIME_OUT);

            // Once reached, the score only falls on an IN_VEHICLE reading or reset. Until then,
            // every further reading emits notDriving again.
            if (countOfConsecutiveNonAutomotiveActivities >= EVENT_GOAL) {
                // Cancels the timer that was just restarted above, since the goal is already met.
                stopTimer();
                if (mDetectorListener != null) {
                    mDetectorListener.onEventDetected("StopActivityDetector", DriveManager.Event.notDriving, confidence);
                }
            }
        }
        // Recorded even for a null reading; a null last activity makes the next reading add only
        // its base weight.
        mLastDetectedActivityTime = TimeKeeper.getTimeTracker().currentTimeMillis();
        mLastDetectedActivity = mostProbableActivity;
        if (mDetectorListener != null) mDetectorListener.onDetectorUpdated("StopActivityDetector");
    }


    @Override
    public boolean isDriving() {
        return !hasReachedEventGoal();
    }

    @Override
    protected void onTimeout(DriveManager.Event eventName) {
        Log.d("StopActivityDetector", "onTimeout " + eventName.name() );
        // Adding the full goal guarantees the score is at or above EVENT_GOAL whatever it was, so
        // isDriving returns false afterwards.
        countOfConsecutiveNonAutomotiveActivities += EVENT_GOAL;
        super.onTimeout(eventName);
    }

    @VisibleForTesting
    @Override
    public void reset() {
    	super.reset();
        Log.d("StopActivityDetector", "reset");
        mLastDetectedActivity = null;
        mLastDetectedActivityTime = 0L;
        countOfConsecutiveNonAutomotiveActivities = 0;
        // Restores the default confidence of 100 for the next run.
        confidence = 100;
    }

    @Override
    public void start(@NonNull Context context, long eventLocusMinAge, Object... params) {
        super.start(context, eventLocusMinAge, params);
        Log.d("StopActivityDetector", "start " + eventLocusMinAge);
        // Reset runs after super.start, so the score and last reading start from zero on every
        // start.
        reset();
        mActivityRecognition.startActivityRecognition(context, getActivityRecognitionPendingIntent(context));
    }

    @Override
    public void stop(Context context) {
    	super.stop(context);
        Log.d("StopActivityDetector", "stop");
        mActivityRecognition.stopActivityRecognition(context, getActivityRecognitionPendingIntent(context));
        reset();
    }

    /**
     * Uses integer division. A gap of 75000 ms gives 75000 / 30000 + 1 = 3, so a walking weight of
     * 22 adds 66. A gap of exactly 30000 ms is not over the limit and adds the base weight.
     */
    protected int timeWeigh(int eventWeight, long noActivityTimeChange) {
        if (noActivityTimeChange > 30 * 1000)
        	return (int) (eventWeight * (noActivityTimeChange / 30000L + 1));
        else
        	return eventWeight;
    }

    protected int weightedIncreaseBasedOnTime(int eventWeight, long noActivityTimeChange, DetectedActivity currentActivity, DetectedActivity lastActivity) {
        // The first reading after reset has a null last activity, so it adds its base weight even
        // though the gap is measured from time 0.
        if (lastActivity != null && lastActivity.getType() == currentActivity.getType())
        	return timeWeigh(eventWeight, noActivityTimeChange);
        return eventWeight;
    }
}
