/*
 * Decides when a trip has started by turning activity recognition readings and two broadcasts into
 * driving or notDriving events for its DetectorListener. start() registers a transition receiver
 * and a device-found receiver on the application context, then requests recognition updates
 * through a cached PendingIntent. stop() cancels recognition with that same PendingIntent and
 * unregisters both receivers. handleActivityRecognition, the transition receiver and the
 * device-found receiver all write vehicleActivityCount, and isDriving reads it as driving once it
 * is 2 or more. Vehicle evidence also restarts the base-class timer with a 90 s or 60 s period.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;
import com.melriro.globaltrackingalgorithm.utils.ActivityUtils;

import java.util.List;
import java.util.Locale;

import org.tinylog.Logger;

/**
 * The {@link StartActivityDetector} employs the Activity Recognition Api to determine ('mode and confidence')
 * if the user/device is traveling by car.
 * A STARTED event is triggered by a high confidence vehicle activity, a vehicle activity transition
 * or a device found broadcast.
 */
public class StartActivityDetector extends ActivityDetector {
    public static final String IN_VEHICLE = "IN_VEHICLE";
    public static final String INTENT_ACTION = "c.i.gta.activityRecognitionUpdatesStartDetector";
    @VisibleForTesting
    protected static final long TIME_OUT = 30000L;
    /**
     * Built once and reused, so the stop call cancels exactly the request the start call made.
     */
    private PendingIntent activityRecognitionPendingIntent;
    /**
     * Only ever set to 0 or 2, never incremented; 2 is the driving threshold checked by isDriving
     * and at the end of handleActivityRecognition.
     */
    private int vehicleActivityCount;

    /**
     * Both receivers are created lazily in start and set to null in stop, so the next start builds
     * and registers fresh instances.
     */
    BroadcastReceiver transitionReceiver;
    BroadcastReceiver driveDotReceiver;


    public StartActivityDetector(Context context, GTACallbacks callbacks, DetectorListener mDetectorListener, ActivityRecognitionManager activityRecognition) {
        super(callbacks, mDetectorListener, activityRecognition);

    }

    /**
     * Only runs the scan when the most probable reading is not on foot, walking or running, and
     * the list is non-null. Each IN_VEHICLE candidate above 45 restarts the timer with 60 s. For
     * example, STILL 60 with IN_VEHICLE 50 among the candidates resets the timer, while IN_VEHICLE
     * at exactly 45 does not. It returns false in every case, and its single caller ignores the
     * result.
     */
    private boolean resetTimerIfVehicleActivityFound(@NonNull DetectedActivity mostProbable, List<DetectedActivity> probableActivities) {
        if(probableActivities != null && mostProbable.getType() != DetectedActivity.ON_FOOT && mostProbable.getType() != DetectedActivity.WALKING && mostProbable.getType() != DetectedActivity.RUNNING)
            for (int i = 0; i < probableActivities.size(); i++) {
                if (probableActivities.get(i).getType() == DetectedActivity.IN_VEHICLE && probableActivities.get(i).getConfidence() > 45) {
                    // The running timer is stopped before the shorter 60 s period is started.
                    stopTimer();
                    startTimer(60000L);
                    Logger.debug("StartActivityDetector Vehicle activity found, but not the most probable one, resetting the timer");
                }
            }
        return false;
    }

    @Override
    public String detectorType() {
        return "StartActivityDetector";
    }

