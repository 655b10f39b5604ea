package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.util.List;

/**
 * This is an abstract class to be used as base for ActivityDetectors.
 *
 */
public abstract class ActivityDetector implements IActivityDetector {
    /**
     * The name for the intent extra containing the activity type.
     */
    public static final String EXTRA_ACTIVITY_TYPE = "activity_type";
    /**
     * The name for the intent extra containing the activity confidence value.
     */
    public static final String EXTRA_ACTIVITY_CONF = "activity_confidence";
    /**
     * Active Activity low confidence threshold value. Used during the initial phase
     * to start the detector. 20%
     */
    @VisibleForTesting
    protected static final int LOW_ACTIVITY_VALUE_THRESHOLD = 20;
    /**
     *  Active Activity medium confidence threshold value, halfway between the low and
     *  high thresholds.
     */
    @VisibleForTesting
    protected static final int MEDIUM_ACTIVITY_VALUE_THRESHOLD = 45;
    /**
     * Active Activity high confidence threshold value. 65%
     */
    @VisibleForTesting
    protected static final int HIGH_ACTIVITY_VALUE_THRESHOLD = 65;
    /**
     * A vehicle moving at this speed is considered to be using a driving mode. One example
     * would be if Activity Recognition thinks a person is 'walking' but it is too fast.
     * 5 meters per second = 18 kmph
     */
    protected static final int VEHICLE_LOW_SPEED_THRESHOLD_MS = 5;
    /**
     * A vehicle moving at this speed is considered to be using a driving mode. One example
     * would be if Activity Recognition thinks a person is 'walking' but it is too fast.
     * 15 meters per second = 54 kmph
     */
    @VisibleForTesting
    protected static final int VEHICLE_HIGH_SPEED_THRESHOLD_MS = 15;
    /**
     * Timestamp passed to the latest start() call.
     */
    protected  long mStartTime;

    protected LocationServicesWrapper mLocationServices;
    protected ActivityRecognitionManager mActivityRecognition;
    protected DetectorListener mDetectorListener;
    private final Object timerLock = new Object();
    /**
     * Timeouts always run on the main thread, whatever thread started them. The handler belongs to
     * this instance, so clearing it affects only this detector's timers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected BroadcastReceiver mReceiver;
    protected int confidence = 0;
    /**
     * Wall-clock millis at which the pending fallback timer fires; e.g. a timer started at
     * 1,000,000 with 30,000 ms gives 1,030,000.
     */
    protected long nextTimeoutTime;
    protected final GTACallbacks mCallbacks;

    public ActivityDetector(GTACallbacks callbacks, @NonNull DetectorListener listener,
                            @NonNull ActivityRecognitionManager activityRecognition,
                            LocationServicesWrapper locationServices) {
        mDetectorListener = listener;
        mActivityRecognition = activityRecognition;
        mLocationServices = locationServices;
        mCallbacks = callbacks;
    }
    /**
     * mLocationServices stays null with this constructor.
     */
    public ActivityDetector(GTACallbacks callbacks, DetectorListener listener,
                            @NonNull ActivityRecognitionManager activityRecognition) {
        mDetectorListener = listener;
        mActivityRecognition = activityRecognition;
        mCallbacks = callbacks;
    }
    /**
     * ON_FOOT and WALKING both map to "walking". Null and unlisted types give "unknown".
     */
    protected String activityTypeFriendlyName(DetectedActivity activity) {
        String activityName = "unknown";
        if (activity != null) {
            switch(activity.getType()) {
                case DetectedActivity.ON_BICYCLE:
                    activityName = "cycling";
                    break;
                case DetectedActivity.IN_VEHICLE:
                    activityName = "automotive";
                    break;
                case DetectedActivity.ON_FOOT:
                case DetectedActivity.WALKING:
                    activityName = "walking";
                    break;
                case DetectedActivity.STILL:
                    activityName = "stationary";
                    break;
                case DetectedActivity.TILTING:
                    activityName = "Tiling";
                    break;
                case DetectedActivity.RUNNING:
                    activityName = "running";
                    break;
            }
        }
        return activityName;
    }

    abstract protected IntentFilter getIntentFilter();

