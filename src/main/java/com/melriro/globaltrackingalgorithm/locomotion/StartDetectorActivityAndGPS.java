/*
 * Combines a speed detector, an activity detector, a distance-passed detector and an optional
 * device-connection checker into one trip-start decision sent to an EventDetector. The constructor
 * registers this object as a listener on the first three. Each speed change, activity event or
 * driving-state change re-runs handleDetectorUpdate. start() arms a notDriving fallback timer
 * whose length depends on params and connection state, then starts the sub-detectors. stop()
 * cancels the timer, stops the sub-detectors, clears the checker and resets everything.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.GTACallbacks;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("FieldCanBeLocal")
public class StartDetectorActivityAndGPS extends Detector implements SpeedDetector.SpeedDetectorListener, DetectorListener, DrivingListener {
    public static final String INTENT_ACTION = "c.i.gta.activityRecognitionUpdatesStartDetector";
    @VisibleForTesting
    protected static final long TIME_OUT = 30L * 1000;
    protected static final long SPEED_MODE_TTL = 90000L;
    /**
     * Set to 1 while the last speed state was 1, otherwise 0; the start condition in
     * handleDetectorUpdate does not read it.
     */
    @VisibleForTesting
    protected int highSpeedCount;
    protected final DistancePassedDetector mMinimumDistanceDetector;
    private final Object lock = new Object();

    public StartDetectorActivityAndGPS(@NonNull Context context,
                                GTACallbacks gtaCallbacks,
                                @NonNull EventDetector eventDetector,
                                @NonNull DistancePassedDetector distancePassedDetector,
                                IActivityDetector activityDetectorAdapter,
                                SpeedDetector speedDetector) {
        mEventDetector = eventDetector;
        mSpeedDetector = speedDetector;
        mActivityDetector = activityDetectorAdapter;

        mSpeedDetector.addDetectorListener(this);
        mSpeedDetector.setInitialState(0);
        mActivityDetector.setDetectorListener(this);

        mMinimumDistanceDetector = distancePassedDetector;
        // When the distance detector is null, it gets no driving listener.
        if(mMinimumDistanceDetector != null) {
            mMinimumDistanceDetector.addDrivingListener(this);
        }
    }


    /**
     * Returns a three-state value: null when no checker is set (before start or after stop) or
     * when the checker returns null. Callers compare against Boolean.TRUE, so null counts the same
     * as not connected.
     */
    private Boolean getDeviceConnectionState() {

        Boolean isDeviceConnected = null;           //unknown

        if (isDeviceConnectedListener != null) {
            isDeviceConnected = isDeviceConnectedListener.isDeviceConnected();
        }
        return isDeviceConnected;
    }

    private boolean hasValidDrivingSpeed() {
        return mSpeedDetector.isDrivingSpeedValid();
    }

    private void startNotDrivingTimer(long timeoutMs) {
        com.melriro.globaltrackingalgorithm.utils.Log.d("StartDetectorAAG", "startTimer notDriving " + timeoutMs + " ms");
        startFallbackTimer(DriveManager.Event.notDriving, timeoutMs);
    }

    @Override
    String detectorName() {
        return "StartDetectorAAG";
    }

    protected SpeedDetector getSpeedDetector() {
        return mSpeedDetector;
    }

    @Override
    public void onDetectorUpdated(String owner) {
    }


    /**
     * Driving needs a valid speed, plus either activity driving or a connected device, plus the
     * minimum distance passed. For example, valid speed, activity not driving, device connected
     * and distance passed emits driving. Valid speed with activity driving but distance not passed
     * emits nothing until onDrivingStateChanged re-runs the check.
     */
    protected void handleDetectorUpdate() {

        Boolean isDeviceConnected = getDeviceConnectionState();

        if (hasValidDrivingSpeed() && (mActivityDetector.isDriving() || Boolean.TRUE == isDeviceConnected)
                && (mMinimumDistanceDetector.isDistancePassed()) && mEventDetector != null) {
            // The pending notDriving fallback is cancelled before driving is reported. While the
            // conditions hold, each later update reports driving again.
            stopTimer();
            com.melriro.globaltrackingalgorithm.utils.Log.i("StartDetectorAAG", "START DETECTED " +
                    "type:" + mActivityDetector.detectorType()  + " speed:" + mSpeedDetector.isDriving() + ", activity:" +
                    mActivityDetector.isDriving() + ", valid:" + hasValidDrivingSpeed() + ", isDistancePassed:" + mMinimumDistanceDetector.isDistancePassed() +
                    ", isDeviceConnected:" + isDeviceConnected);

            mEventDetector.onEventDetected(DriveManager.Event.driving);
        }

    }

    @Override
    public void onEventDetected(String owner, DriveManager.Event event, int confidence) {
        handleDetectorUpdate();
    }

    @Override
    public void onSpeedDetectionChanged(int speedState) {
        if (speedState == 1) {
            highSpeedCount = 1;
            com.melriro.globaltrackingalgorithm.utils.Log.d("StartDetectorAAG", "Driving Speed detected");
        } else {
            highSpeedCount = 0;
        }
        handleDetectorUpdate();
    }

    @Override
    protected void onTimeout(DriveManager.Event eventName) {
        Boolean isDeviceConnected = getDeviceConnectionState();

        com.melriro.globaltrackingalgorithm.utils.Log.i("StartDetectorAAG", "onTimeout speed:" + mSpeedDetector.isDriving() + ", activity:" + mActivityDetector.isDriving() + ", valid:" + hasValidDrivingSpeed() + ", isDeviceConnected: " + isDeviceConnected);
        //if not driving && device not connected -> stop (perform reset)
        if (!hasValidDrivingSpeed() && Boolean.TRUE != isDeviceConnected) {

            super.onTimeout(eventName);
        }
        //else (valid driving speed or device connected) -> start a new timer
        else {
            startFallbackTimer(DriveManager.Event.notDriving, 60_000L);
        }
    }


    @Override
    public void onDrivingStateChanged() {
        handleDetectorUpdate();
    }


    @Override
    @VisibleForTesting
    protected void reset() {
        highSpeedCount = 0;
        mSpeedDetector.reset(0);
        mActivityDetector.reset();
        mMinimumDistanceDetector.reset();
    }


    @Override
    public void start(@NonNull Context context, long eventLocusMinAge, @NotNull IsDeviceConnectedChecker isDeviceConnectedListener, Object... params) {

        com.melriro.globaltrackingalgorithm.utils.Log.d("StartDetectorAAG", "start isDeviceConnected: " + isDeviceConnectedListener.isDeviceConnected());
        this.isDeviceConnectedListener = isDeviceConnectedListener;

        long timeout = TIME_OUT;    //this is the default timeout, if new one not provided by parameter

        // Only a single Integer parameter is read: 2 selects 60 s, 3 selects 150 s, and any other
        // value keeps 30 s. A non-Integer parameter raises ClassCastException, which is caught so
        // the default is kept.
        if(params != null && params.length == 1) {
            try {
                int notDrivingTimeOutSec = (int) params[0];
                switch (notDrivingTimeOutSec) {
                    case 2:
                        timeout = 60000L;
                        break;
                    case 3:
                        timeout = 150000L;
                        break;
                }
            }
            catch (ClassCastException e) {
                com.melriro.globaltrackingalgorithm.utils.Log.e("StartDetectorAAG", "Start detector failed to cast provided parameters, falling back to default time out");
            }
        }

        // A connected device overrides any parameter choice with 240 s.
        if(isDeviceConnectedListener.isDeviceConnected() == Boolean.TRUE) {
            timeout = 240000L;
            com.melriro.globaltrackingalgorithm.utils.Log.i("StartDetectorAAG", "device connected, set notDriving timeout to " + timeout / 1000 + " sec");
        }
        else {
            com.melriro.globaltrackingalgorithm.utils.Log.i("StartDetectorAAG", "device not connected, set notDriving timeout to " + timeout / 1000 + " sec");
        }
        // The timer is armed before the sub-detectors start.
        startNotDrivingTimer(timeout);

        mSpeedDetector.start();
        // Cleared after start() so no earlier driving-speed time carries into this run.
        mSpeedDetector.mLastDrivingSpeedEventTime = 0;
        mActivityDetector.start(context, eventLocusMinAge, params);
        mMinimumDistanceDetector.start();
    }

    @Override
    public void stop(@NonNull Context context) {
        // The timer is stopped first so no notDriving fallback fires while the sub-detectors are
        // torn down.
        stopTimer();
        mSpeedDetector.stop();
        mActivityDetector.stop(context);
        mMinimumDistanceDetector.stop();
        // After this, getDeviceConnectionState returns null until the next start.
        isDeviceConnectedListener = null;
        reset();
    }
}