    /**
     * FLAG_MUTABLE on Android S and later lets the recognition service add its result extras to
     * the intent. setPackage limits delivery to this app. Request code 0 is also used by
     * StopActivityDetector, but the different action keeps the two pending intents distinct.
     */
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
        // Matches the action that the pending intent from getActivityRecognitionPendingIntent
        // broadcasts.
        return new IntentFilter(INTENT_ACTION);
    }

    public int getVehicleActivityCount() {
        return vehicleActivityCount;
    }

    @Override
    protected void handleActivityRecognition(Context context, DetectedActivity mostProbableActivity, List<DetectedActivity> probableActivities ) {

        // The candidate list is only logged here; it affects the decision only through the default
        // branch below.
        if (probableActivities != null) {
            for (DetectedActivity activity : probableActivities) {
                Logger.debug("StartActivityDetector activity:" + activityTypeFriendlyName(activity) + ", probability:" + activity.getConfidence() + ", mostProbable:" + activityTypeFriendlyName(mostProbableActivity));
            }
        }
        if(mostProbableActivity != null){
            Logger.debug("StartActivityDetector checking for START with activity:" + activityTypeFriendlyName(mostProbableActivity) + ", probability:" + mostProbableActivity.getConfidence());
            int confidence = mostProbableActivity.getConfidence() ;
            switch (mostProbableActivity.getType()){
                case DetectedActivity.IN_VEHICLE:
                    // The threshold is inclusive, so a reading of 65 counts. Below it, a vehicle
                    // reading only restarts the 90 s timer.
                    if (confidence >= 65) {
                        Logger.debug("StartActivityDetector increasing vehicleActivityCount because of high vehicle confidence");
                        vehicleActivityCount = 2;
                    }
                    // Runs for every IN_VEHICLE reading, whatever its confidence.
                    stopTimer();
                    startTimer(90000L);
                    break;
                case DetectedActivity.ON_FOOT:
                case DetectedActivity.WALKING:
                case DetectedActivity.RUNNING:
                    // The threshold is strict, so a reading of exactly 65 does nothing. Both the
                    // notDriving event and the count reset require a listener.
                    if(confidence > 65 && mDetectorListener != null){
                        mDetectorListener.onEventDetected("StartActivityDetector", DriveManager.Event.notDriving, 50);
                        vehicleActivityCount = 0;
                    }
                    break;
                default:{
                    Logger.debug("StartActivityDetector NO START ... due to missing reoccurring automotive activity" );
                    resetTimerIfVehicleActivityFound(mostProbableActivity,probableActivities);
                }
            }
        }

        // Evaluated after every update. While the count stays at 2, each later reading, even
        // STILL, emits driving again until reset, start or a confident on-foot reading sets the
        // count back to 0.
        if (vehicleActivityCount >= 2 && mDetectorListener != null) {
            Logger.debug("StartActivityDetector START DETECTED ... due to satisfied \"activity\"requirements" + " at location ");
            mDetectorListener.onEventDetected("StartActivityDetector", DriveManager.Event.driving, 50);
        }
    }


    @Override
    public
    boolean isDriving() {
        return vehicleActivityCount >= 2;
    }

    @Override
    @VisibleForTesting
    public void reset() {
        super.reset();
        Logger.info("StartActivityDetector reset");
        // Only the count is cleared; receivers and recognition updates stay registered until stop.
        vehicleActivityCount = 0;
    }

    @Override
    public void start(@NonNull Context context, long timerTime, Object... params) {
        super.start(context, timerTime, params);
        Logger.info("StartActivityDetector start");

        // Cleared on each start so evidence from an earlier run does not count toward this one.
        vehicleActivityCount = 0;

        if(transitionReceiver == null) {
            transitionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // extractResult returns null when the intent carries no transition result, so
                    // such broadcasts are ignored.
                    ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                    if (result != null) {
                        result.getTransitionEvents().forEach(this::handleTransitionEvent);
                    }

                }

                private void handleTransitionEvent(ActivityTransitionEvent transitionEvent){
                    // Converts the age of the event from nanoseconds to milliseconds, e.g.
                    // 2,500,000,000 ns gives 2500 ms. The value is only logged.
                    long timediff = ((SystemClock.elapsedRealtimeNanos() - transitionEvent.getElapsedRealTimeNanos())/1000)/1000;
                    Logger.info("StartActivityDetector transitioned to "  + ActivityUtils.Companion.activityTypeFriendlyName(transitionEvent.getActivityType()) +" Transition type " + transitionEvent.getTransitionType() + " timediff " + timediff );
                    // Only an IN_VEHICLE enter transition sets the count to 2 and emits
                    // driving.
                    if(transitionEvent.getActivityType() == DetectedActivity.IN_VEHICLE && transitionEvent.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER){
                        Logger.debug("StartActivityDetector Vehicle Activity transition");
                        if(mDetectorListener != null){
                            // The count is set only when a listener exists.
                            vehicleActivityCount = 2;
                            Logger.debug("StartActivityDetector START DETECTED ... due to satisfied \"activity\"requirements" + " at location ");
                            mDetectorListener.onEventDetected("StartActivityDetector", DriveManager.Event.driving, 50);
                        }
                    }
                }
            };

        }



        if(driveDotReceiver == null) {
            driveDotReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any broadcast matching the action counts as the device being found; no
                    // extras are read.
                    Logger.debug("StartActivityDetector DriveDot is found");
                    if(mDetectorListener != null){
                        vehicleActivityCount = 2;
                        Logger.debug("StartActivityDetector START DETECTED ... due to device found");
                        mDetectorListener.onEventDetected("StartActivityDetector", DriveManager.Event.driving, 50);
                    }
                }

            };

        }


        // Each registration has its own try, so a failure in one still lets the other receiver
        // register and recognition start.
        try {
            // From API 33 the registerReceiver overload takes an export flag;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(transitionReceiver,
                        new IntentFilter("c.i.gta.RawActivityProvider"), Context.RECEIVER_NOT_EXPORTED);
            }else{
                context.getApplicationContext().registerReceiver(transitionReceiver,
                        new IntentFilter("c.i.gta.RawActivityProvider"));
            }
        }catch(Exception e){
            Logger.error("StartActivityDetector Error when subscribe " + e );
        }

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getApplicationContext().registerReceiver(driveDotReceiver,
                        new IntentFilter("com.norsatia.mobile.sdk.ACTION_START_BROADCAST"), Context.RECEIVER_NOT_EXPORTED);
            }else{
                context.getApplicationContext().registerReceiver(driveDotReceiver,
                        new IntentFilter("com.norsatia.mobile.sdk.ACTION_START_BROADCAST"));
            }
        }catch(Exception e){
            Logger.error("StartActivityDetector Error when subscribe " + e );
        }

        // Recognition is requested only after both receivers are registered.
        mActivityRecognition.startActivityRecognition(context, getActivityRecognitionPendingIntent(context));
    }

    @Override
    protected void startTimer(long timerTime) {
        super.startTimer(timerTime);
        Logger.debug(
                String.format(
                        Locale.US,
                        "StartActivityDetector startTimer with %d",
                        timerTime
                )
        );
    }

    @Override
    public void stop(Context context) {
        super.stop(context);
        Logger.info("StartActivityDetector stop");
        // Uses the cached pending intent so the request made in start is the one removed.
        mActivityRecognition.stopActivityRecognition(context, getActivityRecognitionPendingIntent(context));

        try {
            if(transitionReceiver != null) {
                context.getApplicationContext().unregisterReceiver(transitionReceiver);
                transitionReceiver = null;
            }
            if(driveDotReceiver != null) {
                context.getApplicationContext().unregisterReceiver(driveDotReceiver);
                driveDotReceiver = null;
            }
        }catch(Exception e){
            Logger.error("StartActivityDetector Error when unsubscribe " + e );
        }
    }

    @Override
    protected void stopTimer() {
        super.stopTimer();
        Logger.info("StartActivityDetector stopTimer");
    }



}
