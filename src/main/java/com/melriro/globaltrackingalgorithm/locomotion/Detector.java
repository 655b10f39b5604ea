package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.utils.Log;

/**
 * This is the base class for all Activity detectors.
 *
 */
public abstract  class Detector {

    /**
     * Main-looper handler owned by this instance, so timer callbacks run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @VisibleForTesting
    protected EventDetector mEventDetector;
    /**
     * Speed detector to detect speed of driver
     */
    protected SpeedDetector mSpeedDetector;
    /**
     * Activity detector
     */
    @VisibleForTesting
    protected IActivityDetector mActivityDetector;

    /**
     * The point in time that the current timeout period will lapse
     */
    protected long nextTimeoutTime;


    protected IsDeviceConnectedChecker isDeviceConnectedListener;
    /**
     * Confidence of the current recognition.
     */
    public int confidence = 0x0;
    /**
     * Low confidence value.
     */
    public static final int LOW = 0x0;

    abstract String detectorName();
    public abstract void start(@NonNull final Context context,long time,
                               @NonNull final IsDeviceConnectedChecker isDeviceConnectedChecker,
                               Object... args);
    public abstract void stop(final Context context);

    /**
     * Checks whether a device is connected.
     */
    interface IsDeviceConnectedChecker{
        Boolean isDeviceConnected();
    }

    /**
     * nextTimeoutTime is cleared after the callback, so 0 means no timer is pending, matching
     * stopTimer.
     */
    private void handleTimeout(final DriveManager.Event event) {
        this.onTimeout(event);
        nextTimeoutTime = 0;
    }
    protected void onTimeout(DriveManager.Event event) {
        Log.d("Detector", detectorName() + ".onTimeout, event:" + event.name());
        if (mEventDetector != null) {
            mEventDetector.onEventDetected(event);
        }

    }
    /**
     * This should reset the detector back to it's starting state.
     * The detector could potentially be used for a different purpose later on.
     */
    protected void reset() {
        // Both mActivityDetector and mSpeedDetector must be set before reset, or this throws
        // NullPointerException.
        Log.d("Detector", detectorName() + ".reset");
        mActivityDetector.reset();
        mSpeedDetector.reset(0);
    }
    protected void stopTimer() {
        handler.removeCallbacksAndMessages(null);
        nextTimeoutTime = 0;
    }
    /**
     *  Start the fallback timer.
     *
     *  This is used as a fallback for when this detector fails to detect Automotive activity
     *
     */
    protected void startFallbackTimer(final DriveManager.Event event, long delay) {
        // Cancels anything pending first, so each detector has at most one fallback timer.
        stopTimer();
        Log.d("Detector", detectorName() + ".startFallbackTimer event:" + event.name() + ", delay:" + delay);
        final Detector detector = this;
        handler.postDelayed(() -> {
                    detector.handleTimeout(event);
                }, delay);
        // e.g. now 1,000,000 with a delay of 60,000 gives nextTimeoutTime 1,060,000.
        nextTimeoutTime = TimeKeeper.getTimeTracker().currentTimeMillis() + delay;
    }

}