    abstract protected void handleActivityRecognition(Context context,DetectedActivity activity,
                                                      List<DetectedActivity> list);

    public int getConfidence() {
        return confidence;
    }

    @Override
    public abstract String detectorType();

    @Override
    public boolean isDriving() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setDetectorListener(DetectorListener listener) {
        this.mDetectorListener = listener;
    }

    /**
     * This will start a detection process.
     * @param context A valid context.
     */
    @Override
    public void start(@NonNull final Context context, long timestamp, Object... args) {
        mStartTime = timestamp;
        // Create the receiver instance the first time
        if (mReceiver == null) {
            // Built once and kept until stop() clears it, so repeated start() calls reuse the same
            // instance.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Two intent shapes are accepted: an ActivityRecognitionResult, or plain
                    // activity_type/activity_confidence extras where -1 means absent.
                    ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                    List<DetectedActivity> list = null;
                    DetectedActivity activity = null;
                    if( result == null ){
                        final int activityType = intent.getIntExtra(EXTRA_ACTIVITY_TYPE,-1);
                        final int activityConfidence = intent.getIntExtra(EXTRA_ACTIVITY_CONF,-1);
                        // Both extras must be present. On this path the probable-activities list
                        // stays null, so handleActivityRecognition must accept a null list.
                        if( activityType != -1 && activityConfidence != -1 )
                            activity = new DetectedActivity (activityType,activityConfidence);
                    }
                    else {
                        list = result.getProbableActivities();
                        activity =  result.getMostProbableActivity();
                    }
                    // Intents in neither form are dropped silently.
                    if (activity != null) {
                        handleActivityRecognition(context, activity, list);}
                }
            };
        }
        // Registration failures are only logged, so start() does not throw here and the detector
        // then receives nothing.
        try {
            // From API 33 the exported flag can be passed. NOT_EXPORTED keeps other apps from
            // sending to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mReceiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mReceiver, getIntentFilter());
            }
        } catch (java.lang.Exception e) {
            Log.e("ActivityDetector", "Receiver error when registerReceiver "+e);
        }
    }

    /**
     * Reports under the fixed name "ActivityDetector" with a fixed confidence of 50.
     */
    protected void eventDetected(DriveManager.Event event) {
        if (mDetectorListener != null) {
            mDetectorListener.onEventDetected("ActivityDetector", event,50);
        }
    }
    /**
     * This will be called when the fallback timer fires and reports the event to the listener.
     */
    protected void onTimeout(DriveManager.Event event) {
        Log.d("ActivityDetector", "onTimeout " + event.name());
        if (mDetectorListener != null) {
            mDetectorListener.onEventDetected("ActivityDetector", event,50);
        }
    }

    /**
     * This will stop detection and cancel any pending timer.
     *
     * @param context A valid context.
     */
    @Override
    public void stop(Context context) {
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // That is ignored, so stop() can be called twice.
                context.unregisterReceiver(mReceiver);
            } catch (java.lang.Exception e) {
                // ignore
            }
            // Cleared so the next start() builds and registers a fresh receiver.
            mReceiver = null;
        }
        stopTimer();
    }

    /**
     *  Start the fallback timer.
     *
     *  This is used as a fallback for when this detector fails to detect Automotive activity
     *
     * @param event Event to signal when done
     * @param timeout_ms The period of time to wait until a failure is detected.
     */
    protected void startFallbackTimer(DriveManager.Event event, long timeout_ms) {
        // Only one fallback timer is pending at a time; a new one replaces the old one.
        stopTimer();
        synchronized (timerLock) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout(event);
                }
            }, timeout_ms);
        }
        // This deadline is wall-clock based, while the handler delay counts uptime, so the two can
        // drift apart if the device sleeps.
        nextTimeoutTime = TimeKeeper.getTimeTracker().currentTimeMillis() + timeout_ms;
    }

    /**
     * Start the fallback timer that signals a notDriving event.
     */
    protected void startTimer(long timeout_ms) {
        startFallbackTimer(DriveManager.Event.notDriving, timeout_ms);
    }


    /**
     * Stop the current timer. Called in different cases.
     */
    protected void stopTimer() {
        synchronized (timerLock) {
            // A null token removes every callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
